/*
 * Box2D contact listener that acts only when one body's user data is a Player. A Rocket or Pillar
 * hit is destroyed while the NOVA or SPEED event is active; otherwise the hit calls the screen's
 * game-over handler. A Bonus hit passes the bonus fixture to its Bonus object. Contacts where
 * either body has no user data are ignored, and both fixture orders are handled the same way.
 */
package com.torravex.journeyoftheuniverse.Handlers;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.torravex.journeyoftheuniverse.Constants;
import com.torravex.journeyoftheuniverse.Objects.CustomSprite;
import com.torravex.journeyoftheuniverse.Objects.Player;
import com.torravex.journeyoftheuniverse.Objects.WorldObjects;
import com.torravex.journeyoftheuniverse.Screens.GameScreen;

public class Collisions implements ContactListener {
    private GameScreen screen;

    public Collisions(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beginContact(Contact contact) {
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();

        Object AObj = bodyA.getUserData();
        Object BObj = bodyB.getUserData();

        if(AObj == null || BObj == null)
            return;

        // The user data class's simple name must match a Constants.Objects constant, such as
        // Player or Rocket. Any other name makes valueOf throw IllegalArgumentException.
        //objektu tikrinimas
        Constants.Objects objectA = Constants.Objects.valueOf(AObj.getClass().getSimpleName());
        Constants.Objects objectB = Constants.Objects.valueOf(BObj.getClass().getSimpleName());

        //kikis player su kitu objektu
        if (AObj instanceof Player) {
            // objectB is the other body's type; a Player-Player contact matches no case and does
            // nothing.
            switch (objectB) {
                case Rocket:
                case Pillar:
                    // The event active at the moment of contact decides whether the player
                    // survives.
                    if(Constants.getCurrentEvent() == Constants.EVENT.NOVA
                            || Constants.getCurrentEvent() == Constants.EVENT.SPEED) {
                        // The cast assumes Rocket and Pillar user data extend CustomSprite.
                        CustomSprite customSprite = (CustomSprite)BObj;
                        customSprite.destroy();
                    } else
                        screen.gameOverCollide();
                    break;

                case Bonus:
                    // The fixture is passed on, so Bonus.collision receives exactly the fixture
                    // that was touched.
                    Fixture bonusFix = contact.getFixtureB();
                    WorldObjects.Bonus bonus = (WorldObjects.Bonus) bonusFix.getBody().getUserData();
                    bonus.collision(bonusFix);
                    break;
            }
        } else if (BObj instanceof Player) {
            switch (objectA) {
                case Rocket:
                case Pillar:
                    if(Constants.getCurrentEvent() == Constants.EVENT.NOVA
                            || Constants.getCurrentEvent() == Constants.EVENT.SPEED) {
                        CustomSprite customSprite = (CustomSprite)AObj;
                        customSprite.destroy();
                    } else
                        screen.gameOverCollide();
                    break;
                case Bonus:
                    Fixture bonusFix = contact.getFixtureA();
                    WorldObjects.Bonus bonus = (WorldObjects.Bonus) bonusFix.getBody().getUserData();
                    bonus.collision(bonusFix);
                    break;
            }
        }
    }

    /**
     * Only beginContact acts; the other three callbacks are required by ContactListener and left
     * empty.
     */
    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }
}
