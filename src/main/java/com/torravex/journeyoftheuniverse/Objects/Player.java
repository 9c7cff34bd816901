/*
 * Player craft: a sprite bound to a dynamic Box2D body that rises while the screen is touched and
 * tilts with its vertical speed. The constructor sizes the sprite, builds the body, loads three
 * particle effects and ends with reset, which returns the body, score and modes to their starting
 * state. The current event in Constants switches extra behaviour: during SPEED the lift and
 * gravity drop and a wind effect is drawn, and during NOVA a burst effect follows the player.
 * Score grows by the game speed on each update.
 */
package com.torravex.journeyoftheuniverse.Objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.torravex.journeyoftheuniverse.Constants;
import com.torravex.journeyoftheuniverse.Resources;

public class Player extends CustomSprite {
    private OrthographicCamera camera;
    private World world; // box2d world
    private boolean isTouched = false;
    private float score; // player's score
    private ParticleEffect windEffect;
    private ParticleEffect novaEffect;
    private ParticleEffect speedEffect;

    public Player(OrthographicCamera camera, World world) {
        super(Resources.getInstance().getSprite("player"));
        this.camera = camera;
        this.world = world;
        // Size is set first because the origin, the body box and the particle offset are all
        // derived from it.
        setSize(2.2916667f, 0.8333333f);
        // Rotation origin sits at the right edge, halfway up, the same point the particle offset
        // uses.
        setOrigin(getWidth(), getHeight() / 2f);
        setBody(createBody());
        // Lets code that holds only the Body get back to this Player.
        getBody().setUserData(this);
        novaEffect = new ParticleEffect(Resources.getInstance().getManager().get("particle/nova.p"));
        novaEffect.start();

        windEffect = new ParticleEffect(Resources.getInstance().getManager().get("particle/speed.p"));
        windEffect.start();
        // The wind effect is fixed at the right edge of the viewport, halfway up, and is not moved
        // again.
        windEffect.setPosition(camera.viewportWidth, camera.viewportHeight/2f);

        speedEffect = new ParticleEffect(Resources.getInstance().getManager().get("particle/player_particle.p"));
        setParticleOffset(new Vector2(getWidth(), getHeight() / 2f));

        setParticleBehind(true);
        // reset uses the body, so it must come after setBody.
        reset();
    }

    /**
     * Speed mode cuts gravity to a tenth and shows the trail effect; turning it off restores full
     * gravity and removes any particle.
     */
    public void setSpeedActive(boolean active){
        if(active){
            getBody().setGravityScale(.1f);
            setParticle(speedEffect);

        }
        else{
            getBody().setGravityScale(1f);
            setParticle(null);

        }
    }

    private Fixture novaFixture = null;

    public void setNovaBodyActive(boolean active) {
        if(active){
            // circular sensor fixture around the player
            CircleShape shape = new CircleShape();
            // Radius is 0.65 times the viewport height; e.g. a viewport 10 high gives 6.5.
            shape.setRadius((camera.viewportHeight*1.3f)/2f);
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = shape;
            // A sensor reports overlaps but does not push other bodies.
            fixtureDef.isSensor = true;
            novaFixture = getBody().createFixture(fixtureDef);
            // Box2D copies the shape into the fixture, so the shape can be freed straight away.
            shape.dispose();
        }
        else{
            if(novaFixture!=null){
                getBody().destroyFixture(novaFixture);
                novaFixture = null;
            }
        }
    }
    /**
     * create box2d body
     *
     * @return the player's body
     */

    private Body createBody() {
        BodyDef playerBodyDef = new BodyDef();
        playerBodyDef.type = BodyDef.BodyType.DynamicBody;
        playerBodyDef.position.set(3.125f, camera.viewportHeight/2f);
        Body playerBody = world.createBody(playerBodyDef);
        // Collisions cannot spin the body; its angle is set directly in update instead.
        playerBody.setFixedRotation(true);
        playerBody.setSleepingAllowed(false);
        PolygonShape shape = new PolygonShape();
        // The collision box is 70% of the sprite's width and 60% of its height, giving
        // half-extents of about 0.802 by 0.25.
        shape.setAsBox((getWidth() / 2f) * 0.7f, (getHeight() / 2f) * 0.6f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.restitution = 0f;
        playerBody.createFixture(fixtureDef);
        shape.dispose();
        return playerBody;
    }

    public void reset() {
        getBody().setLinearVelocity(0f, 0f);
        getBody().setTransform(3.125f, camera.viewportHeight / 2f, 0f);
        setScore(0);
        setTouched(false);
        setNovaBodyActive(false);
        setSpeedActive(false);
        getBody().setGravityScale(1f);
    }

    public void draw(){
        super.draw();

        if(Constants.getCurrentEvent() == Constants.EVENT.NOVA) {
            novaEffect.draw(Resources.getInstance().batch);
        }
        if(Constants.getCurrentEvent() == Constants.EVENT.SPEED) {
            windEffect.draw(Resources.getInstance().batch);
        }
    }
    public void update() {
        if (isTouched) {
            if(Constants.getCurrentEvent() == Constants.EVENT.SPEED) {
                // During SPEED the touch impulse is a tenth of the normal 0.5, matching the
                // reduced gravity.
                getBody().applyLinearImpulse(0, 0.05f, getBody().getPosition().x, getBody().getPosition().x, true);
            }
            else {
                getBody().applyLinearImpulse(0, 0.5f, getBody().getPosition().x, getBody().getPosition().x, true);
            }
        }
        Body b = getBody();
        // Tilt in radians is 0.1 × vy / π; e.g. vy = 3.1416 gives 0.1 rad. It is set before
        // super.update so the sprite rotation copies it.
        float velocityAngle = 0.1F*(b.getLinearVelocity().y)/MathUtils.PI;
        b.setTransform(b.getPosition(), velocityAngle);
        super.update();

        score += Constants.gameSpeed;
        if(Constants.getCurrentEvent() == Constants.EVENT.NOVA) {

            novaEffect.update(Constants.simulationStep);
            novaEffect.setPosition(getX()+getWidth()/2f, getY()+getHeight()/2f);
        }
        if(Constants.getCurrentEvent() == Constants.EVENT.SPEED) {
            windEffect.update(Constants.simulationStep);
        }

    }

    public void updateScore() {
        score += Constants.gameSpeed;
    }

    /**
     * Score is kept as a float and rounded here; e.g. 12.5 returns 13.
     */
    public int getScore() {
        return MathUtils.round(score);
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTouched(boolean touched) {
        isTouched = touched;
    }
}
