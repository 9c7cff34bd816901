/*
 * Shows the end-of-run screen with a score label and buttons to submit the score, replay, or
 * return to the menu. Construction builds the viewport, a stage on the shared Resources batch, a
 * skin of fonts and atlas regions, the background, and every widget, all once. setScore must be
 * called after construction to fill in both the label and the value the Submit listener sends.
 * Until then the label reads "Your score:" and score is 0. show hands input to the stage, and
 * resize only recentres the background.
 */
package com.torravex.journeyoftheuniverse.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.torravex.journeyoftheuniverse.Constants;
import com.torravex.journeyoftheuniverse.Resources;
import com.torravex.journeyoftheuniverse.Superman;

public class GameOver implements Screen {
    private Stage stage;
    private Skin skin;
    private ExtendViewport viewport;
    private Sprite background;
    private Superman game;
    private Label scoreLabel;
    /**
     * The last value given to setScore; the Submit listener reads it at click time.
     */
    private int score;

    public GameOver(Superman mainGame){
        game = mainGame;
        viewport = new ExtendViewport(Constants.WindowWidth,Constants.WindowHeight,960,640);
        // Sizes the world now so createStage reads the actual world size.
        viewport.update(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
        stage = new Stage(viewport, Resources.getInstance().batch);

        skin = new Skin();
        fillSkin();

        background = new Sprite(Resources.getInstance().getBg("bg3"));
        background.setSize(960,640);
        background.setAlpha(0.4f);


        // Must follow fillSkin, whose fonts and drawables it looks up.
        createStage();
    }
    private void fillSkin(){

        skin.addRegions(Resources.getInstance().getManager().get("sprites/sprites.txt"));

        BitmapFont supermanFont20 = new BitmapFont(Gdx.files.internal("fonts/supermanFont20.fnt"),
                skin.getRegion("supermanFont20"));

        BitmapFont supermanFont = new BitmapFont(Gdx.files.internal("fonts/supermanFont34.fnt"),
                skin.getRegion("supermanFont34"));
        // A separate instance of the 34 font, so the 1.5 scale applies only to big and default
        // keeps its normal size.
        BitmapFont supermanFontBig = new BitmapFont(Gdx.files.internal("fonts/supermanFont34.fnt"),
                skin.getRegion("supermanFont34"));
        supermanFontBig.setScale(1.5f);
        skin.add("default", supermanFont);
        skin.add("small",supermanFont20);
        skin.add("big", supermanFontBig);

    }

    private void createStage(){
        float screenWidth = viewport.getWorldWidth();
        float screenHeight = viewport.getWorldHeight();
        /////////////////// creating and adding Actors on stage
        Label.LabelStyle headerStyle = new Label.LabelStyle();
        headerStyle.font = skin.getFont("big");
        Label header = new Label("Game OVER",headerStyle);
        header.setCenterPosition(screenWidth/2,screenHeight-70);
        stage.addActor(header);

        Label.LabelStyle scoreStyle = new Label.LabelStyle();
        scoreStyle.font = skin.getFont("default");
        scoreStyle.fontColor = new Color(0.32156864f, 0.90980393f, 0.59607846f, 1);
        scoreLabel = new Label("Your score:",scoreStyle);
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setCenterPosition(screenWidth/2,screenHeight/2 + 50);
        stage.addActor(scoreLabel);

        /////////////////////////////

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = skin.getFont("default");
        style.fontColor = Color.YELLOW;
        style.up = skin.getDrawable("button");
        style.down = skin.newDrawable("button",Color.LIGHT_GRAY);
        TextButton submitButton = new TextButton("Submit",style);
        submitButton.setSize(230,75);
        submitButton.setCenterPosition(screenWidth/2, screenHeight/2 - 40);
        // Tints only this actor green; Replay shares the style but not this colour.
        submitButton.setColor(Color.GREEN);
        // Scales only this label, leaving the shared default font unchanged for Replay.
        submitButton.getLabel().setFontScale(1.2f);
        submitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sends the stored score, not the label text; if setScore was never called, it
                // sends 0.
                Superman.googleServices.submitScore(score);
            }
        });
        stage.addActor(submitButton);

        // Reuses the Submit style, so both buttons share font, colour and drawables.
        TextButton playBtn = new TextButton("Replay",style);
        playBtn.setSize(200,65);
        playBtn.setCenterPosition(screenWidth/2, 70);

        playBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // setScreen calls the empty hide here, so the label and score persist until the
                // next setScore.
                game.setScreen(game.gameScreen);
            }
        });
        stage.addActor(playBtn);

        TextButton.TextButtonStyle back = new TextButton.TextButtonStyle();
        back.font = skin.getFont("small");
        back.fontColor = Color.YELLOW;
        back.up = skin.getDrawable("button");
        back.down = skin.newDrawable("button",Color.LIGHT_GRAY);
        TextButton backbt = new TextButton("Menu",back);
        backbt.setSize(120,40);
        backbt.setCenterPosition(screenWidth/2 - 200, 60);

        backbt.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(game.mainMenu);
            }
        });
        stage.addActor(backbt);


    }

    /**
     * Must run after the constructor, which creates scoreLabel. For 42, the label reads "Your
     * score: 42" and 42 is what Submit sends.
     */
    public void setScore(int score){
        scoreLabel.setText("Your score: "+score);
        this.score = score;
    }
    @Override
    public void render(float delta) {
        stage.act();
        SpriteBatch batch = Resources.getInstance().batch;

        Gdx.gl.glClearColor(0,0,0,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(viewport.getCamera().combined);
        batch.begin();
        background.draw(batch);

        // Ended before stage.draw, which begins the same shared batch itself.
        batch.end();
        stage.draw();
    }

    @Override
    public void show() {
        // Points input at this stage so its buttons receive clicks.
        Gdx.input.setInputProcessor(stage);
        Superman.adsServices.showWall(null);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }
    private void updateBg(){
        // For a 960 by 600 world, centerX is 0 and centerY is -(640-600)/2 = -20, which trims
        // equal 20-unit bands from the top and bottom.
        float centerX = -(background.getWidth()-viewport.getWorldWidth())/2.0f;
        float centerY = -(background.getHeight()-viewport.getWorldHeight())/2.0f;
        background.setPosition(centerX, centerY);
    }
    @Override
    public void resize(int width, int height) {
        // true recentres the camera so world coordinates start at the bottom-left, as createStage
        // assumes; updateBg then reads the new size.
        viewport.update(width,height,true);
        updateBg();

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        Gdx.app.log("GameOver", "disposing");
        // The stage leaves the shared batch alone, and skin.dispose also disposes its three fonts.
        stage.dispose();
        skin.dispose();

    }
}
