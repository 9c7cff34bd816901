/*
 * Drives AudioManager on the shared game's GL thread and reads Preff to see that each switch is
 * also stored. Sound off makes plays return 0, and sound back on gives real ids again. Music off
 * pauses the track, and only resumeAll starts it again. Each test stops its audio at the end so
 * later tests start quiet.
 */
package com.torravex.journeyoftheuniverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.torravex.journeyoftheuniverse.Handlers.AudioManager;

/** The sound and music switches. */
public class AudioManagerTest extends GameHarness {

    @Test
    public void soundOffPlaysNothing() throws Exception {
        onGl(() -> {
            AudioManager audio = AudioManager.getInstance();
            Sound sound = Resources.getInstance().getManager().get("sounds/powerup.wav");
            audio.setSound(false);
            assertFalse(Preff.get().soundSetting);
            // With sound off, playSound gives 0 instead of a sound id.
            assertEquals(0, audio.playSound(sound, false));
            audio.setSound(true);
            assertTrue(Preff.get().soundSetting);
            long id = audio.playSound(sound, false);
            // Two plays in a row must get consecutive ids, so the second call really started a new
            // sound.
            assertEquals("a new sound plays", id + 1, audio.playSound(sound, false));
            audio.stopSounds();
            return null;
        });
    }

    @Test
    public void musicOffPausesAndWaitsForResume() throws Exception {
        onGl(() -> {
            AudioManager audio = AudioManager.getInstance();
            Music music = Resources.getInstance().getManager().get("sounds/backgroundMusic.mp3");
            game.setScreen(game.mainMenu);
            audio.playMusic(music, true);
            assertTrue(music.isPlaying());
            audio.setMusic(false);
            assertFalse(music.isPlaying());
            assertFalse(Preff.get().musicSetting);
            audio.setMusic(true);
            // Switching music back on does not restart the track by itself.
            assertFalse(music.isPlaying());
            audio.resumeAll();
            assertTrue(music.isPlaying());
            audio.stopAll();
            return null;
        });
    }
}
