/*
 * Runs the scrolling hazards and pickups of a Box2D level. Rockets, pillars and bonuses come from
 * pools and are kept in one list, which updateAll, drawAll, savePrevPos and interpolateAll walk.
 * Each pooled object builds its sensor body in the shared World once, in its constructor. reset()
 * moves that body back past the right edge of the camera view instead of destroying it. Objects
 * leave the list and return to their pool from inside their own update(), so every loop runs
 * backwards. Explosions are pooled particle effects that also shake the cameras and play a sound,
 * and two static floor bodies bound the play area.
 */
package com.torravex.journeyoftheuniverse.Objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.torravex.journeyoftheuniverse.Constants;
import com.torravex.journeyoftheuniverse.Handlers.AudioManager;
import com.torravex.journeyoftheuniverse.Preff;
import com.torravex.journeyoftheuniverse.Resources;
import com.torravex.journeyoftheuniverse.Screens.GameScreen;
import com.torravex.journeyoftheuniverse.Screens.GameScreenUI;

public class WorldObjects {
    private GameScreen screen;
    private OrthographicCamera camera;
    private Player player;
    private World world;
    /**
     * Live objects in play. Entries come from the three pools below and leave only through each
     * object's remove().
     */
    private Array<CustomSprite> worldObjects = new Array<CustomSprite>();
    /**
     * A pool builds a new instance only when it has no free one. Each inner class needs this outer
     * instance for its world, camera, player and list.
     */
    private Pool<WorldObjects.Rocket> rocketPool = new Pool<WorldObjects.Rocket>() {
        @Override
        protected Rocket newObject() {
            return new WorldObjects.Rocket();
        }
    };
    private Pool<WorldObjects.Pillar> pillarPool = new Pool<WorldObjects.Pillar>() {
        @Override
        protected Pillar newObject() {
            return new WorldObjects.Pillar();
        }
    };
    private Pool<WorldObjects.Bonus> bonusPool = new Pool<WorldObjects.Bonus>() {
        @Override
        protected Bonus newObject() {
            return new WorldObjects.Bonus();
        }
    };
    /**
     * Built in the constructor. In ParticleEffectPool's constructor, 4 is the initial capacity and
     * 20 the most free effects kept.
     */
    private ParticleEffectPool explosionEffectPool;
    /**
     * Effects now playing. They go back to the pool when complete or in resetAll().
     */
    private Array<PooledEffect> explosionEffects = new Array<PooledEffect>();
    private GameScreenUI ui;

    /**
     * Reads camera, player, world and UI from the screen, so the screen must already hold them
     * when this is built.
     */
    public WorldObjects(GameScreen screen) {
        this.screen = screen;
        this.camera = screen.getCamera();
        this.player = screen.getPlayer();
        this.world = screen.getWorld();
        this.ui = screen.getUI();
        createFloors();
        // The loaded asset serves as the prototype that every pooled explosion is made from.
        ParticleEffect explosionEffect = new ParticleEffect(Resources.getInstance().getManager().get("particle/explosion.p"));
        explosionEffectPool = new ParticleEffectPool(explosionEffect, 4, 20);
    }

    /**
     * The BodyDefs keep the default static type: one body at the top of the view and one at y = 0.
     * Shapes are disposed once their fixtures exist, since each fixture keeps its own copy.
     */
    private void createFloors() {
        BodyDef floorDefTop = new BodyDef();
        BodyDef floorDefBottom = new BodyDef();
        floorDefTop.position.set(0, camera.viewportHeight);
        floorDefBottom.position.set(0, 0);
        Body groundTopBody = world.createBody(floorDefTop);
        Body groundBottomBody = world.createBody(floorDefBottom);
        PolygonShape groundTop = new PolygonShape();
        PolygonShape groundBot = new PolygonShape();
        // setAsBox takes half-extents. With a viewport 20 wide, each floor spans x from -20 to 20
        // and is 2/pixelPerMeter thick.
        groundTop.setAsBox(camera.viewportWidth, 1 / Constants.pixelPerMeter);
        groundBot.setAsBox(camera.viewportWidth, 1 / Constants.pixelPerMeter);
        groundTopBody.createFixture(groundTop, 0.0f);
        groundBottomBody.createFixture(groundBot, 0.0f);
        groundTop.dispose();
        groundBot.dispose();
    }

