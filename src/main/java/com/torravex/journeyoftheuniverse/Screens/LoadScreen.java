/*
 * Draws a centred "Loading: N %" text each frame while Resources loads assets step by step through
 * its manager. When update() reports completion, it asks the game to build its screens and
 * switches to the main menu. Its font is disposed when the screen is hidden.
 */
package com.torravex.journeyoftheuniverse.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.torravex.journeyoftheuniverse.Resources;
import com.torravex.journeyoftheuniverse.Superman;
import com.torravex.journeyoftheuniverse.Utils;

public class LoadScreen implements Screen {
    private Superman game;
    private BitmapFont font;

    public LoadScreen(Superman game) {
        this.game = game;
        Gdx.app.log("LoadScreen", "current: LoadScreen");
        // The no-argument BitmapFont uses libGDX's built-in font, so the loading screen needs none
        // of the assets still being loaded.
        font = new BitmapFont();
    }

    @Override
    public void render(float delta) {
        SpriteBatch batch = Resources.getInstance().batch;

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        drawProgress(batch);

        // loadScreens runs only after loading completes, because the other screens fetch atlas
        // regions from the manager as soon as they are built.
        if (Resources.getInstance().update()) {
            Gdx.app.log("LoadScreen", "switch to mainMenu");

            game.loadScreens();
            game.setScreen(game.mainMenu);
        }
    }

    private void drawProgress(SpriteBatch batch) {
        // getProgress returns 0–1. Multiplying by 100 and casting truncates, so 0.456 shows as
        // "Loading: 45 %".
        String progressString = Utils.createString("Loading: ", (int) (Resources.getInstance().getManager().getProgress() * 100), " %");

        float width = font.getBounds(progressString).width;
        float height = font.getBounds(progressString).height;

        batch.begin();
        // Subtracting half the text bounds from the screen centre centres the string. For example,
        // 200-pixel-wide text on an 800-pixel screen starts at x 300.
        font.draw(batch, progressString, (Gdx.graphics.getWidth() / 2) - (width / 2), (Gdx.graphics.getHeight() / 2) - (height / 2));
        batch.end();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
        font.dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
}
