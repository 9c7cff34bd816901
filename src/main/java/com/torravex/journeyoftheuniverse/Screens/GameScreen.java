/*
 * Runs one round of play: it builds a Box2D world, a camera measured in meters, a viewport and a
 * scene2d stage, then lets a Ticker drive fixedTick at a fixed step, interpolate between steps and
 * variableTick once per frame. Collisions raised during world.step end a round through
 * gameOverCollide, and the next fixed tick moves to the game-over screen. show resets the player,
 * the objects and the shared speed and event values in Constants, then starts spawn timers that
 * reschedule themselves on the tween manager. Speed, slow and nova events spend points from Preff
 * and undo themselves through delayed tween callbacks.
 */
package com.torravex.journeyoftheuniverse.Screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.torravex.journeyoftheuniverse.Constants;
import com.torravex.journeyoftheuniverse.Handlers.AudioManager;
import com.torravex.journeyoftheuniverse.Handlers.BackgroundMgr;
import com.torravex.journeyoftheuniverse.Handlers.Collisions;
import com.torravex.journeyoftheuniverse.Objects.Player;
import com.torravex.journeyoftheuniverse.Objects.WorldObjects;
import com.torravex.journeyoftheuniverse.Preff;
import com.torravex.journeyoftheuniverse.Resources;
import com.torravex.journeyoftheuniverse.Superman;
import com.torravex.journeyoftheuniverse.Ticker;
import com.torravex.journeyoftheuniverse.Tweens.CameraAccessor;

public class GameScreen implements Screen, Ticker.OnTick{
    /**
     * PAUSED blocks all simulation until show sets RUNNING; NEW marks a game over that is waiting
     * for the next fixed tick.
     */
    private Constants.GameState Gamestate = Constants.GameState.PAUSED;
    /**
     * The Ticker calls back into this screen, and render feeds it each frame's delta.
     */
    private Ticker ticker = new Ticker(this, Constants.simulationStep);
    private OrthographicCamera camera;
    private Viewport viewport;
    private Stage stage;
    private TweenManager tweenManager;
    private World world;
    private BackgroundMgr bgMgr;
    private GameScreenUI ui;
    private Player player;
    private WorldObjects worldObjects;
    public Superman game;

    // ----------- CONSTRUCTOR
    public GameScreen(Superman game){
        this.game = game;
        // createCamera also assigns the viewport field, so it must run before BackgroundMgr and
        // Stage are built, or they would receive a null viewport.
        camera = createCamera();
        tweenManager = new TweenManager();
        // Gravity points down along y at 10 units per second squared, and bodies at rest may
        // sleep.
        world = new World(new Vector2(0,-10),true);
        world.setContactListener(new Collisions(this));
        bgMgr = new BackgroundMgr(viewport);
        stage = new Stage(viewport,Resources.getInstance().batch);
        ui = new GameScreenUI(this,stage);
        player = new Player(camera,world);
        worldObjects = new WorldObjects(this);
    }

    // ----------- GETTERS
    public GameScreenUI getUI()
    {
        return ui;
    }

    public OrthographicCamera getCamera()
    {
        return camera;
    }

    public World getWorld() {
        return world;
    }

    public Player getPlayer()
    {
        return player;
    }

