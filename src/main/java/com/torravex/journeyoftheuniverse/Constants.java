/*
 * Shared game constants plus two mutable statics: the current event, which collision handling
 * reads, and gameSpeed, which scales how fast the background scrolls.
 */
package com.torravex.journeyoftheuniverse;

public class Constants {

    public enum GameState {RUNNING, PAUSED, GAMEOVER, NEW};

    private static EVENT currentEvent = EVENT.NORMAL;

    public static EVENT getCurrentEvent() {
        return currentEvent;
    }

    public static void setCurrentEvent(EVENT currentEvent) {
        Constants.currentEvent = currentEvent;
    }

    public enum EVENT {SPEED, NOVA, SLOW, NORMAL};
    public static final int speedCost = 20;
    public static final int novaCost = 15;
    public static final int slowCost = 5;

    /**
     * Fixed physics step of one sixtieth of a second, about 0.0167 s.
     */
    public static final float simulationStep = 1 / 60.0f;

    //window setup
    public static final float WindowWidth = 840;
    public static final float WindowHeight = 480;
    public static final float pixelPerMeter = 48;
    public static float gameSpeed = 1f;

    //objects ident for collisions
    public enum Objects {Player, Rocket, Pillar, Bonus}
}