    /**
     * Pool.free() calls reset() on Poolable objects, and new ones reset in their constructors, so
     * an obtained object is already placed off-screen to the right. Unknown kinds add nothing.
     */
    public void spawnObject(Constants.Objects obj) {
        switch (obj) {
            case Rocket:
                worldObjects.add(rocketPool.obtain());
                break;
            case Pillar:
                worldObjects.add(pillarPool.obtain());
                break;
            case Bonus:
                worldObjects.add(bonusPool.obtain());
                break;
            default:
                break;
        }
    }

    /**
     * x and y are in world units. Only the destroy() of Rocket and Pillar calls this.
     */
    private void spawnExplosion(float x, float y) {
        PooledEffect effect = explosionEffectPool.obtain();
        effect.setPosition(x, y);
        explosionEffects.add(effect);
        screen.shakeCameras(0.7f);
        AudioManager.getInstance().playSound(Resources.getInstance().getManager().get("sounds/expl.wav"), false);
    }

    /**
     * remove() takes the object out of this same array. Walking from the end keeps the indices
     * still to be visited valid. Each freed object is reset by its pool.
     */
    public void resetAll() {
        int i = worldObjects.size;
        while (--i >= 0) {
            worldObjects.get(i).remove();
        }
        // freeAll does not empty the array passed to it, hence the clear().
        explosionEffectPool.freeAll(explosionEffects);
        explosionEffects.clear();
    }

    /**
     * Objects may remove themselves during update(), so the walk runs backwards. Effects advance
     * by the fixed simulationStep, not a frame delta, so one call counts as one simulation step.
     */
    public void updateAll() {
        int i = worldObjects.size;
        while (--i >= 0) {
            worldObjects.get(i).update();
        }
        i = explosionEffects.size;
        while (--i >= 0) {
            PooledEffect effect = explosionEffects.get(i);
            effect.update(Constants.simulationStep);
            // The effect is taken out of the list before free() hands it back, so it is not
            // updated or drawn again.
            if (effect.isComplete()) {
                explosionEffects.removeIndex(i);
                effect.free();
            }
        }
    }

    /**
     * Everything draws into the shared batch. Explosions come after the objects, so they appear on
     * top.
     */
    public void drawAll() {
        int i = worldObjects.size;
        while (--i >= 0) {
            worldObjects.get(i).draw();
        }
        i = explosionEffects.size;
        while (--i >= 0) {
            explosionEffects.get(i).draw(Resources.getInstance().batch);
        }
    }

    /**
     * Paired with interpolateAll(); both hand off to CustomSprite for each live object.
     */
    public void savePrevPos() {
        int i = worldObjects.size;
        while (--i >= 0) {
            worldObjects.get(i).setPreviousPos();
        }
    }

    public void interpolateAll(float alpha) {
        int i = worldObjects.size;
        while (--i >= 0) {
            worldObjects.get(i).interpolate(alpha);
        }
    }

    public class Rocket extends CustomSprite implements Pool.Poolable {
        private boolean isReady = false;
        /**
         * -1 means no alert sound is playing or has been started.
         */
        public long soundId = -1;
        private float width = 1.875f;
        private float height = 1.25f;
        /**
         * World units moved left per update once launched. Unlike Pillar, it is not scaled by
         * gameSpeed.
         */
        private float speed = 0.35f;
        private boolean isActive = true;
        private Sprite warningIcon;
        private float warningIconTime;

        public Rocket() {
            super(Resources.getInstance().getSprite("rocket"));
            ParticleEffect particle = new ParticleEffect(Resources.getInstance().getManager().get("particle/rocket_engine.p"));
            particle.start();
            Vector2 particleOffset = new Vector2(width * 0.85f, height / 2);
            Body rocketBody = createBody();
            // Parks the body one rocket-width past the right edge at y = 0, turned by PI (180
            // degrees).
            rocketBody.setTransform(camera.viewportWidth + width, 0, MathUtils.PI);
            rocketBody.setUserData(this);
            setBody(rocketBody);
            setParticle(particle);
            setParticleOffset(particleOffset);
            setSize(width, height);
            setCenter(rocketBody.getPosition().x, rocketBody.getPosition().y);
            setOrigin(getWidth()/2,getHeight()/2);
            setShaking(3, height / 3);
            warningIcon = new Sprite(Resources.getInstance().getSprite("warning"));
            warningIcon.setSize(0.9375f, 0.9375f);
            // The icon's x is fixed two icon-widths in from the right edge. Only its y changes
            // later.
            warningIcon.setX(camera.viewportWidth - warningIcon.getWidth() * 2);
            reset();
        }

