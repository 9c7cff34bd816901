/*
 * Singleton that plays libGDX sounds and music, gated by two on/off flags that init() reads from
 * Preff and that setSound and setMusic write back. Each Sound played while sound is on is kept in
 * a cache, so pause, resume and stop can reach all of them; only one Music is tracked at a time.
 * init() must run before anything plays, since both flags start false.
 */
package com.torravex.journeyoftheuniverse.Handlers;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.torravex.journeyoftheuniverse.Preff;

public class AudioManager {
    private static AudioManager instance;

    private boolean musicEnabled, soundEnabled;

    private Music currentMusic;
    /**
     * Grows by one entry per distinct Sound played; nothing here ever removes an entry.
     */
    private Array<Sound> soundsCached = new Array<Sound>();

    public static AudioManager getInstance() {
        if (instance == null) instance = new AudioManager();
        return instance;
    }

    public void init() {
        this.musicEnabled = Preff.get().musicSetting;
        this.soundEnabled = Preff.get().soundSetting;
    }

    /**
     * Caller must first confirm the sound is cached, because an index of -1 makes get throw.
     */
    private Sound getSound(Sound sound) {
        int index = soundsCached.indexOf(sound, true);
        return soundsCached.get(index);
    }

    public long playSound(Sound sound, boolean looping) {
        // Stays 0 when sound is off; the sound is then neither cached nor played.
        long id = 0;
        if (soundEnabled) {
            if (soundsCached.contains(sound, true))
                sound = getSound(sound);
            else soundsCached.add(sound);

            if (looping) id = sound.loop();
            else id = sound.play();

        }
        return id;
    }

    public void playMusic(Music music, boolean looping) {
        // Stops the previous track first, so only one music plays at a time.
        stopMusic();
        currentMusic = music;
        currentMusic.setLooping(looping);

        // With music off the track is still stored, so resumeAll can start it later.
        if (musicEnabled) currentMusic.play();
    }

    public void setSound(boolean enable) {
        if (!enable) stopSounds();
        soundEnabled = enable;
        Preff.get().soundSetting = enable;
    }

    public void setMusic(boolean enable) {
        if (!enable) pauseMusic();
        musicEnabled = enable;
        Preff.get().musicSetting = enable;
    }

    public void resumeAll() {
        if (soundEnabled)
            for (Sound sound : soundsCached) {
                sound.resume();
            }

        if (musicEnabled) currentMusic.play();
    }

    public void pauseAll() {
        pauseSounds();
        pauseMusic();
    }

    private void pauseMusic() {
        if (currentMusic instanceof Music) {
            currentMusic.pause();
        }
    }

    public void pauseSounds() {
        for (Sound sound : soundsCached) {
            sound.pause();
        }
    }

    public void stopAll() {
        stopMusic();
        stopSounds();
    }

    public void stopMusic() {
        if (currentMusic instanceof Music && currentMusic.isPlaying())
            currentMusic.stop();
    }

    /**
     * Calls stop(id) on every cached sound, since the id alone does not say which sound owns it.
     */
    public void stopSound(long id) {
        for (Sound sound : soundsCached) {
            sound.stop(id);
        }
    }

    public void stopSounds() {
        for (Sound sound : soundsCached) {
            sound.stop();
        }
    }

}
