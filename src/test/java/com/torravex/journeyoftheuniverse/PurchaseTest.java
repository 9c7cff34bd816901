/*
 * For each buy button, the test sets points to exactly the price and the item count to one, then
 * clicks and expects zero points, a count of two and no warning. It then sets points one below the
 * price and expects nothing to change and a Continue warning to appear.
 */
package com.torravex.journeyoftheuniverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.Test;

/** The buy screen's prices and their boundary. */
public class PurchaseTest extends GameHarness {

    @Test
    public void exactlyThePriceBuysAndOneLessShowsTheWarning() throws Exception {
        String[][] items = {{"slowtimeBtn", "slowPoints", "5"}, {"speedBtn", "speedPoints", "20"}, {"novaBtn", "novaPoints", "15"}};
        onGl(() -> { game.setScreen(game.buyScreen); return null; });
        for (final String[] item : items) {
            // Each count is read and written by field name through reflection, so one loop covers
            // all three items.
            final Field count = Preff.class.getField(item[1]);
            final int price = Integer.parseInt(item[2]);
            onGl(() -> {
                Preff.get().points = price;
                count.setInt(Preff.get(), 1);
                click(item[0]);
                assertEquals(item[0], 0, Preff.get().points);
                assertEquals(item[0], 2, count.getInt(Preff.get()));
                assertNull(button("Continue"));

                Preff.get().points = price - 1;
                click(item[0]);
                assertEquals(item[0], price - 1, Preff.get().points);
                assertEquals(item[0], 2, count.getInt(Preff.get()));
                assertNotNull("the warning shows", button("Continue"));
                click("Continue");
                return null;
            });
            // Waits until the warning is gone before the next item, so its Continue button can't
            // satisfy the next item's checks.
            waitFor(() -> button("Continue") == null);
        }
    }
}
