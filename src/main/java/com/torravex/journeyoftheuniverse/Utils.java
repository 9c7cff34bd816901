/*
 * Two static helpers: createString joins up to three values in one shared StringBuilder and skips
 * a null b or c, and inFrustum tests whether a sprite's unscaled rectangle overlaps the camera's
 * view rectangle.
 */
package com.torravex.journeyoftheuniverse;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class Utils {
    private static StringBuilder stringBuffer = new StringBuilder();

    /**
     * A null a is appended as the text "null", unlike b and c.
     */
    public static String createString(Object a, Object b, Object c) {
        stringBuffer.setLength(0);
        stringBuffer.append(a);
        if (b != null) stringBuffer.append(b);
        if (c != null) stringBuffer.append(c);
        return stringBuffer.toString();
    }

    public static boolean inFrustum(Camera camera, Sprite sprite) {
        float height = camera.viewportHeight / 2;
        float width = camera.viewportWidth / 2;
        // All four comparisons are strict, so a sprite that only touches a view edge counts as
        // outside.
        return (
                (camera.position.x - width) < (sprite.getX() +
                        sprite.getWidth()) &&
                        (camera.position.x - width + camera.viewportWidth) > sprite.getX() &&

                        (camera.position.y - height) < (sprite.getY() +
                                sprite.getHeight()) &&
                        (camera.position.y - height + camera.viewportHeight) > sprite.getY()
        );
    }
}
