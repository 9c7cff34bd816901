/*
 * Each test sets a counter in Preff, starts a run and clicks the HUD button. variableTick then
 * jumps the event timer past its end in seconds, so the ending is checked without long tick loops,
 * and Constants shows what the event restores.
 */
package com.torravex.journeyoftheuniverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.badlogic.gdx.physics.box2d.Body;
import com.torravex.journeyoftheuniverse.Screens.GameScreen;

/** The slow and nova power-ups' start and end, and the refusals. Speed is in JobsTest. */
public class PowerUpTest extends GameHarness {

    @Test
    public void slowRunsAtPointEightThenRestoresTheSpeed() throws Exception {
        onGl(() -> {
            Preff.get().slowPoints = 2;
            GameScreen screen = startRun();
            // A known speed is set first so the restored value can be compared exactly.
            Constants.gameSpeed = 2f;
            click("slowtimeBtn");
            assertEquals(Constants.EVENT.SLOW, Constants.getCurrentEvent());
            assertEquals(1, Preff.get().slowPoints);
            // From 2, gameSpeed reads exactly 0.8 after 60 ticks and 2 again once a 5.1 s step
            // ends the event.
            ticks(60);
            assertEquals(0.8f, Constants.gameSpeed, 0);
            screen.variableTick(5.1f);
            assertEquals(Constants.EVENT.NORMAL, Constants.getCurrentEvent());
            assertEquals(2f, Constants.gameSpeed, 0);
            return null;
        });
    }

    @Test
    public void novaAddsTheSensorRingForTwentySeconds() throws Exception {
        onGl(() -> {
            Preff.get().novaPoints = 1;
            GameScreen screen = startRun();
            Body body = screen.getPlayer().getBody();
            click("novaBtn");
            assertEquals(Constants.EVENT.NOVA, Constants.getCurrentEvent());
            // Nova adds a second fixture, a sensor, to the player's body; it is still there after
            // 19.9 s and gone after 0.2 s more.
            assertEquals(2, body.getFixtureList().size);
            assertEquals(true, body.getFixtureList().get(1).isSensor());
            screen.variableTick(19.9f);
            assertEquals(2, body.getFixtureList().size);
            screen.variableTick(0.2f);
            assertEquals(Constants.EVENT.NORMAL, Constants.getCurrentEvent());
            assertEquals(1, body.getFixtureList().size);
            return null;
        });
    }

    @Test
    public void onlyOnePowerUpRunsAndNoneLeftShowsTheMessage() throws Exception {
        onGl(() -> {
            Preff.get().slowPoints = 1;
            Preff.get().speedPoints = 1;
            Preff.get().novaPoints = 0;
            startRun();
            // With novaPoints at 0 the click only shows a message, starts no event and leaves the
            // counter at 0.
            click("novaBtn");
            assertNotNull(label("You have no currency!"));
            assertEquals(Constants.EVENT.NORMAL, Constants.getCurrentEvent());
            assertEquals(0, Preff.get().novaPoints);

            click("slowtimeBtn");
            // While slow runs, the speed click is refused: the event, speedPoints and the 0.8
            // speed stay as they were.
            click("speedBtn");
            assertEquals(Constants.EVENT.SLOW, Constants.getCurrentEvent());
            assertEquals(1, Preff.get().speedPoints);
            assertEquals(0.8f, Constants.gameSpeed, 0);
            return null;
        });
    }
}
