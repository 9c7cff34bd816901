/*
 * In the normal event a rocket or pillar ends the run, in speed or nova it explodes instead, and a
 * touched bonus is flagged as collided. touch calls a fresh Collisions listener directly, so no
 * physics step has to bring the bodies together. Events are set straight on Constants, and each
 * test begins a new run with startRun.
 */
package com.torravex.journeyoftheuniverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.torravex.journeyoftheuniverse.Handlers.Collisions;
import com.torravex.journeyoftheuniverse.Objects.CustomSprite;
import com.torravex.journeyoftheuniverse.Screens.GameScreen;

/** Collisions with the player as fixture A and as fixture B, in each event. */
public class CollisionsTest extends GameHarness {

    /** Begins a contact between the two sprites' bodies, in the given order, as Box2D would. */
    private static void touch(CustomSprite a, CustomSprite b) {
        final Fixture fa = a.getBody().getFixtureList().first();
        final Fixture fb = b.getBody().getFixtureList().first();
        // The Contact has no world and address 0, and only its two fixture getters are overridden,
        // so beginContact should ask it for nothing else.
        new Collisions(game.gameScreen).beginContact(new Contact(null, 0) {
            public Fixture getFixtureA() { return fa; }
            public Fixture getFixtureB() { return fb; }
        });
    }

    @Test
    public void inNormalARocketOrPillarEndsTheRunFromEitherSide() throws Exception {
        onGl(() -> {
            GameScreen screen = startRun();
            touch(screen.getPlayer(), spawn(Constants.Objects.Rocket));
            // One tick lets the game act on the collision before the screen is checked.
            ticks(1);
            assertSame(game.gameOverScreen, game.getScreen());

            screen = startRun();
            touch(spawn(Constants.Objects.Pillar), screen.getPlayer());
            ticks(1);
            assertSame(game.gameOverScreen, game.getScreen());
            return null;
        });
    }

    @Test
    public void inSpeedOrNovaARocketOrPillarExplodes() throws Exception {
        onGl(() -> {
            GameScreen screen = startRun();
            // The event is changed before each spawn, so the pillar meets speed and the rocket
            // meets nova.
            Constants.setCurrentEvent(Constants.EVENT.SPEED);
            CustomSprite pillar = spawn(Constants.Objects.Pillar);
            touch(screen.getPlayer(), pillar);
            Constants.setCurrentEvent(Constants.EVENT.NOVA);
            CustomSprite rocket = spawn(Constants.Objects.Rocket);
            touch(rocket, screen.getPlayer());
            ticks(1);
            assertSame(screen, game.getScreen());
            assertFalse(worldObjects().contains(pillar, true));
            assertFalse(worldObjects().contains(rocket, true));
            // Each exploded object leaves one effect in WorldObjects' private explosionEffects, so
            // two are expected.
            assertEquals(2, ((Array<?>) field(field(screen, "worldObjects"), "explosionEffects")).size);
            return null;
        });
    }

    @Test
    public void aTouchedBonusIsCollectedFromEitherSide() throws Exception {
        onGl(() -> {
            GameScreen screen = startRun();
            CustomSprite first = spawn(Constants.Objects.Bonus);
            CustomSprite second = spawn(Constants.Objects.Bonus);
            touch(screen.getPlayer(), first);
            touch(second, screen.getPlayer());
            // A contact only flags the bonus; paying it takes ticks, as BonusTest shows.
            assertTrue((Boolean) field(first, "hasCollided"));
            assertTrue((Boolean) field(second, "hasCollided"));
            return null;
        });
    }
}
