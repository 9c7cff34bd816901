/*
 * Builds one parallax layer. It copies each sprite, scales it to the viewport height, widens it to
 * at least the viewport width, and lays the copies side by side along x, each with its own camera.
 */
package com.torravex.journeyoftheuniverse.Handlers;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;

public class BackgroundLayer {
    public Vector2 speed = new Vector2(1, 0);
    public OrthographicCamera camera;
    public Sprite[] spriteLayer;

    public BackgroundLayer(Sprite[] layer, Vector2 speed, Viewport viewport) {
        this.camera = new OrthographicCamera();
        camera.setToOrtho(false, viewport.getWorldWidth(), viewport.getWorldHeight());

        this.speed.set(speed);
        this.spriteLayer = new Sprite[layer.length];

        for (int i = 0; i < layer.length; i++) {
            Sprite sprite = new Sprite(layer[i]);

            //resize
            float scale = camera.viewportHeight / sprite.getHeight();
            sprite.setSize(sprite.getWidth() * scale, camera.viewportHeight);

            // Example: a 840x480 viewport and a 1000x400 image give scale 1.2 and size 1200x480,
            // so the second copy starts at x=1200.
            if (sprite.getWidth() < camera.viewportWidth)
                sprite.setSize(camera.viewportWidth, sprite.getHeight());
            sprite.setPosition(i * sprite.getWidth(), 0);
            spriteLayer[i] = sprite;
        }

    }
}
