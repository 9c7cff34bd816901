/*
 * Sprite that can follow a Box2D body, carry a particle effect that moves with it, bob up and down
 * on a sine wave, and be drawn smoothly between fixed physics steps. Each step, update applies the
 * bob, advances the particle and copies the body's position and angle onto the sprite.
 * setPreviousPos records the pose at the end of a tick, and interpolate then blends from that pose
 * toward the current one for rendering. draw uses the shared batch held by Resources.
 */
package com.torravex.journeyoftheuniverse.Objects;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.torravex.journeyoftheuniverse.Constants;
import com.torravex.journeyoftheuniverse.Resources;

public class CustomSprite extends Sprite {
    private float previousAngle; // angle for interpolation
    private ParticleEffect particle = null;
    /**
     * Offset from the sprite's lower-left corner to where the particle effect is placed.
     */
    private Vector2 particleOffset = new Vector2();
    /**
     * Holds (step, amplitude); the zero vector turns shaking off.
     */
    private Vector2 shaking = new Vector2();
    private float shakedAlpha = 0f;
    private float originalY = 0f;
    private Body body = null;
    private Vector2 previousPos = new Vector2();

    public CustomSprite(Sprite spr) {

        super(spr);
    }

    private boolean particleBehind = false;
    public void setParticleBehind(boolean active){
        particleBehind = active;
    }



    public void setBody(Body b) {
        body = b;
    }

    public Body getBody() {
        return body;
    }


    /**
     * With a body, the bob centre is taken from the body's current y; without one, call
     * setOriginalY first, or the sprite bobs around y = 0.
     */
    public void setShaking(float step, float amplitude) {
        shaking.set(step, amplitude);
        if (body != null) {
            setOriginalY(body.getPosition().y);
        }
    }

    public void setOriginalY(float y) {
        this.originalY = y;
    }
    public void setParticle(ParticleEffect p) {
        particle = p;
    }

    public void setParticleOffset(Vector2 newOffset){
        particleOffset.set(newOffset);
    }

    /**
     * Keeps the particle at its offset from the new corner whenever the sprite is moved.
     */
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        if (particle != null) {
            particle.setPosition(particleOffset.x + x, particleOffset.y + y);
        }

    }


    public void destroy() {
    }

    public void remove() {
    }

    public void update() {
        //shake if necessary
        if (shaking.isZero() == false) {
            float newPosY = originalY + shaking.y * MathUtils.sin(shakedAlpha);
            if ((body != null)) {
                body.setTransform(body.getPosition().x, newPosY, body.getAngle());
            } else {
                setPosition(getX(), newPosY);
            }
            // Phase advances by amplitude / step on each update; e.g. amplitude 0.5 and step 10
            // add 0.05 radians per call.
            shakedAlpha += shaking.y / shaking.x;
        }
        // update particle
        float x = getX();
        float y = getY();
        // The particle is placed from the sprite position left by the previous update or
        // interpolate, because the body sync only happens below.
        if (particle != null) {
            particle.setPosition(particleOffset.x + x, particleOffset.y + y);
            particle.update(Constants.simulationStep);
        }


        if (body != null) {
            this.setCenter(body.getPosition().x, body.getPosition().y);
            setRotation(body.getAngle() * MathUtils.radiansToDegrees);
        }

    }

    /**
     * Call at the end of each physics tick, before interpolate; it stores the angle in radians for
     * bodies but in degrees for plain sprites, matching what interpolate blends.
     */
    public void setPreviousPos(){
        if (body != null) {
            previousPos.set(body.getPosition()); // body position at the end of last tick
            previousAngle = body.getAngle();
        } else {
            previousPos.set(new Vector2(getX() + getWidth() / 2f, getY() + getHeight() / 2f));
            previousAngle = getRotation();
        }
    }

    public void interpolate(float alpha) {
// interpolate body position according to alpha (the factor leftOverTime/tickTime from your loop)
        float newAngle;

        if (body != null) {
            Vector2 bodyPos = body.getPosition();

            // lerp changes previousPos in place, so a second interpolate without a new
            // setPreviousPos starts from the blended point; e.g. previous x 2, body x 4 and alpha
            // 0.25 give centre x 2.5.
            previousPos.lerp(bodyPos, alpha);
            newAngle = MathUtils.lerp(previousAngle, body.getAngle(), alpha) * MathUtils.radiansToDegrees;

        } else {
            previousPos.lerp(new Vector2(getX() + getWidth() / 2f, getY() + getHeight() / 2f), alpha);
            // Sprite rotation is already in degrees, so no conversion is needed here.
            newAngle = MathUtils.lerp(previousAngle, getRotation(), alpha);

        }
        setCenter(previousPos.x, previousPos.y);
        setRotation(newAngle);
        if (particle != null) {
            particle.setPosition(getX() + particleOffset.x, getY() + particleOffset.y);
        }
    }

    /**
     * The batch must already be begun; particleBehind decides whether the effect is drawn under or
     * over the sprite.
     */
    public void draw() {
        final SpriteBatch batch = Resources.getInstance().batch;

        if(particle!=null && particleBehind) particle.draw(batch);
        super.draw(batch);

        if(particle!=null && !particleBehind) particle.draw(batch);

    }

}
