/*
 * Shows a shop where the player spends points on three powerups and then goes on to play or back
 * to the menu. The constructor sizes the viewport, builds a stage on the shared Resources batch,
 * fills a skin with fonts and atlas regions, and prepares the background. It then calls
 * createStage, which lays out every widget once from the world size at that moment. Each buy
 * button compares Preff points with a Constants cost; it either shows the shared warning dialog or
 * deducts the cost and raises the matching count. After a purchase, updateCurrency rewrites the
 * labels from Preff. show hands input to the stage and refreshes those labels, and resize moves
 * only the background.
 */
package com.torravex.journeyoftheuniverse.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.torravex.journeyoftheuniverse.Constants;
import com.torravex.journeyoftheuniverse.Preff;
import com.torravex.journeyoftheuniverse.Resources;
import com.torravex.journeyoftheuniverse.Superman;

/**
 * Driven by Screen callbacks: show, then render each frame and resize when the window changes.
 * Widgets are never rebuilt, so layout changes belong in createStage.
 */
public class BuyScreen implements Screen {

    private Stage stage;
    private Skin skin;
    private ExtendViewport viewport;
    private Sprite background;
    private Superman game;

    private Image currencyIcon;
    private Label currency;
    /**
     * The one warning dialog shared by all three buy buttons. It is assigned at the end of
     * createStage, after the listeners that use it are registered; this works because those
     * listeners run only on later clicks.
     */
    private Dialog dialog;


    /**
     * Each button's text is the owned count of its powerup, written by updateCurrency. Until then
     * it shows the placeholder 0 from getButton.
     */
    private TextButton slowBtn;
    private TextButton speedBtn;
    private TextButton novaBtn;

