/*
 * Finds the LWJGL loop thread, sets points on the main menu, clicks exit and fires the captured
 * ad-wall callback by hand. It then waits for that thread to end and reads the saved points.
 */
package com.torravex.journeyoftheuniverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** Exit on the main menu: the ad wall's callback quits the game, which saves the progress. Runs last. */
public class QuitTest extends GameHarness {

    @Test
    public void exitQuitsThroughTheAdWallAndSaves() throws Exception {
        Thread loop = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("LWJGL Application")) loop = t;
        assertNotNull(loop);
        onGl(() -> {
            game.setScreen(game.mainMenu);
            Preff.get().points = 77;
            lastCallBack = null;
            click("exit");
            // lastCallBack was cleared above, so this throws if the exit click never reached the
            // wall.
            lastCallBack.callBack();
            return null;
        });
        loop.join(120000);
        assertFalse("the game quit", loop.isAlive());
        assertEquals("77", savedPrefs().getProperty("points"));
    }
}