    // ----------- INPUT
    private void initInput(){
        // The stage is asked first, so a touch that a UI widget handles is consumed before the
        // adapter sees it; touches anywhere else set the player's touched flag.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(new InputAdapter(){
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                player.setTouched(true);
                return true;
            }
            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                player.setTouched(false);
                return true;
            }
        });
        // This replaces the previous screen's processor, and resetScreen calls it on every show.
        Gdx.input.setInputProcessor(multiplexer);
    }

    // ----------- UPDATE
    @Override
    public void fixedTick() {
        if(Gamestate == Constants.GameState.PAUSED) return;

        // NEW is set by gameOverCollide, which Collisions can call during world.step. The screen
        // switch therefore happens at the start of the next fixed tick, after the step that
        // detected the hit has finished. The state leaves NEW first, so the remaining ticks of
        // this frame do not switch again.
        if(Gamestate == Constants.GameState.NEW){
            Gamestate = Constants.GameState.PAUSED;
            game.gameOverScreen.setScore(player.getScore());
            game.setScreen(game.gameOverScreen);
            return;
        }

        // Positions are saved before the step so that interpolate can blend the pre-step and
        // post-step states by alpha.
        player.setPreviousPos();
        worldObjects.savePrevPos();

        // The world steps with 6 velocity iterations and 2 position iterations.
        world.step(Constants.simulationStep, 6, 2);

        bgMgr.update();
        worldObjects.updateAll();
        player.update();

        ui.updateScore(player.getScore());

        stage.act(Constants.simulationStep);

        // Speed ramps up only in NORMAL or NOVA; SPEED and SLOW set gameSpeed themselves and
        // restore it when they end. At 1.0002 per tick, 1000 ticks raise speed by about 22%, while
        // inside the 2.5 to 4.5 band 1000 ticks add only about 5%.
        if(Constants.getCurrentEvent() == Constants.EVENT.NORMAL || Constants.getCurrentEvent() == Constants.EVENT.NOVA)
        {
            if(Constants.gameSpeed > 2.5 && Constants.gameSpeed < 4.5){
                Constants.gameSpeed *= 1.00005f;
            }else{
                Constants.gameSpeed *= 1.0002f;
            }
        }
    }

    @Override
    public void interpolate(float alpha) {
        // Skipping interpolation while paused or pending game over leaves drawn positions frozen.
        if(Gamestate != Constants.GameState.PAUSED && Gamestate != Constants.GameState.NEW) {
            player.interpolate(alpha);
            worldObjects.interpolateAll(alpha);
        }
    }

    @Override
    public void variableTick(float delta)
    {
        if(Gamestate != Constants.GameState.PAUSED && Gamestate != Constants.GameState.NEW) {
            // Tweens use frame time only while running, so event durations, spawn timers and
            // shakes all stop during a pause.
            tweenManager.update(delta);
        }
    }

    // ----------- Screen methods
    @Override
    public void render(float delta) {
        // The ticker runs first so drawing uses positions from this frame's steps.
        ticker.update(delta);

        SpriteBatch batch = Resources.getInstance().batch;
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // The background is drawn before the batch takes the world camera's projection, which is
        // in meters rather than viewport units.
        bgMgr.draw(batch);

        batch.setProjectionMatrix(camera.combined);

        batch.begin();

        worldObjects.drawAll();

        player.draw();

        batch.end();

        // The stage is drawn last so the UI sits over the world.
        stage.draw();
    }

    @Override
    public void show() {
        resetScreen();
        ui.show();
        // resetScreen set the stage alpha to 0, so this fades it to full over 0.6 s.
        stage.addAction(Actions.fadeIn(0.6f));
        AudioManager.getInstance().playMusic(Resources.getInstance().getManager().get("sounds/backgroundMusic.mp3"),true);
        createTimers();
        updatePoints();
        // RUNNING is set last, so no fixed tick runs until the reset and the timers are in place.
        Gamestate = Constants.GameState.RUNNING;
    }

    private void resetScreen(){
        initInput();
        // The current window size is applied to the viewport, the background and the world camera.
        resize(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
        stage.addAction(Actions.alpha(0));
        ui.getPauseWindow().setVisible(false);
        worldObjects.resetAll();
        player.reset();
        // gameSpeed and the event are static values in Constants; hide kills pending tweens, so an
        // event that never reached its end callback would otherwise carry into the next round.
        Constants.gameSpeed = 1;
        Constants.setCurrentEvent(Constants.EVENT.NORMAL);
    }

    @Override
    public void hide() {
        AudioManager.getInstance().stopAll();
        // This drops pending event endings, spawn timers and shakes; show creates the timers
        // again.
        tweenManager.killAll();
        Gdx.app.log("gamescreen","hiding...");
    }

    @Override
    public void pause() {
        // The guard keeps an already paused game from logging and pausing audio again.
        if(Gamestate != Constants.GameState.PAUSED){
            Gamestate = Constants.GameState.PAUSED;
            ui.getPauseWindow().setVisible(true);
            AudioManager.getInstance().pauseAll();
            Gdx.app.log("gamescreen","pause...");
        }
    }

    /**
     * Screen.resume does not restart play, so the game stays paused until this method runs.
     */
    public void resumeGame(){
        ui.getPauseWindow().setVisible(false);
        Gamestate = Constants.GameState.RUNNING;
        AudioManager.getInstance().resumeAll();
    }

    @Override
    public void resume() {
        // Audio stays paused after the app resumes, and pauseSounds runs once more 0.2 s later on
        // a libGDX Timer.
        AudioManager.getInstance().pauseAll();
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                AudioManager.getInstance().pauseSounds();
            }
        },0.2f);
        Gdx.app.log("gamescreen","resume..");
    }

    @Override
    public void dispose() {
        world.dispose();
        stage.dispose();
        ui.dispose();
        Gdx.app.log("gamescreen","disposing...");
    }

    @Override
    public void resize(int width,int height) {
        // Passing true centers the stage camera on the new world size.
        viewport.update(width,height,true);
        bgMgr.resize(width,height);
        // The world camera spans the viewport's world size divided by pixelPerMeter, so physics
        // and drawing share meter units.
        camera.setToOrtho(false,viewport.getWorldWidth()/Constants.pixelPerMeter,viewport.getWorldHeight()/Constants.pixelPerMeter);
    }

    // ----------- METHODS
    private void updatePoints(){
        ui.updatePoints(Preff.get().points);
        ui.updateNovaPoints(Preff.get().novaPoints);
        ui.updateSpeedPoints(Preff.get().speedPoints);
        ui.updateSlowPoints(Preff.get().slowPoints);
    }

    private OrthographicCamera createCamera(){
        // The world is at least 588 by 480 units and may grow to 1092 wide; height is fixed at
        // 480. A 16:9 window gives about 853 by 480, and a 4:3 window gives 640 by 480.
        viewport = new ExtendViewport(588.0f,480.0f,1092.0f,480.0f);
        viewport.update(Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),true);
        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(false,viewport.getWorldWidth()/Constants.pixelPerMeter,viewport.getWorldHeight()/Constants.pixelPerMeter);
        return camera;
    }

    public void speedEvent(){
        // Only one event can run at a time; a request during another event is ignored without a
        // message.
        if(Constants.getCurrentEvent() != Constants.EVENT.NORMAL) return;
        if(Preff.get().speedPoints < 1){
            stage.addActor(ui.createMessage("You have no currency!"));
        }else{
            Preff.get().speedPoints--;
            ui.updateSpeedPoints(Preff.get().speedPoints);
            Constants.setCurrentEvent(Constants.EVENT.SPEED);
            final long soundID = AudioManager.getInstance().playSound(Resources.getInstance().getManager().get("sounds/sonic.wav"),false);
            // Adding 5 now and subtracting 5 later gives back the pre-event speed, because
            // fixedTick does not ramp speed during SPEED.
            Constants.gameSpeed += 5;
            shakeCameras(10f);
            player.setSpeedActive(true);
            ui.timeLeftEvent(10);
            // The 10 s delay counts only running time, so pausing lengthens the event in
            // wall-clock time.
            Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    Constants.setCurrentEvent(Constants.EVENT.NORMAL);
                    AudioManager.getInstance().stopSound(soundID);
                    Constants.gameSpeed -= 5;
                    player.setSpeedActive(false);
                }
            }).delay(10f).start(tweenManager);
        }
    }

    public void slowEvent(){
        if(Constants.getCurrentEvent() != Constants.EVENT.NORMAL) return;
        if(Preff.get().slowPoints < 1){
            stage.addActor(ui.createMessage("You have no currency!"));
        }else{
            Preff.get().slowPoints--;
            ui.updateSlowPoints(Preff.get().slowPoints);
            Constants.setCurrentEvent(Constants.EVENT.SLOW);
            // The speed is captured so the end callback restores that exact value; SLOW does not
            // ramp in fixedTick, so no growth is lost.
            final float currentSpeed = Constants.gameSpeed;
            final long soundID = AudioManager.getInstance().playSound(Resources.getInstance().getManager().get("sounds/slowmotion.wav"),false);
            // The slow speed is absolute, whatever the current speed was.
            Constants.gameSpeed = 0.8f;
            ui.timeLeftEvent(5);
            Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    Constants.setCurrentEvent(Constants.EVENT.NORMAL);
                    AudioManager.getInstance().stopSound(soundID);
                    Constants.gameSpeed = currentSpeed;
                }
            }).delay(5f).start(tweenManager);
        }
    }

    public void novaEvent(){
        if(Constants.getCurrentEvent() != Constants.EVENT.NORMAL) return;
        if(Preff.get().novaPoints < 1){
            stage.addActor(ui.createMessage("You have no currency!"));
        }else{
            Preff.get().novaPoints--;
            ui.updateNovaPoints(Preff.get().novaPoints);
            Constants.setCurrentEvent(Constants.EVENT.NOVA);
            player.setNovaBodyActive(true);
            ui.timeLeftEvent(20);
            final long soundID = AudioManager.getInstance().playSound(Resources.getInstance().getManager().get("sounds/nova.wav"),true);
            Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    Constants.setCurrentEvent(Constants.EVENT.NORMAL);
                    player.setNovaBodyActive(false);
                    AudioManager.getInstance().stopSound(soundID);
                }
            }).delay(20f).start(tweenManager);
        }
    }

    public void gameOverCollide(){
        Gamestate = Constants.GameState.NEW;
    }

    public void shakeCameras(float time)
    {
        // If either camera is already being tweened the call returns, so overlapping shakes cannot
        // pile up offsets.
        if(tweenManager.containsTarget(camera) || tweenManager.containsTarget(stage.getCamera())) return;

        // Each cycle moves -20, +40, -20, which nets to zero over 0.21 s. For 10 s, (int)(10/0.21)
        // gives 47 repeats, so there are 48 cycles, about 10.08 s.
        Timeline.createSequence()
                .push(Tween.to(stage.getCamera(),CameraAccessor.POSITION_X,0.07f).targetRelative(-20))
                .push(Tween.to(stage.getCamera(),CameraAccessor.POSITION_X,0.07f).targetRelative(40))
                .push(Tween.to(stage.getCamera(),CameraAccessor.POSITION_X,0.07f).targetRelative(-20))
                .repeat((int)(time/(0.21f)),0)
                .start(tweenManager);
        // The same shake runs on the world camera, with 7 pixels converted to meters.
        Timeline.createSequence()
                .push(Tween.to(camera,CameraAccessor.POSITION_X,0.07f).targetRelative(-7.0f/Constants.pixelPerMeter))
                .push(Tween.to(camera,CameraAccessor.POSITION_X,0.07f).targetRelative(14.0f/Constants.pixelPerMeter))
                .push(Tween.to(camera,CameraAccessor.POSITION_X,0.07f).targetRelative(-7.0f/Constants.pixelPerMeter))
                .repeat((int)(time/(0.21f)),0)
                .start(tweenManager);
    }

    /**
     * Each callback schedules itself again through this, so spawning loops until hide kills the
     * tween manager.
     */
    private void createTimers()
    {
        // ROCKET timer
        Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                worldObjects.spawnObject(Constants.Objects.Rocket);
                // The integer random range includes both ends, so the next rocket comes after 1 to
                // 30 whole seconds.
                Tween.call(this).delay(MathUtils.random(1,30)).start(tweenManager);
            }
        }).delay(MathUtils.random(10,20)).start(tweenManager);

        // PILLAR timer
        Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                worldObjects.spawnObject(Constants.Objects.Pillar);
                // Pillar gaps shrink as the score rises. At score 0 the next pillar comes after 10
                // to 14 s; at 20000, t is 0.5, so the gap is 2+4=6 to 2+7.5=9.5 s; from 40000 on
                // it is 2 to 5 s.
                int baseTime = 2;
                float minTime = baseTime;
                float maxTime = 5;
                if(player.getScore() < 40000) {
                    minTime = baseTime + MathUtils.lerp(8f,0.0f,player.getScore()/40000.0f);
                    maxTime = baseTime + MathUtils.lerp(12f,3f,player.getScore()/40000.0f);
                }
                Tween.call(this).delay(MathUtils.random(minTime,maxTime)).start(tweenManager);
            }
        }).delay(MathUtils.random(10,20)).start(tweenManager);

        // BONUS timer
        Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                worldObjects.spawnObject(Constants.Objects.Bonus);
                // Bonuses come every 5 to 30 whole seconds, the same range as the first delay.
                Tween.call(this).delay(MathUtils.random(5,30)).start(tweenManager);
            }
        }).delay(MathUtils.random(5,30)).start(tweenManager);

    }
}