        @Override
        public void reset() {
            // Counts down by simulationStep each update. With a step of 1/60, the warning lasts
            // 240 updates.
            warningIconTime = 4.0f;
            warningIcon.setAlpha(1.0f);
            // -1 means the alert has not started. The check on it in update() makes the looping
            // alert start only once. A rocket removed before launch stops its alert here.
            AudioManager.getInstance().stopSound(soundId);
            soundId = -1;
            isReady = false;
            isActive = true;
            getBody().setTransform(camera.viewportWidth + width, 0, MathUtils.PI);
        }

        /**
         * The default BodyDef gives a static body, moved only by setTransform. The sensor box is
         * smaller than the sprite: half-extents 0.5625 by 0.3125 for a 1.875 by 1.25 rocket.
         */
        private Body createBody() {
            Body rocketBody = world.createBody(new BodyDef());
            PolygonShape rocketShape = new PolygonShape();
            rocketShape.setAsBox(width / 2 * 0.6f, height / 2 * 0.5f);
            rocketBody.createFixture(rocketShape, 0.0f).setSensor(true);
            rocketShape.dispose();
            return rocketBody;
        }

        @Override
        public void draw() {
            super.draw();
            // The icon is drawn on top of the rocket. After launch its alpha is 0, so it is still
            // drawn but unseen.
            warningIcon.draw(Resources.getInstance().batch);
        }

        @Override
        public void update() {
            Body rocketBody = getBody();
            if (!isReady) {
                // Warning phase: track the player, then sound the alert, then launch at the icon's height
                warningIconTime -= Constants.simulationStep;
                // From 4.0, the icon follows the player for 3 seconds. During the last second it
                // freezes and the looping alert plays once.
                if (warningIconTime > 1.0f) {
                    warningIcon.setCenterY(player.getBody().getPosition().y);
                } else if (warningIconTime <= 1.0f && warningIconTime > 0.0f && soundId == -1) {
                    soundId = AudioManager.getInstance().playSound(Resources.getInstance().getManager().get("sounds/alert.wav"), true);
                } else if (warningIconTime <= 0.0f) {
                    warningIcon.setAlpha(0.0f);
                    isReady = true;
                    // Launch height is the icon's center, which is the player's y at the last
                    // tracked update.
                    rocketBody.setTransform(camera.viewportWidth + width, warningIcon.getY() + warningIcon.getHeight() / 2, rocketBody.getAngle());
                    // Every class here passes the new y to setOriginalY after each repositioning.
                    setOriginalY(rocketBody.getPosition().y);
                    AudioManager.getInstance().stopSound(soundId);
                }
            } else {
                rocketBody.setTransform(rocketBody.getPosition().x - speed, rocketBody.getPosition().y, rocketBody.getAngle());
            }
            super.update();
            // The rocket counts as gone once the sprite's x falls below -3.75, twice its 1.875
            // width.
            if (getX() < -getWidth() * 2) {
                isActive = false;
            }
            // destroy() only clears the flag. Removal happens here on the next update, so the list
            // changes only inside the update loop.
            if (!isActive) {
                remove();
            }
        }

        @Override
        public void remove() {
            // Identity comparison. Freeing to the pool runs reset(), which also stops any alert.
            worldObjects.removeValue(this, true);
            rocketPool.free(this);
        }

        @Override
        public void destroy() {
            isActive = false;
            // The explosion is centered on the sprite.
            spawnExplosion(getX()+getWidth()/2, getY()+getHeight()/2);
        }
    }

    public class Pillar extends CustomSprite implements Pool.Poolable {
        private float rotation = 0.0f;
        /**
         * Scaled by Constants.gameSpeed in update(). At a gameSpeed of 1 it moves 0.02 world units
         * per update.
         */
        private float speed = 0.02f;
        private boolean isActive = true;

        public Pillar() {
            super(Resources.getInstance().getSprite("laserHandler"));
            // The atlas size is scaled by 1.15 and converted from pixels to world units.
            setSize(getWidth() * 1.15f / Constants.pixelPerMeter, getHeight() * 1.15f / Constants.pixelPerMeter);
            setOrigin(getWidth() / 2, getHeight() / 2);
            Body pillarBody = createBody();
            setBody(pillarBody);
            setShaking(30, getHeight() / 10);
            pillarBody.setUserData(this);
            reset();
        }

