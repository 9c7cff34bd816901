/*
 * Runs the main menu: an ExtendViewport sized between the minimum window constants and 960×640, a
 * 960×640 background sprite kept centred in that world, and a stage with four stacked buttons and
 * a title image. The play button opens the buy screen, high score and rate call the game's Google
 * services, and exit shows an ad wall before quitting. Actor positions are computed once from the
 * world size at construction, while the background is re-centred on every resize. show() fades the
 * stage in and slides the title in from the left.
 */
package com.torravex.journeyoftheuniverse.Screens;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.torravex.journeyoftheuniverse.Constants;
import com.torravex.journeyoftheuniverse.Resources;
import com.torravex.journeyoftheuniverse.Services.ADServices;
import com.torravex.journeyoftheuniverse.Superman;

public class MainMenu implements Screen {
    private Image titleImg;
    private Superman game;
    private ExtendViewport viewport;
    private Stage stage;
    private Skin skin;
    private TweenManager tweenManager;
    private Sprite background;

    public MainMenu(Superman game) {
        this.game = game;
        viewport = new ExtendViewport(Constants.WindowWidth, Constants.WindowHeight, 960, 640);
        // Updating the viewport here sets its world size before createStage reads getWorldWidth
        // and getWorldHeight for button positions.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        stage = new Stage(viewport, Resources.getInstance().batch);
        skin = new Skin();
        fillSkin();

        background = new Sprite(Resources.getInstance().getBg("menu_bg"));
        background.setSize(960, 640);

        createStage();

        tweenManager = new TweenManager();
    }

    private void updateBg() {
        // Centres the 960×640 background in the world by cropping equally on each side. With a
        // world width of 800, x is -(960-800)/2 = -80, so 80 pixels are hidden on the left and
        // right.
        float xAmount = -(background.getWidth() - viewport.getWorldWidth()) / 2;
        float yAmount = -(background.getHeight() - viewport.getWorldHeight()) / 2;
        background.setPosition(xAmount, yAmount);
    }

    private void createStage() {
        float screenWidth = viewport.getWorldWidth();
        float screenHeight = viewport.getWorldHeight();

        Button.ButtonStyle btnStyle = new Button.ButtonStyle();
        btnStyle.up = skin.getDrawable("playBtn");

        Button playGameBtn = new Button(btnStyle);
        // Every button's right edge sits 80 units in from the world's right edge. Vertical centres
        // step down by 70 from screenHeight - 200, so on a 640-high world they fall at 440, 370,
        // 300 and 230.
        playGameBtn.setPosition(screenWidth - 80 - playGameBtn.getWidth(),
                screenHeight - 200 - playGameBtn.getHeight() / 2);

        playGameBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(game.buyScreen);
            }
        });

        stage.addActor(playGameBtn);

        Button.ButtonStyle highScoreStyle = new Button.ButtonStyle();
        highScoreStyle.up = skin.getDrawable("highscore");
        
        Button highScoreBtn = new Button(highScoreStyle);
        highScoreBtn.setPosition(screenWidth - 80 - highScoreBtn.getWidth(),
                screenHeight - 200 - 70 - highScoreBtn.getHeight() / 2);

        highScoreBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Superman.googleServices.showScores();
            }
        });

        stage.addActor(highScoreBtn);

        Button.ButtonStyle rateStyle = new Button.ButtonStyle();
        rateStyle.up = skin.getDrawable("gameofday");

        Button rateBtn = new Button(rateStyle);
        rateBtn.setPosition(screenWidth - 80 - rateBtn.getWidth(),
                screenHeight - 200 - 70 - 70 - rateBtn.getHeight() / 2);

        rateBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Superman.googleServices.rateGame();
            }
        });

        stage.addActor(rateBtn);

        Button.ButtonStyle styleExit = new Button.ButtonStyle();
        styleExit.up = skin.getDrawable("exit");
        Button exitBtn = new Button(styleExit);
        exitBtn.setPosition(screenWidth - 80 - exitBtn.getWidth(),
                screenHeight - 200 - 70 - 70 - 70 - exitBtn.getHeight() / 2);
        exitBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The app exits only from the ad service's callback, so quitting waits until the
                // wall is dismissed.
                Superman.adsServices.showWall(new ADServices.CallBack() {
                    @Override
                    public void callBack() {
                        Gdx.app.exit();
                    }
                });
            }
        });
        stage.addActor(exitBtn);

        titleImg = new Image(skin.getDrawable("menu_title"));
        // screenWidth - 550 is the title's resting x, which show() reuses as the end of its
        // slide-in.
        titleImg.setPosition(screenWidth - 550, screenHeight - 80 - titleImg.getHeight() / 2);
        stage.addActor(titleImg);
    }

    private void fillSkin() {
        skin.addRegions(Resources.getInstance().getManager().get("sprites/sprites.txt"));
        BitmapFont font24 = new BitmapFont(
                Gdx.files.internal("fonts/supermanFont20.fnt"), skin.getRegion("supermanFont20"));
        BitmapFont font40 = new BitmapFont(
                Gdx.files.internal("fonts/supermanFont34.fnt"), skin.getRegion("supermanFont34"));
        skin.add("default", font40);
        skin.add("default24", font24);
    }


    @Override
    public void render(float delta) {
        // The tween manager is only advanced here; nothing in this class registers tweens with it.
        tweenManager.update(delta);

        stage.act();

        SpriteBatch batch = Resources.getInstance().batch;
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(viewport.getCamera().combined);

        batch.begin();
        // The background is drawn without blending so its pixels simply overwrite the cleared
        // buffer. Blending is turned back on before the stage draws, so the stage's alpha fade
        // still works.
        batch.disableBlending();
        background.draw(batch);
        batch.enableBlending();
        batch.end();

        stage.draw();
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        // As with the title below, the instant action was added first, so it runs first in the
        // same act step. The stage becomes transparent, then fades to full opacity over 1 second
        // each time the menu is shown.
        stage.addAction(Actions.alpha(0));
        stage.addAction(Actions.alpha(1, 1));

        // The title jumps to just past the left edge (x = -its width), then slides back to its
        // resting x over 1.2 seconds.
        titleImg.addAction(Actions.moveTo(-titleImg.getWidth(), titleImg.getY()));
        titleImg.addAction(Actions.moveTo(viewport.getWorldWidth() - 550, titleImg.getY(), 1.2f));
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera on the new world. The shared batch's projection is also
        // set, although render sets it again every frame.
        viewport.update(width, height, true);
        Resources.getInstance().batch.setProjectionMatrix(viewport.getCamera().combined);
        updateBg();
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        Gdx.app.log("mainMenu", "disposing");
        // The stage was built with the shared batch from Resources and does not own it, so
        // disposing the stage leaves that batch alive for other screens.
        stage.dispose();
        skin.dispose();
    }
}
