/*
 * Opens the game in a desktop LWJGL window sized from Constants, and hands Superman the desktop
 * leaderboard and ad services.
 */
package com.torravex.journeyoftheuniverse;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.torravex.journeyoftheuniverse.Services.DesktopADServices;
import com.torravex.journeyoftheuniverse.Services.DesktopGoogleServices;

public class DesktopLauncher {
    public static void main(String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "Journey of the Universe";
        config.width = (int) Constants.WindowWidth;
        config.height = (int) Constants.WindowHeight;
        // The casts above drop any fraction of the window size; this constructor starts the game
        // loop on its own thread.
        new LwjglApplication(new Superman(new DesktopGoogleServices(), new DesktopADServices()), config);
    }
}
