/*
 * Scrolls and draws a parallax background. Each layer's camera moves right by its speed times
 * Constants.gameSpeed, and a sprite that falls fully behind the camera's left edge jumps ahead by
 * the layer's total width, giving an endless strip. A separate planet sprite drifts left in world
 * coordinates and is respawned past the right edge with a random image, scale and height once it
 * has passed x=0. draw renders each layer with its own camera, then the planet with the viewport
 * camera; the viewport must be an ExtendViewport or the constructor's cast fails.
 */
package com.torravex.journeyoftheuniverse.Handlers;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.torravex.journeyoftheuniverse.Constants;
import com.torravex.journeyoftheuniverse.Resources;
import com.torravex.journeyoftheuniverse.Utils;

public class BackgroundMgr {
    private BackgroundLayer[] layers;

    private Sprite customPlanetSprite = new Sprite();

    private ExtendViewport viewport;

    public BackgroundMgr(BackgroundLayer[] layers, Viewport viewport) {
        this.layers = layers;
        this.viewport = (ExtendViewport) viewport;
        spawnPlanet();
    }

    public BackgroundMgr(Viewport viewport) {
        // Default setup: five backdrop images at speed 0.1, then a star field used twice at 0.25,
        // so the star layer is drawn on top and moves faster.
        this(new BackgroundLayer[]{
                        new BackgroundLayer(new Sprite[]{
                                Resources.getInstance().getBg("bg1"),
                                Resources.getInstance().getBg("bg2"),
                                Resources.getInstance().getBg("bg3"),
                                Resources.getInstance().getBg("bg4"),
                                Resources.getInstance().getBg("bg5")}, new Vector2(0.1f, 0), viewport),
                        new BackgroundLayer(new Sprite[]{
                                Resources.getInstance().getBg("starField"),
                                Resources.getInstance().getBg("starField")}, new Vector2(0.25f, 0), viewport)
                }, viewport
        );
    }

    private void spawnPlanet() {
        int type = MathUtils.random(1, 3);
        // Default before the random pick; type always falls in 1..3, so one branch replaces it.
        Sprite planet = Resources.getInstance().getBg("planet1");

        if (type == 1) planet = Resources.getInstance().getBg("planet1");
        else if (type == 2) planet = Resources.getInstance().getBg("planet2");
        else if (type == 3) planet = Resources.getInstance().getBg("planet3");

        customPlanetSprite.set(planet);

        float scale = MathUtils.random(1, 1.5f);
        customPlanetSprite.setScale(scale);

        int offset = MathUtils.random(0, 500);
        customPlanetSprite.setCenter(viewport.getWorldWidth() + offset, MathUtils.random(-100, 500));
        // setX overrides the x that setCenter chose and keeps only its vertical centering, so the
        // planet starts at worldWidth + offset + 50.
        customPlanetSprite.setX(viewport.getWorldWidth() + offset + 50);
    }

    public void update() {

        for (int z = 0; z < layers.length; z++) {
            BackgroundLayer layer = layers[z];
            layer.camera.translate(layer.speed.x * Constants.gameSpeed, layer.speed.y * Constants.gameSpeed);

            final Sprite[] spriteLayer = layer.spriteLayer;
            for (int i = 0; i < spriteLayer.length; i++) {
                final Sprite sprite = spriteLayer[i];
                float spriteBoarder = sprite.getX() + sprite.getWidth();

                // Example: three 840-wide sprites at 0, 840 and 1680; once the camera's left edge
                // passes 840, the first sprite jumps by 3*840 to 2520.
                if (spriteBoarder < layer.camera.position.x - layer.camera.viewportWidth / 2)
                    sprite.translateX(spriteLayer.length * sprite.getWidth());
            }
        }

        customPlanetSprite.translateX(-0.4f * Constants.gameSpeed);
        // Respawns only after the scaled width has fully passed x=0.
        if (customPlanetSprite.getX() + customPlanetSprite.getWidth() * customPlanetSprite.getScaleX() < 0)
            spawnPlanet();
    }

    public void draw(SpriteBatch batch) {
        for (int z = 0; z < layers.length; z++) {
            BackgroundLayer layer = layers[z];
            layer.camera.update();
            batch.setProjectionMatrix(layer.camera.combined);
            batch.begin();
            // The first layer is drawn opaque because it is at the back; blending is turned back
            // on before end so later layers blend.
            if (z == 0) batch.disableBlending();
            final Sprite[] spriteLayer = layer.spriteLayer;
            for (int i = 0; i < spriteLayer.length; i++) {
                final Sprite sprite = spriteLayer[i];
                if (Utils.inFrustum(layer.camera, sprite)) sprite.draw(batch);
            }
            batch.enableBlending();
            batch.end();
        }

        batch.begin();
        batch.setProjectionMatrix(viewport.getCamera().combined);
        customPlanetSprite.draw(batch);
        batch.end();
    }

    public void resize(int width, int height) {
        for (int z = 0; z < layers.length; z++) {
            BackgroundLayer layer = layers[z];
            layer.camera.viewportWidth = viewport.getWorldWidth();
            layer.camera.viewportHeight = viewport.getWorldHeight();
            layer.camera.update();
        }
    }
}
