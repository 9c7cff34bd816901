/*
 * libGDX Game entry point that receives the platform's Google-services and ads interfaces, keeps
 * them in static fields, and starts at LoadScreen. create() sets the log level, audio flags, tween
 * accessors for cameras and sprites, and back-key capture before showing the first screen. The
 * four main screens are built only when loadScreens() is called, and pause and dispose both save
 * the preferences.
 */
package com.torravex.journeyoftheuniverse;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.torravex.journeyoftheuniverse.Handlers.AudioManager;
import com.torravex.journeyoftheuniverse.Screens.BuyScreen;
import com.torravex.journeyoftheuniverse.Screens.GameOver;
import com.torravex.journeyoftheuniverse.Screens.GameScreen;
import com.torravex.journeyoftheuniverse.Screens.LoadScreen;
import com.torravex.journeyoftheuniverse.Screens.MainMenu;
import com.torravex.journeyoftheuniverse.Services.ADServices;
import com.torravex.journeyoftheuniverse.Services.IGoogleServices;
import com.torravex.journeyoftheuniverse.Tweens.CameraAccessor;
import com.torravex.journeyoftheuniverse.Tweens.SpriteAccessor;

public class Superman extends Game {
    public MainMenu mainMenu;
    public GameOver gameOverScreen;
    public BuyScreen buyScreen;
    public GameScreen gameScreen;


    private FPSLogger fps;

    public static IGoogleServices googleServices;
    public static ADServices adsServices;

    public Superman(IGoogleServices services, ADServices ads) {
        this.fps = new FPSLogger();
        // These are statics set through the instance, so the last constructed Superman's services
        // are the ones all code sees.
        this.googleServices = services;
        this.adsServices = ads;
    }

    public void create() {
        // LOG_NONE also silences the FPS logger and the disposing message.
        Gdx.app.setLogLevel(Application.LOG_NONE);
        //audio manageris
        AudioManager.getInstance().init();

        Tween.registerAccessor(OrthographicCamera.class, new CameraAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        Gdx.input.setCatchBackKey(true);

        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);

        //pirmas langas, kraunamas resursai
        setScreen(new LoadScreen(this));

    }

    public void loadScreens() {
        gameScreen = new GameScreen(this);
        mainMenu = new MainMenu(this);
        buyScreen = new BuyScreen(this);
        gameOverScreen = new GameOver(this);
    }

    private void disposeScreens() {
        // gameScreen stands for all four, since loadScreens creates them together.
        if (gameScreen != null) {
            gameScreen.dispose();
            mainMenu.dispose();
            buyScreen.dispose();
            gameOverScreen.dispose();
        }
    }

    public void render() {
        fps.log();

        // After the active screen renders, the shared batch's render-call counter is reset so each
        // frame counts from zero.
        super.render();

        //resursai
        Resources.getInstance().batch.totalRenderCalls = 0;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void pause() {
        //issaugome savo preference
        Preff.get().save();
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        //Ad servisas
        adsServices.refreshAds();
    }

    @Override
    public void dispose() {
        // Preferences are saved before the screens and resources are torn down.
        Preff.get().save();
        super.dispose();
        disposeScreens();
        Resources.getInstance().dispose();
        Gdx.app.log("app", "disposing...");
    }

}
