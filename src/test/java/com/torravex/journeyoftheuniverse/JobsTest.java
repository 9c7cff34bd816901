/*
 * NAME_ASCENDING runs the jobs in number order, and all of them share one game, Preff and the
 * event held in Constants, so each test first sets the counters and screen it asserts on. Most
 * steps run inside one onGl call with exact fixedTick counts, and waitFor runs outside onGl where
 * real frames must pass. Service calls are checked through the recorded calls list, cleared just
 * before the steps they belong to.
 */
package com.torravex.journeyoftheuniverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.lwjgl.openal.AL10;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.torravex.journeyoftheuniverse.Handlers.BackgroundLayer;
import com.torravex.journeyoftheuniverse.Objects.CustomSprite;
import com.torravex.journeyoftheuniverse.Objects.Player;
import com.torravex.journeyoftheuniverse.Objects.WorldObjects;
import com.torravex.journeyoftheuniverse.Screens.GameScreen;
import com.torravex.journeyoftheuniverse.Screens.GameScreenUI;

/** One test for each job of the game, driven through the screens as a player drives them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest extends GameHarness {

    @Test
    public void job1StartLoadsEveryAssetAndShowsTheMainMenu() throws Exception {
        onGl(() -> {
            assertEquals(1f, Resources.getInstance().getManager().getProgress(), 0f);
            // 24 queued files and the atlas page
            assertEquals(25, Resources.getInstance().getManager().getLoadedAssets());
            assertNotNull(game.gameScreen);
            assertNotNull(game.buyScreen);
            assertNotNull(game.gameOverScreen);
            assertSame(game.mainMenu, game.getScreen());
            return null;
        });
    }

    @Test
    public void job2MainMenuButtons() throws Exception {
        onGl(() -> {
            game.setScreen(game.mainMenu);
            click("playBtn");
            assertSame(game.buyScreen, game.getScreen());
            game.setScreen(game.mainMenu);
            calls.clear();
            click("highscore");
            click("gameofday");
            click("exit");
            // The recorded order follows the clicks: highscore shows scores, gameofday asks for a
            // rating, and exit opens the ad wall with a callback.
            assertEquals("[showScores, rateGame, showWall callback]", calls.toString());
            assertNotNull(lastCallBack); // QuitTest runs it
            return null;
        });
    }

    @Test
    public void job3BuyAPowerUp() throws Exception {
        onGl(() -> {
            Preff.get().points = 20;
            Preff.get().speedPoints = 3;
            game.setScreen(game.mainMenu);
            calls.clear();
            click("playBtn");
            // Opening the buy screen from the menu opens the ad wall with no callback.
            assertEquals("[showWall null]", calls.toString());
            assertEquals("You have 20", label("You have"));
            click("speedBtn");
            // Speed cost all 20 points and added one to speedPoints, and its button now shows the
            // new count.
            assertEquals(0, Preff.get().points);
            assertEquals(4, Preff.get().speedPoints);
            assertEquals("You have 0", label("You have"));
            assertEquals("4", ((TextButton) button("speedBtn")).getText().toString());
            click("slowtimeBtn");
            // With 0 points left, the slow power-up is refused and a warning with a Continue
            // button appears.
            assertNotNull("the warning shows", label("You do not have enough krypton!"));
            click("Continue");
            return null;
        });
        // This runs outside onGl so frames can draw while the warning goes away; its button must
        // be gone before the next clicks.
        waitFor(() -> button("Continue") == null);
        onGl(() -> {
            click("menu");
            assertSame(game.mainMenu, game.getScreen());
            click("playBtn");
            click("Play");
            assertSame(game.gameScreen, game.getScreen());
            return null;
        });
    }

    @Test
    public void job4FlyScoreAndCrashIntoARocket() throws Exception {
        onGl(() -> {
            GameScreen screen = startRun();
            Player player = screen.getPlayer();
            BackgroundLayer[] layers = field(field(screen, "bgMgr"), "layers");
            // The first background layer's camera x and the player's resting height are kept to
            // compare after flying.
            float bgX = layers[0].camera.position.x;
            float floorY = player.getBody().getPosition().y;
            InputProcessor input = Gdx.input.getInputProcessor();
            // Touches go straight to the input processor: holding for 40 ticks must lift the
            // player more than 1 unit, and 200 ticks after release it is back within 0.1 of the
            // floor.
            input.touchDown(400, 240, 0, 0);
            ticks(40);
            assertTrue("holding lifts the player", player.getBody().getPosition().y > floorY + 1);
            input.touchUp(400, 240, 0, 0);
            ticks(200);
            assertEquals(floorY, player.getBody().getPosition().y, 0.1f);
            assertTrue("the background scrolls", layers[0].camera.position.x > bgX);
            Label score = field(screen.getUI(), "score");
            assertEquals(Integer.toString(player.getScore()), score.getText().toString());

            // variableTick takes seconds, unlike fixedTick, so one call moves the spawn timers
            // 20.5 s.
            screen.variableTick(20.5f); // the rocket and pillar timers fire
            WorldObjects.Rocket rocket = null;
            for (CustomSprite s : worldObjects()) if (s instanceof WorldObjects.Rocket) rocket = (WorldObjects.Rocket) s;
            assertNotNull("a rocket was spawned", rocket);
            boolean pillar = false;
            for (CustomSprite s : worldObjects()) pillar |= s instanceof WorldObjects.Pillar;
            assertTrue("a pillar was spawned", pillar);
            Sprite icon = field(rocket, "warningIcon");
            ticks(10);
            // After 10 ticks the warning icon's centre sits at the player's height, within 0.01.
            assertEquals(player.getBody().getPosition().y, icon.getY() + icon.getHeight() / 2, 0.01f);
            ticks(190);
            // soundId is -1 until the alert plays, and 200 ticks after spawning it has been set.
            assertTrue("the alert sounds", rocket.soundId != -1);
            // Up to 400 more ticks give the rocket time to reach the player and change the screen.
            for (int i = 0; i < 400 && game.getScreen() == screen; i++) screen.fixedTick();
            assertSame("the rocket ends the run", game.gameOverScreen, game.getScreen());
            assertEquals("Your score: " + player.getScore(), label("Your score"));
            return null;
        });
    }

    @Test
    public void job4RocketResetDuringItsAlertStopsTheAlert() throws Exception {
        onGl(() -> {
            GameScreen screen = startRun();
            WorldObjects.Rocket rocket = (WorldObjects.Rocket) spawn(Constants.Objects.Rocket);
            // After 190 ticks the rocket is in its alert, and its sound id is mapped to an OpenAL
            // source through the audio backend's private table.
            ticks(190);
            LongMap<Integer> sources = field(Gdx.audio, "soundIdToSource");
            int source = sources.get(rocket.soundId);
            // The state is asked of OpenAL directly because the Sound API cannot say whether a
            // sound is playing.
            assertEquals("the alert loops", AL10.AL_PLAYING, AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE));
            ((WorldObjects) field(screen, "worldObjects")).resetAll();
            assertEquals(AL10.AL_STOPPED, AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE));
            return null;
        });
    }

    @Test
    public void job5TouchedBonusPaysOut() throws Exception {
        onGl(() -> {
            GameScreen screen = startRun();
            Preff p = Preff.get();
            int before = p.points + p.novaPoints + p.slowPoints + p.speedPoints;
            CustomSprite bonus = spawn(Constants.Objects.Bonus);
            // The bonus is placed on the player and given the player's height as originalY, so it
            // reaches the player within the 300-tick bound.
            bonus.getBody().setTransform(screen.getPlayer().getBody().getPosition(), 0);
            bonus.setOriginalY(screen.getPlayer().getBody().getPosition().y);
            for (int i = 0; i < 300 && worldObjects().contains(bonus, true); i++) screen.fixedTick();
            assertFalse("the bonus reached the player", worldObjects().contains(bonus, true));
            int gain = p.points + p.novaPoints + p.slowPoints + p.speedPoints - before;
            // The sort is left as spawned, so any payout from BonusTest's table passes: 3, 7 or 1
            // points, or 1 on a single power-up counter.
            assertTrue("paid " + gain, gain == 1 || gain == 3 || gain == 7);
            GameScreenUI ui = screen.getUI();
            // The HUD's points label and power-up buttons must show the new totals at once.
            assertEquals(Integer.toString(p.points), ((Label) field(ui, "points")).getText().toString());
            assertEquals(Integer.toString(p.novaPoints), ((TextButton) field(ui, "novaBtn")).getText().toString());
            assertEquals(Integer.toString(p.slowPoints), ((TextButton) field(ui, "slowBtn")).getText().toString());
            assertEquals(Integer.toString(p.speedPoints), ((TextButton) field(ui, "speedBtn")).getText().toString());
            return null;
        });
    }

    @Test
    public void job6SpeedPowerUpRunsTenSeconds() throws Exception {
        onGl(() -> {
            Preff.get().speedPoints = 1;
            GameScreen screen = startRun();
            // Speed adds 5 to gameSpeed and drops the player's gravity scale to 0.1; both are
            // restored when the event ends.
            float speed = Constants.gameSpeed;
            click("speedBtn");
            assertEquals(Constants.EVENT.SPEED, Constants.getCurrentEvent());
            assertEquals(speed + 5, Constants.gameSpeed, 1e-4f);
            assertEquals(0.1f, screen.getPlayer().getBody().getGravityScale(), 0);
            float cameraX = screen.getCamera().position.x;
            screen.variableTick(0.1f);
            assertTrue("the camera shakes", screen.getCamera().position.x != cameraX);
            Label counter = field(screen.getUI(), "eventCounter");
            // After 200 ticks the countdown is still hidden; by 340 it shows a number no higher
            // than 5.
            ticks(200);
            assertFalse(counter.isVisible());
            ticks(140);
            assertTrue("the last seconds count down", counter.isVisible());
            assertTrue(Integer.parseInt(counter.getText().toString()) <= 5);
            // A 10 s step passes the event's end however long the ticks took.
            screen.variableTick(10f);
            assertEquals(Constants.EVENT.NORMAL, Constants.getCurrentEvent());
            assertEquals(speed, Constants.gameSpeed, 1e-4f);
            assertEquals(1f, screen.getPlayer().getBody().getGravityScale(), 0);
            return null;
        });
    }

    @Test
    public void job7PauseDialog() throws Exception {
        onGl(() -> {
            GameScreen screen = startRun();
            Music music = Resources.getInstance().getManager().get("sounds/backgroundMusic.mp3");
            assertTrue(music.isPlaying());
            click("pauseIcon");
            assertTrue(screen.getUI().getPauseWindow().isVisible());
            assertFalse(music.isPlaying());
            // Ten ticks while paused must leave the score unchanged.
            int score = screen.getPlayer().getScore();
            ticks(10);
            assertEquals("paused", score, screen.getPlayer().getScore());
            // Each click toggles its setting, so two clicks each put both back on.
            click("Music");
            click("Sound");
            assertFalse(Preff.get().musicSetting);
            assertFalse(Preff.get().soundSetting);
            click("Sound");
            click("Music");
            assertTrue(Preff.get().soundSetting);
            click("resume");
            assertFalse(screen.getUI().getPauseWindow().isVisible());
            // The music returns on resume because musicSetting is on again, and the score grows
            // again.
            assertTrue(music.isPlaying());
            ticks(10);
            assertTrue(screen.getPlayer().getScore() > score);
            game.pause(); // the application pausing
            assertTrue(screen.getUI().getPauseWindow().isVisible());
            click("menu");
            assertSame(game.mainMenu, game.getScreen());
            return null;
        });
    }

    @Test
    public void job8GameOverSubmitReplayMenu() throws Exception {
        onGl(() -> {
            GameScreen screen = startRun();
            // The switch to the game over screen happens during the ticks that follow, not in this
            // call.
            screen.gameOverCollide();
            calls.clear();
            ticks(4); // a frame that runs several fixed ticks
            assertSame(game.gameOverScreen, game.getScreen());
            // Only the ad wall, with no callback, is called during the switch, so after Submit
            // calls.get(1) holds the submitted score.
            assertEquals("[showWall null]", calls.toString());
            int score = screen.getPlayer().getScore();
            assertEquals("Your score: " + score, label("Your score"));
            click("Submit");
            assertEquals("submitScore " + score, calls.get(1));
            // Replay returns to the same game screen with the score at 0, and one tick starts
            // scoring again.
            click("Replay");
            assertSame(screen, game.getScreen());
            assertEquals(0, screen.getPlayer().getScore());
            ticks(1);
            assertTrue("the new run is running", screen.getPlayer().getScore() > 0);
            // The run has to end again to reach the game over screen, where Menu is.
            screen.gameOverCollide();
            ticks(1);
            click("Menu");
            assertSame(game.mainMenu, game.getScreen());
            return null;
        });
    }

    @Test
    public void job9ProgressIsSavedAndReadBack() throws Exception {
        onGl(() -> {
            Preff p = Preff.get();
            p.points = 42;
            p.novaPoints = 5;
            p.speedPoints = 6;
            p.slowPoints = 7;
            p.musicSetting = false;
            // A pause writes the preferences, checked here in the file's XML itself.
            game.pause(); // the application pausing
            assertEquals("42", savedPrefs().getProperty("points"));
            assertEquals("false", savedPrefs().getProperty("musicSetting"));

            // the next start: the preferences and Preff are read anew from the file
            ObjectMap<String, Preferences> open = field(Gdx.app, "preferences");
            // Both caches have to go: with either one left, the values would come from memory
            // instead of the file.
            open.clear();
            setStatic(Preff.class, "instance", null);
            p = Preff.get();
            // soundSetting reads true because job7 left it on.
            assertEquals("42 5 6 7 true false", p.points + " " + p.novaPoints + " " + p.speedPoints + " "
                    + p.slowPoints + " " + p.soundSetting + " " + p.musicSetting);
            // Music is allowed again in memory so later tests can play it.
            p.musicSetting = true;
            return null;
        });
    }
}
