/*
 * Singleton holding the player's saved counters and sound and music switches in public fields. The
 * constructor loads them from the libGDX preferences store; changes stay in memory until save()
 * writes all seven and flushes.
 */
package com.torravex.journeyoftheuniverse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Preff {
    private static Preff instance;

    public int novaPoints, points, speedPoints, slowPoints, topscore;
    public boolean soundSetting, musicSetting;

    private Preferences prefs;

    private Preff() {
        // Needs Gdx.app to exist, so get() must not be called before the application starts.
        prefs = Gdx.app.getPreferences("superman");
        load();
    }

    public static Preff get() {
        if (instance == null) instance = new Preff();
        return instance;
    }

    private void load() {
        // A first run starts with 3 of each event charge, zero points and top score, and audio on.
        novaPoints = prefs.getInteger("novaPoints", 3);
        speedPoints = prefs.getInteger("speedPoints", 3);
        slowPoints = prefs.getInteger("slowPoints", 3);
        points = prefs.getInteger("points", 0);
        topscore = prefs.getInteger("topscore", 0);
        soundSetting = prefs.getBoolean("soundSetting", true);
        musicSetting = prefs.getBoolean("musicSetting", true);
    }

    public void save() {
        prefs.putInteger("novaPoints", novaPoints);
        prefs.putInteger("speedPoints", speedPoints);
        prefs.putInteger("slowPoints", slowPoints);
        prefs.putInteger("points", points);
        prefs.putInteger("topscore", topscore);
        prefs.putBoolean("soundSetting", soundSetting);
        prefs.putBoolean("musicSetting", musicSetting);
        prefs.flush();
    }
}
