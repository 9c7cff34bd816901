/*
 * Singleton wrapping a libGDX AssetManager plus one shared SpriteBatch. Construction calls init(),
 * which queues every background texture, the sprite atlas, the particle effects and the audio.
 * Loading advances only as update() is called again and again, and the getters may be used only
 * after it returns true. getBg wraps a background texture in a new Sprite on every call, and
 * dispose() releases everything and clears the singleton, so a later getInstance() builds a fresh
 * one.
 */
package com.torravex.journeyoftheuniverse;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Resources {

    private static Resources instance;

    private AssetManager manager;

    public SpriteBatch batch;

    private Resources() {
        manager = new AssetManager();
        init();
    }

    public static Resources getInstance() {
        if (instance == null) {
            instance = new Resources();
        }
        return instance;
    }

    public AssetManager getManager() {
        return manager;
    }

    /**
     * Only queues loads. Assets can be fetched once update() has returned true. Calling this again
     * first unloads everything already loaded and disposes the old batch.
     */
    public void init() {
        manager.clear();
        if (batch != null) batch.dispose();
        // 300 is the batch's sprite capacity before it must flush.
        batch = new SpriteBatch(300);

        // paramGood keeps the default format with linear magnification; paramBad uses RGB565 with
        // nearest filtering on both, which has no alpha and takes half the memory per pixel of
        // RGBA8888.
        TextureLoader.TextureParameter paramGood = new TextureLoader.TextureParameter();
        paramGood.minFilter = Texture.TextureFilter.Nearest;
        paramGood.magFilter = Texture.TextureFilter.Linear;
        TextureLoader.TextureParameter paramBad = new TextureLoader.TextureParameter();
        paramBad.minFilter = Texture.TextureFilter.Nearest;
        paramBad.magFilter = Texture.TextureFilter.Nearest;
        paramBad.format = Pixmap.Format.RGB565;

        //backgrounds
        manager.load("backgrounds/bg1.png", Texture.class, paramBad);
        manager.load("backgrounds/bg2.png", Texture.class, paramBad);
        manager.load("backgrounds/bg3.png", Texture.class, paramBad);
        manager.load("backgrounds/bg4.png", Texture.class, paramBad);
        manager.load("backgrounds/bg5.png", Texture.class, paramBad);
        manager.load("backgrounds/menu_bg.png", Texture.class, paramBad);
        manager.load("backgrounds/starField.png", Texture.class, paramGood);
        manager.load("backgrounds/planet1.png", Texture.class, paramGood);
        manager.load("backgrounds/planet2.png", Texture.class, paramGood);
        manager.load("backgrounds/planet3.png", Texture.class, paramGood);

        //sprites
        manager.load("sprites/sprites.txt", TextureAtlas.class);

        //particles
        ParticleEffectLoader.ParticleEffectParameter pp = new ParticleEffectLoader.ParticleEffectParameter();
        // Particle images are taken from the sprite atlas, which is queued just above.
        pp.atlasFile = "sprites/sprites.txt";
        manager.load("particle/rocket_engine.p", ParticleEffect.class, pp);
        manager.load("particle/player_particle.p", ParticleEffect.class, pp);
        manager.load("particle/nova.p", ParticleEffect.class, pp);
        manager.load("particle/bonus.p", ParticleEffect.class, pp);
        manager.load("particle/speed.p", ParticleEffect.class, pp);
        manager.load("particle/explosion.p", ParticleEffect.class, pp);

        //music & sounds
        manager.load("sounds/backgroundMusic.mp3", Music.class);
        manager.load("sounds/alert.wav", Sound.class);
        manager.load("sounds/slowmotion.wav", Sound.class);
        manager.load("sounds/sonic.wav", Sound.class);
        manager.load("sounds/powerup.wav", Sound.class); //power up
        manager.load("sounds/expl.wav", Sound.class);
        manager.load("sounds/nova.wav", Sound.class);
    }

    public boolean update() {
        //AssetManager uzkraus viska, ir kai viska iskraus grazins true
        return manager.update();
    }

    public Texture getTexture(String name) {
        return manager.get(name, Texture.class);
    }

    public TextureRegion getTextureRegion(String name) {
        // findRegion returns null if the atlas has no region of that name.
        return manager.get("sprites/sprites.txt", TextureAtlas.class).findRegion(name);
    }

    public Sprite getSprite(String name) {
        // createSprite returns a new Sprite on each call, or null if the name is missing.
        TextureAtlas tex = manager.get("sprites/sprites.txt");
        return tex.createSprite(name);
    }

    public Sprite getBg(String name) {
        // name is the file stem: getBg("bg1") loads backgrounds/bg1.png.
        Texture tex = manager.get("backgrounds/" + name+".png", Texture.class);
        return new Sprite(tex);
    }

    public void dispose() {
        manager.clear();
        batch.dispose();
        manager.dispose();
        instance = null;
    }
}
