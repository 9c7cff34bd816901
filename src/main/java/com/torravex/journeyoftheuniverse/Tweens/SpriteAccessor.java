/*
 * Lets the tween engine slide a sprite horizontally by reading and writing its x, one value per
 * tween.
 */
package com.torravex.journeyoftheuniverse.Tweens;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tweens a sprite's x.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {
    public static final int POSITION_X = 2;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        if (tweenType != POSITION_X) return -1;
        returnValues[0] = target.getX();
        return 1;
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        // Other tween types are ignored, so a tween moves the sprite only through POSITION_X.
        if (tweenType != POSITION_X) return;
        target.setX(newValues[0]);
    }
}