    public BuyScreen(final Superman game){
        this.game = game;
        // The world is at least WindowWidth by WindowHeight and can extend up to 960 by 640 to fit
        // the window's aspect ratio. 960 by 640 is also the size given to the background sprite.
        viewport = new ExtendViewport(Constants.WindowWidth,Constants.WindowHeight,960,640);
        // Sizes the world to the current window now, so createStage reads the real world size when
        // placing actors.
        viewport.update(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
        stage = new Stage(viewport, Resources.getInstance().batch);


        skin = new Skin();
        // Must run before createStage, which looks up the fonts and drawables added here.
        fillSkin();

        background = new Sprite(Resources.getInstance().getBg("bg5"));
        background.setSize(960,640);
        // Drawn over the black clear colour in render, the 0.6 alpha darkens the background.
        background.setAlpha(0.6f);

        createStage();
    }
    private void createStage(){
        // Every position below is computed once from these two values; later resizes move only the
        // background.
        float screenWidth = viewport.getWorldWidth();
        float screenHeight = viewport.getWorldHeight();
        /////////////////// creating and adding Actors on stage
        Label.LabelStyle headerStyle = new Label.LabelStyle();
        headerStyle.font = skin.getFont("default");
        Label header = new Label("Buy powerups",headerStyle);
        header.setCenterPosition(screenWidth/2,screenHeight-50);
        stage.addActor(header);
        Label.LabelStyle underheaderStyle = new Label.LabelStyle();
        BitmapFont f = skin.getFont("default24");
        // This scales the shared skin font itself, so every later user of default24 also draws at
        // 0.8. That includes the warning dialog text and its Continue button.
        f.setScale(0.8f);
        underheaderStyle.font = f;
        underheaderStyle.fontColor = Color.LIGHT_GRAY;

        Label header2 = new Label("Click on icon to buy",underheaderStyle);
        header2.setCenterPosition(screenWidth/2,screenHeight-80);
        stage.addActor(header2);

        Label.LabelStyle currencyStyle = new Label.LabelStyle();
        currencyStyle.font = skin.getFont("default");
        currency = new Label("You have ",currencyStyle);
        currency.setAlignment(Align.right);
        currency.setCenterPosition(screenWidth/2,screenHeight/2 - 90);
        stage.addActor(currency);
        ///////////////////////////////////////

        currencyIcon = new Image(skin.getDrawable("crystal5"));
        currencyIcon.setCenterPosition(screenWidth/2 + 120,screenHeight/2 -90);
        stage.addActor(currencyIcon);

        /////////////////////////////////////
        slowBtn = getButton("slowtimeBtn",new Vector2(50,30), new Vector2(120,120), new Vector2(screenWidth/2 - 150, screenHeight/2 + 50));

        // All three buy listeners follow the same steps. For example, if points were 100 and
        // slowCost 30, points become 70, slowPoints rises by one and the labels refresh.
        slowBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A purchase needs at least the price in points, so exactly the price is enough.
                if(Preff.get().points < Constants.slowCost){
                    // The dialog is shown modally over the stage; nothing in Preff changes on this
                    // path.
                    dialog.show(stage);
                }else{
                    Preff.get().points -= Constants.slowCost;
                    Preff.get().slowPoints++;
                    // Refreshes the balance and all three counts, not only this button's.
                    updateCurrency();
                }
            }
        });

        speedBtn = getButton("speedBtn",new Vector2(50,30), new Vector2(120,120), new Vector2(screenWidth/2, screenHeight/2 + 50));
        speedBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(Preff.get().points < Constants.speedCost){
                    dialog.show(stage);
                }else{
                    Preff.get().points -= Constants.speedCost;
                    Preff.get().speedPoints++;
                    updateCurrency();
                }
            }
        });
        novaBtn = getButton("novaBtn",new Vector2(50,30), new Vector2(120,120), new Vector2(screenWidth/2 + 150, screenHeight/2 + 50));
        novaBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(Preff.get().points < Constants.novaCost){
                    dialog.show(stage);
                }else{
                    Preff.get().points -= Constants.novaCost;
                    Preff.get().novaPoints++;
                    updateCurrency();
                }
            }
        });

        stage.addActor(slowBtn);
        stage.addActor(speedBtn);
        stage.addActor(novaBtn);

        //////////////////////////////
        Label slowCost = new Label(Integer.toString(Constants.slowCost), currencyStyle);
        // Each cost label and its crystal sit below their button, whose centres are 150 left of,
        // at, and 150 right of the screen centre.
        slowCost.setCenterPosition(screenWidth/2 - 170,screenHeight/2 - 20);
        stage.addActor(slowCost);
        Image slowCrystal = new Image(skin.getDrawable("crystal5"));
        slowCrystal.setCenterPosition(screenWidth/2 - 130,screenHeight/2 - 20);
        stage.addActor(slowCrystal);

        //////////////////////////////
        Label speedCost = new Label(Integer.toString(Constants.speedCost), currencyStyle);
        speedCost.setCenterPosition(screenWidth/2 - 25,screenHeight/2 - 20);
        stage.addActor(speedCost);
        Image speedCrystal = new Image(skin.getDrawable("crystal5"));
        speedCrystal.setCenterPosition(screenWidth/2 + 25,screenHeight/2 - 20);
        stage.addActor(speedCrystal);


        //////////////////////////////
        Label novaCost = new Label(Integer.toString(Constants.novaCost), currencyStyle);
        novaCost.setCenterPosition(screenWidth/2 + 130,screenHeight/2 - 20);
        stage.addActor(novaCost);
        Image novaCrystal = new Image(skin.getDrawable("crystal5"));
        novaCrystal.setCenterPosition(screenWidth/2 + 180,screenHeight/2 - 20);
        stage.addActor(novaCrystal);

        ////////////////////////////// start button

        TextButton.TextButtonStyle play= new TextButton.TextButtonStyle();
        play.font = skin.getFont("default");
        play.fontColor = Color.YELLOW;
        play.up = skin.getDrawable("button");
        play.down = skin.newDrawable("button",Color.LIGHT_GRAY);
        TextButton playBtn = new TextButton("Play",play);
        playBtn.setSize(180,60);
        playBtn.setCenterPosition(screenWidth/2,70);

        playBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // setScreen calls this screen's hide, which is empty, so its widgets and state
                // stay for the next show.
                game.setScreen(game.gameScreen);

            }
        });
        stage.addActor(playBtn);


        TextButton.TextButtonStyle back = new TextButton.TextButtonStyle();
        back.font = skin.getFont("default20");
        back.fontColor = Color.YELLOW;
        back.up = skin.getDrawable("button");
        back.down = skin.newDrawable("button",Color.LIGHT_GRAY);
        TextButton backbt = new TextButton("menu",back);
        backbt.setSize(120,40);
        backbt.setCenterPosition(screenWidth/2 - 200, 60);

        backbt.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(game.mainMenu);

            }
        });
        stage.addActor(backbt);
        ///////////////////////////  not enough crystals dialog
        Window.WindowStyle dialogStye = new Window.WindowStyle();
        // Darkens everything behind the dialog with black at 0.8 alpha while it is shown.
        dialogStye.stageBackground = skin.newDrawable("black",0,0,0,0.8f);
        dialogStye.titleFont = skin.getFont("default");
        dialog = new Dialog("Warning", dialogStye);
        dialog.setMovable(false);
        dialog.setTransform(false);
        dialog.pad(50,20,20,20);
        dialog.text("You do not have enough krypton!", new Label.LabelStyle(skin.getFont("default24"),Color.WHITE));
        // new Color() is fully transparent, so the up and down drawables are invisible and only
        // the text shows.
        TextButton but =new TextButton("Continue",new TextButton.TextButtonStyle(skin.newDrawable("black",new Color()),skin.newDrawable("black",new Color()),null,skin.getFont("default24")));
        but.pad(40,70, 40,70);
        // A button added through Dialog.button hides the dialog when clicked; this is how the
        // player dismisses it.
        dialog.button(but);

    }

    /**
     * Builds a button that shows a count over an image. The named drawable is the up state and a
     * copy at 0.8 alpha is the down state. Using the same offset in both states keeps the text 50
     * right and 30 up from centre whether pressed or not. The returned button has no listener and
     * is not yet on the stage.
     */
    private TextButton getButton(String drawablename, Vector2 offset, Vector2 size,Vector2 position){
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = skin.getDrawable(drawablename);
        style.down = skin.newDrawable(drawablename,new Color(1,1,1,0.8f));
        style.unpressedOffsetX = offset.x;
        style.pressedOffsetX = style.unpressedOffsetX;
        style.unpressedOffsetY = offset.y;
        style.pressedOffsetY = style.unpressedOffsetY;
        style.font = skin.getFont("default");
        // Placeholder until updateCurrency sets the real count.
        TextButton btn = new TextButton("0",style);
        btn.getLabel().setAlignment(Align.center);
        btn.setSize(size.x,size.y);
        btn.setCenterPosition(position.x,position.y);

        return btn;
    }

    private void updateBg(){
        // Places the background so its centre meets the world centre. For a 1136 by 640 world,
        // centerX is -(960-1136)/2 = 88 and centerY is 0.
        float centerX = -(background.getWidth()-viewport.getWorldWidth())/2.0f;
        float centerY = -(background.getHeight()-viewport.getWorldHeight())/2.0f;
        background.setPosition(centerX, centerY);
    }

    private void fillSkin(){

        // The sprite atlas must already be loaded by the asset manager, since AssetManager.get
        // throws for an asset that is not loaded.
        skin.addRegions(Resources.getInstance().getManager().get("sprites/sprites.txt"));

        // Stored below under default24; its glyphs come from the supermanFont20 files and atlas
        // region.
        final BitmapFont supermanFont24 = new BitmapFont(Gdx.files.internal("fonts/supermanFont20.fnt"),
                skin.getRegion("supermanFont20"));

        BitmapFont supermanFont = new BitmapFont(Gdx.files.internal("fonts/supermanFont34.fnt"),
                skin.getRegion("supermanFont34"));
        // A second, separate instance of the 34 font, so halving its scale for default20 leaves
        // default at full size.
        BitmapFont supermanFont20 = new BitmapFont(Gdx.files.internal("fonts/supermanFont34.fnt"),
                skin.getRegion("supermanFont34"));
        supermanFont20.setScale(0.5f);
        skin.add("default", supermanFont);
        skin.add("default20",supermanFont20);
        skin.add("default24",supermanFont24);

    }
    /**
     * Reads every value from Preff on each call; the labels do not track Preff between calls.
     */
    private void updateCurrency(){
        currency.setText("You have "+ Preff.get().points);
        slowBtn.setText( Integer.toString(Preff.get().slowPoints) );
        speedBtn.setText( Integer.toString(Preff.get().speedPoints) );
        novaBtn.setText( Integer.toString(Preff.get().novaPoints) );
    }

    @Override
    public void show() {
        // Input goes to whichever processor was set last, so it is pointed at this stage on every
        // show.
        Gdx.input.setInputProcessor(stage);
        // Makes the labels reflect Preff at this visit rather than at construction.
        updateCurrency();
        Superman.adsServices.showWall(null);
    }

    @Override
    public void render(float delta) {

        stage.act();
        SpriteBatch batch = Resources.getInstance().batch;

        Gdx.gl.glClearColor(0,0,0,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Draws the background in world coordinates with the same camera the stage uses.
        batch.setProjectionMatrix(viewport.getCamera().combined);
        batch.begin();
        background.draw(batch);

        // The batch is ended here because stage.draw begins the same shared batch itself.
        batch.end();
        stage.draw();

    }

    @Override
    public void resize(int width, int height) {
        // true recentres the camera so world coordinates start at the bottom-left corner, as the
        // positions in createStage assume.
        viewport.update(width,height,true);
        // Must follow the update, since updateBg reads the new world size.
        updateBg();

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        Gdx.app.log("BuyScreen", "disposing");
        // A stage built with a supplied batch does not own it, so the shared Resources batch stays
        // usable.
        stage.dispose();
        // Skin.dispose also disposes the three fonts added in fillSkin.
        skin.dispose();

    }
}
