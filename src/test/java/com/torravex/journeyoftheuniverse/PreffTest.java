/*
 * Clears the stored preferences and drops the cached Preff singleton, then checks that the next
 * Preff.get() fills every field with its default.
 */
package com.torravex.journeyoftheuniverse;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.Gdx;

/** The saved progress's defaults. The save and reload round trip is in JobsTest. */
public class PreffTest extends GameHarness {

    @Test
    public void missingKeysTakeTheDefaults() throws Exception {
        onGl(() -> {
            Gdx.app.getPreferences("superman").clear();
            // Without this reset, get() would hand back the object loaded earlier instead of
            // reading the cleared store.
            setStatic(Preff.class, "instance", null);
            Preff p = Preff.get();
            assertEquals("3 3 3 0 0 true true", p.novaPoints + " " + p.speedPoints + " " + p.slowPoints + " "
                    + p.points + " " + p.topscore + " " + p.soundSetting + " " + p.musicSetting);
            return null;
        });
    }
}
