/*
 * Lets the game refresh ads and open an ad wall, with an optional callback for its end.
 */
package com.torravex.journeyoftheuniverse.Services;

/**
 * Ad wall handed in by the launcher.
 */
public interface ADServices {
    void refreshAds();

    /**
     * The callback may be null when nothing waits for the wall to close.
     */
    void showWall(CallBack callBack);

    interface CallBack {
        void callBack();
    }
}
