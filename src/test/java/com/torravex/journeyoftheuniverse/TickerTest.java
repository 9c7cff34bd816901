/*
 * Drives a Ticker with a 0.1 step through given frame times, counting fixed ticks and keeping the
 * last delta and alpha.
 */
package com.torravex.journeyoftheuniverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The fixed-step loop and its backlog cap. */
public class TickerTest {
    private int fixed;
    private float variable, alpha;

    private final Ticker ticker = new Ticker(new Ticker.OnTick() {
        public void variableTick(float delta) { variable = delta; }
        public void fixedTick() { fixed++; }
        public void interpolate(float a) { alpha = a; }
    }, 0.1f);

    @Test
    public void stepsWholeTicksAndCarriesTheRest() {
        // A frame of 0.25 runs two steps and carries 0.05, so alpha is 0.05 / 0.1 = 0.5. Adding
        // 0.06 makes 0.11, which runs one more step and leaves an alpha near 0.1.
        ticker.update(0.25f);
        assertEquals(2, fixed);
        assertEquals(0.25f, variable, 0);
        assertEquals(0.5f, alpha, 1e-4f);
        ticker.update(0.06f);
        assertEquals(3, fixed);
        assertEquals(0.1f, alpha, 1e-3f);
    }

    @Test
    public void aLongFrameIsCappedAtFourSteps() {
        ticker.update(5f);
        ticker.update(0f);
        assertTrue("ran " + fixed, fixed >= 3 && fixed <= 4);
    }
}
