/*
 * Prints each request and runs any non-null callback on the calling thread.
 */
package com.torravex.journeyoftheuniverse.Services;

/**
 * Stand-in for the ad wall on the desktop: it shows no ad. The wall counts as closed at once, so
 * a given callback runs straight away.
 */
public class DesktopADServices implements ADServices {
    @Override
    public void refreshAds() {
        System.out.println("Ads: refresh (no ads on the desktop)");
    }

    @Override
    public void showWall(CallBack callBack) {
        System.out.println("Ads: wall requested (no ads on the desktop)");
        if (callBack != null) callBack.callBack();
    }
}
