/*
 * Builds the in-game heads-up display on a stage owned by the caller: three power buttons for
 * slow, speed and nova, a pause button, score and points labels, a large countdown label, and a
 * pause dialog holding menu, resume, music and sound controls. Button and dialog clicks call
 * straight back into the GameScreen passed to the constructor. The screen pushes numbers in
 * through the update methods. Every drawable and font comes from one Skin filled from the sprite
 * atlas in Resources, so that atlas must be loaded before construction. show() slides the power
 * buttons up from below the stage on each call.
 */
package com.torravex.journeyoftheuniverse.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.torravex.journeyoftheuniverse.Handlers.AudioManager;
import com.torravex.journeyoftheuniverse.Preff;
import com.torravex.journeyoftheuniverse.Resources;
import com.torravex.journeyoftheuniverse.Utils;

public class GameScreenUI {
    public Dialog getPauseWindow() {
        return pauseWindow;
    }

    private float width, height;
    private Stage stage;
    private Skin skin;
    private TextButton slowBtn, speedBtn, novaBtn;
    private Button pauseBtn;
    private Label score, points, eventCounter;
    private Dialog pauseWindow;
    private TextButton menuBtn, resumeBtn;
    private CheckBox musicCheck, soundCheck;

    /**
     * Stage width and height are read once here, so later stage resizes do not move any of these
     * actors. Fonts registered in the skin are disposed with it in dispose().
     */
    public GameScreenUI(final GameScreen screen, Stage stage) {
        this.stage = stage;

        skin = new Skin();
        skin.addRegions(Resources.getInstance().getManager().get("sprites/sprites.txt"));

        width = stage.getWidth();
        height = stage.getHeight();

        BitmapFont font24 = new BitmapFont(
                Gdx.files.internal("fonts/supermanFont20.fnt"), skin.getRegion("supermanFont20"));
        BitmapFont font40 = new BitmapFont(
                Gdx.files.internal("fonts/supermanFont34.fnt"), skin.getRegion("supermanFont34"));
        skin.add("default", font40);
        skin.add("default24", font24);

        // The power buttons start just below the stage, with y equal to minus their own height,
        // and show() slides them up. On a 960-wide stage the slow button spans x 300–400 (centre
        // 350, 130 left of middle), speed spans 420–530, and nova spans 560–660 (centre 610, 130
        // right of middle).
        slowBtn = getButton("slowtimeBtn", new Vector2(70, 30), new Vector2(100, 100),
                new Vector2(width / 2 - 130 - 50, -100));
        slowBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.slowEvent();
            }
        });

        speedBtn = getButton("speedBtn", new Vector2(80, 30), new Vector2(110, 110),
                new Vector2(width / 2 - 60, -110));
        speedBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.speedEvent();
            }
        });

        novaBtn = getButton("novaBtn", new Vector2(70, 30), new Vector2(100, 100),
                new Vector2(width / 2 + 130 - 50, -100));
        novaBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.novaEvent();
            }
        });

        Button.ButtonStyle pauseBtnStyle = new Button.ButtonStyle();
        pauseBtnStyle.up = skin.getDrawable("pauseIcon");
        // The pressed state is the same icon tinted dark grey, so no separate pressed sprite is
        // needed.
        pauseBtnStyle.down = skin.newDrawable(pauseBtnStyle.up, Color.DARK_GRAY);

        pauseBtn = new Button(pauseBtnStyle);
        pauseBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.pause();
            }
        });
        pauseBtn.setSize(64, 64);
        // Sets the button in the bottom-right corner with a 5-pixel margin from the right and
        // bottom edges.
        pauseBtn.setPosition(width - pauseBtn.getWidth() - 5, 5);

        stage.addActor(slowBtn);
        stage.addActor(speedBtn);
        stage.addActor(novaBtn);
        stage.addActor(pauseBtn);

        Label.LabelStyle labelstyle = new Label.LabelStyle();
        labelstyle.font = skin.getFont("default");
        labelstyle.fontColor = Color.WHITE;

        score = new Label("0", labelstyle);
        score.setAlignment(Align.left);
        score.setPosition(30, height - score.getHeight() - 15);

        points = new Label("10", labelstyle);
        points.setAlignment(Align.right);
        // Uses score's height rather than its own so both labels sit on the same baseline; they
        // share one style, so the heights match anyway.
        points.setPosition(width - 120, height - score.getHeight() - 15);

        Image pointsIcon = new Image(Resources.getInstance().getSprite("crystal5"));
        pointsIcon.setPosition(width - pointsIcon.getWidth() - 30, height - pointsIcon.getHeight() - 10);

        stage.addActor(pointsIcon);
        stage.addActor(score);
        stage.addActor(points);

        // Hidden until timeLeftEvent counts down into its last five values. Scaling by 2 and
        // colouring red makes it a large centred warning.
        eventCounter = new Label("5", labelstyle);
        eventCounter.setAlignment(Align.center);
        eventCounter.setCenterPosition(width / 2, height / 2);
        eventCounter.setFontScale(2);
        eventCounter.setColor(Color.RED);
        eventCounter.setVisible(false);

        stage.addActor(eventCounter);

        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.background = skin.getDrawable("black");
        windowStyle.titleFont = skin.getFont("default");

        pauseWindow = new Dialog("Pause", windowStyle);
        pauseWindow.setMovable(false);
        // With transform off the dialog draws without a matrix push, which makes it cheaper to
        // draw. It also means it cannot be scaled or rotated by actions.
        pauseWindow.setTransform(false);
        pauseWindow.pad(50, 20, 20, 20);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = skin.getFont("default24");
        style.fontColor = Color.YELLOW;
        style.up = skin.getDrawable("button");
        style.down = skin.newDrawable("button", Color.LIGHT_GRAY);

        menuBtn = new TextButton("menu", style);
        menuBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Leaving for the main menu goes through the game's setScreen, which ends this
                // screen without calling resumeGame.
                screen.game.setScreen(screen.game.mainMenu);
            }
        });

        resumeBtn = new TextButton("resume", style);
        resumeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.resumeGame();
            }
        });

        pauseWindow.getButtonTable().add(menuBtn).size(150, 60).pad(20);
        pauseWindow.getButtonTable().add(resumeBtn).size(150, 60).pad(20);

        CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.font = skin.getFont("default24");
        checkBoxStyle.checkboxOff = skin.getDrawable("unchecked");
        checkBoxStyle.checkboxOn = skin.getDrawable("checked");

        musicCheck = new CheckBox("Music", checkBoxStyle);
        musicCheck.getImageCell().pad(10);
        musicCheck.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Button toggles its checked state in its own listener, which was added in the
                // CheckBox constructor before this one. So isChecked already holds the new value
                // when this runs.
                AudioManager.getInstance().setMusic(musicCheck.isChecked());
            }
        });

        soundCheck = new CheckBox("Sound", checkBoxStyle);
        soundCheck.getImageCell().pad(10);
        soundCheck.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().setSound(soundCheck.isChecked());
            }
        });

        pauseWindow.getContentTable().add(musicCheck);
        pauseWindow.getContentTable().add(soundCheck);
        pauseWindow.getContentTable().pad(20).padBottom(10);
    }

    /**
     * Each update method formats the int through Utils.createString with no prefix or suffix and
     * only replaces the label or button text.
     */
    public void updateScore(int s) {
        score.setText(Utils.createString(s, null, null));
    }

    public void updatePoints(int pts) {
        points.setText(Utils.createString(pts, null, null));
        // Both actions run in the same act step, and the instant alpha(0) runs first because it
        // was added first. The 0.7-second fade therefore always starts from transparent, even if a
        // previous fade was still running.
        points.addAction(Actions.alpha(0));
        points.addAction(Actions.alpha(1, 0.7f));
    }

    public void updateNovaPoints(int nPoints) {
        // The button's own text is the displayed count; getButton offsets it so it sits beside the
        // icon.
        novaBtn.setText(Utils.createString(nPoints, null, null));

    }

    public void updateSpeedPoints(int speedPts) {
        speedBtn.setText(Utils.createString(speedPts, null, null));
    }

    public void updateSlowPoints(int slwPts) {
        slowBtn.setText(Utils.createString(slwPts, null, null));
    }

    /**
     * The label's text holds the countdown state: each cycle parses it, decrements it and writes
     * it back. This works only while nothing else writes non-numeric text into eventCounter. Each
     * cycle takes about one second (instant alpha 1, then a 1-second fade). For example, timeLeft
     * 8 gives eight cycles: the text drops 7, 6, 5, the label becomes visible at 5, and it is
     * hidden again when the text reaches 0 after eight seconds.
     */
    public void timeLeftEvent(int timeLeft) {
        eventCounter.setVisible(false);
        eventCounter.setText(Integer.toString(timeLeft));
        eventCounter.addAction(
                Actions.repeat(timeLeft, Actions.sequence(
                                Actions.alpha(1),
                                Actions.alpha(0, 1),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This local shadows the method parameter; it is re-read
                                        // from the label each cycle.
                                        int timeLeft = Integer.parseInt(eventCounter.getText().toString());
                                        eventCounter.setText(Integer.toString(--timeLeft));
                                        if ((timeLeft <= 5) && (timeLeft >= 0))
                                            eventCounter.setVisible(true);
                                        if (timeLeft == 0) eventCounter.setVisible(false);
                                    }
                                })
                        )
                )
        );
    }

    /**
     * The label is returned without being added, so the caller must add it to a stage for the
     * actions to run. Over 1.5 seconds it drifts down from 80% to 70% of the stage height while
     * fading out, then removes itself from its parent.
     */
    public Label createMessage(String text) {
        Label.LabelStyle labelstyle = new Label.LabelStyle();
        labelstyle.font = skin.getFont("default");

        Label label = new Label("", labelstyle);
        label.setAlignment(Align.center);
        label.setPosition(width / 2, height * 0.8f);
        label.setText(text);
        label.addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(label.getX(), height * 0.7f, 1.5f),
                                Actions.fadeOut(1.5f)),
                        Actions.removeActor()
                ));
        return label;
    }

    /**
     * setChecked fires a change event rather than a click, so the AudioManager listeners above are
     * not triggered here. The checkboxes just mirror the stored Preff settings.
     */
    private void resetUI() {
        // Only y is reset to below the stage, so repeated show() calls replay the slide-in
        // animation from the same start.
        slowBtn.setPosition(slowBtn.getX(), -100);
        speedBtn.setPosition(speedBtn.getX(), -110);
        novaBtn.setPosition(novaBtn.getX(), -100);

        musicCheck.setChecked(Preff.get().musicSetting);
        soundCheck.setChecked(Preff.get().soundSetting);

        pauseWindow.show(stage);
    }

    /**
     * Each button slides up over 1 second with swingOut, which briefly overshoots its target (y 5,
     * or 10 for speed) before settling.
     */
    public void show() {
        resetUI();
        slowBtn.addAction(Actions.moveTo(slowBtn.getX(), 5, 1, Interpolation.swingOut));
        speedBtn.addAction(Actions.moveTo(speedBtn.getX(), 10, 1, Interpolation.swingOut));
        novaBtn.addAction(Actions.moveTo(novaBtn.getX(), 5, 1, Interpolation.swingOut));
    }

    /**
     * offset is applied to both the pressed and unpressed text offsets, so the label does not jump
     * when the button is pressed. The pressed look comes only from the half-transparent tint. The
     * text starts as "0" and is left-aligned from that offset.
     */
    private TextButton getButton(String drawablename, Vector2 offset, Vector2 size, Vector2 pos) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = skin.getDrawable(drawablename);
        style.down = skin.newDrawable(drawablename, new Color(1, 1, 1, 0.5f));
        style.unpressedOffsetX = offset.x;
        style.pressedOffsetX = style.unpressedOffsetX;
        style.unpressedOffsetY = offset.y;
        style.pressedOffsetY = style.unpressedOffsetY;

        style.font = skin.getFont("default");

        TextButton button = new TextButton("0", style);
        button.getLabel().setAlignment(Align.left);
        button.setSize(size.x, size.y);
        button.setPosition(pos.x, pos.y);

        return button;
    }

    /**
     * Disposes the skin and the fonts registered in it. The stage belongs to the caller and is not
     * touched here.
     */
    public void dispose() {
        skin.dispose();

        Gdx.app.log("UI", "dispose UI");
    }
}