        @Override
        public void reset() {
            Body pillarBody = getBody();
            // random(0, 100) returns an int from 0 to 100 inclusive. 81–100 gives 45°, 61–80 gives
            // 315°, 41–60 gives 90° and 21–40 gives 0°. The other 21 values, 0–20, give 360°: it
            // looks the same as 0° but marks the pillar as spinning.
            float random = MathUtils.random(0, 100);
            if (random > 80.0f) {
                rotation = 45.0f;
            } else if (random <= 80.0f && random > 60.0f) {
                rotation = 315.0f;
            } else if (random <= 60.0f && random > 40.0f) {
                rotation = 90.0f;
            } else if (random <= 40.0f && random > 20.0f) {
                rotation = 0.0f;
            } else {
                rotation = 360.0f;
            }
            // The x offset of width plus height keeps the pillar off-screen at any angle. The y is
            // random across the full view height.
            pillarBody.setTransform(camera.viewportWidth + getWidth() + getHeight(), MathUtils.random(0, camera.viewportHeight), rotation * MathUtils.degreesToRadians);
            setCenter(pillarBody.getPosition().x, pillarBody.getPosition().y);
            // For the 360° case the body angle is 2π, which turns back into 360 here.
            setRotation(pillarBody.getAngle() * MathUtils.radiansToDegrees);
            setOriginalY(pillarBody.getPosition().y);
            setScale(1.0f);
            isActive = true;
        }

        private Body createBody() {
            Body pillarBody = world.createBody(new BodyDef());
            PolygonShape pillarShape = new PolygonShape();
            // The sensor covers 40% of the sprite's width and 80% of its height.
            pillarShape.setAsBox(getWidth() / 2 * 0.4f, getHeight() / 2 * 0.8f);
            pillarBody.createFixture(pillarShape, 0.0f).setSensor(true);
            pillarShape.dispose();
            return pillarBody;
        }

        @Override
        public void update() {
            Body body = getBody();
            float angle = body.getAngle();
            // A rotation of 360 marks a spinning pillar
            if (rotation == 360.0f) {
                // At 0.015 rad per update, a full turn takes about 419 updates.
                angle += 0.015f;
            }
            body.setTransform(body.getPosition().x - speed * Constants.gameSpeed, body.getPosition().y, angle);
            super.update();
            // The limit is width plus height, the same margin used for spawning, so a turned
            // pillar leaves the view fully before removal.
            if (getX() < -(getWidth() + getHeight())) {
                isActive = false;
            }
            if (!isActive) {
                remove();
            }
        }

        @Override
        public void remove() {
            worldObjects.removeValue(this, true);
            pillarPool.free(this);
        }

        @Override
        public void destroy() {
            isActive = false;
            spawnExplosion(getX()+ getWidth() / 2, getY() + getHeight() / 2);
        }
    }

    public class Bonus extends CustomSprite implements Pool.Poolable {
        private BonusSort sort;
        /**
         * These 0.5 values feed the origin, spawn offset, hitbox radius and shaking. The drawn
         * size instead comes from the atlas sprite set in reset().
         */
        private float width = 0.5f;
        private float height = 0.5f;
        private float speed = 0.02f;
        /**
         * Reused each update as the current position while the bonus flies to the player.
         */
        private Vector2 moveToPlayer = new Vector2();
        private float movingAlpha = 0;
        private boolean hasCollided = false;
        private boolean isActive = true;

        public Bonus() {
            super(Resources.getInstance().getSprite("crystal1"));
            ParticleEffect particle = new ParticleEffect(Resources.getInstance().getManager().get("particle/bonus.p"));
            particle.start();
            setParticle(particle);
            setParticleBehind(true);
            Body body = createBody();
            body.setUserData(this);
            setBody(body);
            reset();
        }

