/*
 * Loops over every BonusSort in one run: it spawns a bonus, forces its sort by reflection, reports
 * a contact with the bonus's own fixture, then ticks until the bonus leaves the world. The gains
 * of the four Preff counters are then compared, as one string, with that sort's row.
 */
package com.torravex.journeyoftheuniverse;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.torravex.journeyoftheuniverse.Objects.WorldObjects;
import com.torravex.journeyoftheuniverse.Objects.WorldObjects.BonusSort;
import com.torravex.journeyoftheuniverse.Screens.GameScreen;

/** What each kind of bonus pays once it reaches the player. */
public class BonusTest extends GameHarness {

    @Test
    public void eachKindPaysItsReward() throws Exception {
        onGl(() -> {
            GameScreen screen = startRun();
            Preff p = Preff.get();
            // Indexed by ordinal: the first three sorts add 3, 7 and 1 points, and the last three
            // add one nova, slow or speed each.
            String[] expected = {"3 0 0 0", "7 0 0 0", "1 0 0 0", "0 1 0 0", "0 0 1 0", "0 0 0 1"};
            for (BonusSort sort : BonusSort.values()) {
                int points = p.points, nova = p.novaPoints, slow = p.slowPoints, speed = p.speedPoints;
                WorldObjects.Bonus bonus = (WorldObjects.Bonus) spawn(Constants.Objects.Bonus);
                setField(bonus, "sort", sort);
                bonus.collision(bonus.getBody().getFixtureList().first());
                // The bonus is gone from the world once it has paid; 300 ticks bound the wait.
                for (int i = 0; i < 300 && worldObjects().contains(bonus, true); i++) screen.fixedTick();
                assertEquals(sort.name(), expected[sort.ordinal()], (p.points - points) + " " + (p.novaPoints - nova)
                        + " " + (p.slowPoints - slow) + " " + (p.speedPoints - speed));
            }
            return null;
        });
    }
}
