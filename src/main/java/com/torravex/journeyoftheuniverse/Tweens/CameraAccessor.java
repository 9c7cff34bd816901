/*
 * Lets the tween engine animate an orthographic camera horizontally, with one float per tween and
 * no other tween type.
 */
package com.torravex.journeyoftheuniverse.Tweens;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Tweens a camera's position.x. The camera is updated on every set, because nothing else updates
 * the game camera between resizes.
 */
public class CameraAccessor implements TweenAccessor<OrthographicCamera> {
    public static final int POSITION_X = 2;

    @Override
    public int getValues(OrthographicCamera target, int tweenType, float[] returnValues) {
        // Any other type writes nothing and returns -1; for POSITION_X one value is written, and 1
        // tells the engine how many.
        if (tweenType != POSITION_X) return -1;
        returnValues[0] = target.position.x;
        return 1;
    }

    @Override
    public void setValues(OrthographicCamera target, int tweenType, float[] newValues) {
        if (tweenType != POSITION_X) return;
        target.position.x = newValues[0];
        target.update();
    }
}