        @Override
        public void reset() {
            Sprite sprite = Resources.getInstance().getSprite("crystal1");
            // random(0, 1000) gives one of 1001 ints. 150–1000 is KRYPTON1, 100–149 KRYPTON3,
            // 75–99 KRYPTON7, 40–74 NOVA, 10–39 SLOW and 0–9 SPEED. The ranges don't overlap, so
            // the order of the checks does not matter.
            float randomN = MathUtils.random(0, 1000);
            sort = BonusSort.KRYPTON1;
            if (randomN < 150 && randomN >= 100) {
                sprite = Resources.getInstance().getSprite("crystal3");
                sort = BonusSort.KRYPTON3;
            }
            if (randomN < 100 && randomN >= 75) {
                sprite = Resources.getInstance().getSprite("crystal5");
                sort = BonusSort.KRYPTON7;
            }
            if (randomN < 75 && randomN >= 40) {
                sprite = Resources.getInstance().getSprite("novaBtn");
                sort = BonusSort.NOVA;
            }
            if (randomN < 40 && randomN >= 10) {
                sprite = Resources.getInstance().getSprite("slowtimeBtn");
                sort = BonusSort.SLOW;
            }
            if (randomN < 10) {
                sprite = Resources.getInstance().getSprite("speedBtn");
                sort = BonusSort.SPEED;
            }
            set(sprite);
            setSize(getWidth() * 0.8f / Constants.pixelPerMeter, getHeight() * 0.8f / Constants.pixelPerMeter);
            setOrigin(width / 2, height / 2);
            setParticleOffset(new Vector2(getWidth() / 2, getHeight() / 2));
            // Placed one world unit (width * 2) past the right edge of the view.
            getBody().setTransform(camera.viewportWidth + width * 2, MathUtils.random(0, camera.viewportHeight), getBody().getAngle());
            setOriginalY(getBody().getPosition().y);
            setShaking(3, height / 3);
            hasCollided = false;
            isActive = true;
            movingAlpha = 0.0f;
            moveToPlayer.setZero();
        }

        private Body createBody() {
            Body body = world.createBody(new BodyDef());
            CircleShape bonusShape = new CircleShape();
            // A radius of 0.75 is wider than the 0.5 used for the bonus's size, so pickup triggers
            // before the sprite is touched.
            bonusShape.setRadius(height * 1.5f);
            body.createFixture(bonusShape, 0.0f).setSensor(true);
            bonusShape.dispose();
            return body;
        }

        @Override
        public void update() {
            Body body = getBody();
            if (!hasCollided) {
                // Drifts 0.02 per update, not scaled by gameSpeed.
                body.setTransform(body.getPosition().x - speed, body.getPosition().y, body.getAngle());
            } else {
                // After being touched, the bonus flies towards the player's center
                Vector2 playerVec = new Vector2(player.getX() + player.getWidth() / 2, player.getY() + player.getHeight() / 2);
                // alpha starts at 0 and grows by 0.007 each update, so the gap shrinks by a
                // growing fraction. The first update does not move the bonus, and by about the
                // 143rd update alpha reaches 1 and the bonus lands on the target.
                moveToPlayer.lerp(playerVec, movingAlpha);
                body.setTransform(moveToPlayer, body.getAngle());
                movingAlpha += 0.007f;
                // A squared distance under 0.05 means closer than about 0.224 world units.
                if(moveToPlayer.dst2(playerVec)<0.05){
                    AudioManager.getInstance().playSound(Resources.getInstance().getManager().get("sounds/powerup.wav"), false);
                    // This only clears the flag. The points are still added below, and the bonus
                    // is removed later in this same update.
                    destroy();
                    switch(sort){
                        case KRYPTON3:
                            // Totals live in the Preff singleton, and the UI is given the new
                            // total after each change.
                            Preff.get().points+=3;
                            ui.updatePoints(Preff.get().points);
                            break;
                        case KRYPTON7:
                            Preff.get().points+=7;
                            ui.updatePoints(Preff.get().points);
                            break;
                        case KRYPTON1:
                            Preff.get().points+=1;
                            ui.updatePoints(Preff.get().points);
                            break;
                        case NOVA:
                            // Pre-increment, so the UI receives the already-updated count.
                            ui.updateNovaPoints(++Preff.get().novaPoints);
                            break;
                        case SLOW:
                            ui.updateSlowPoints(++Preff.get().slowPoints);
                            break;
                        case SPEED:
                            ui.updateSpeedPoints(++Preff.get().speedPoints);
                            break;
                        default:
                            break;
                    }
                }
            }
            super.update();
            if (getX() < -getWidth() * 2) {
                isActive = false;
            }
            if (!isActive) {
                remove();
            }
        }

        @Override
        public void remove() {
            worldObjects.removeValue(this, true);
            bonusPool.free(this);
        }

        /**
         * Unlike Rocket and Pillar, a collected bonus spawns no explosion.
         */
        @Override
        public void destroy() {
            isActive = false;
        }

        public void collision(Fixture fixture) {
            // Only the first contact counts. It records the current position as the start of the
            // flight and stops the shaking.
            if(!hasCollided){
                moveToPlayer.set(getBody().getPosition());
                setShaking(0,0);
                hasCollided =true;
            }
        }
    }

    /**
     * Constant order does not follow point values. The award switch matches by name, so reordering
     * keeps scoring intact.
     */
    public enum BonusSort {
        KRYPTON3, KRYPTON7, KRYPTON1, NOVA, SLOW, SPEED
    }
}
