/*
 * Builds a libGDX shader program that blurs a texture along one axis using five weighted samples
 * per pixel. The vertex shader computes the centre coordinate plus two on each side at 1.407333
 * and 3.294215 times u_size, and the fragment shader sums the samples and tints the result with
 * the vertex colour.
 */
package com.torravex.journeyoftheuniverse.Handlers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class Shaders {
    public static ShaderProgram createBlurShader() {
        // The caller must set u_size in texture-coordinate units; its direction picks the blur
        // axis, and if it stays at zero all five coordinates coincide and the texture is drawn
        // unblurred.
        final String vertexShader = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "\n" +
                "uniform mat4 u_projTrans;\n" +
                "uniform vec2 u_size;\n" +
                "\n" +
                "varying vec2 v_texCoords[5];\n" +
                "\n" +
                "varying vec4 v_color;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "v_color = a_color;\n" +
                "v_texCoords[0] = a_texCoord0.xy;\n" +
                "v_texCoords[1] = a_texCoord0.xy + u_size * 1.407333;\n" +
                "v_texCoords[2] = a_texCoord0.xy - u_size * 1.407333;\n" +
                "v_texCoords[3] = a_texCoord0.xy + u_size * 3.294215;\n" +
                "v_texCoords[4] = a_texCoord0.xy - u_size * 3.294215;\n" +
                "gl_Position =  u_projTrans * a_position;\n" +
                "}";
        // The weights add to 1.0 (0.204164 + 2 × 0.304005 + 2 × 0.093913), so overall brightness
        // is kept; LOWP expands to nothing outside GL ES.
        final String fragmentShader = "#ifdef GL_ES\n" +
                "\t#define LOWP lowp\n" +
                "\tprecision mediump float;\n" +
                "#else\n" +
                "\t#define LOWP \n" +
                "#endif\n" +
                "\n" +
                "varying LOWP vec4 v_color;\n" +
                "varying vec2 v_texCoords[5];\n" +
                "\n" +
                "uniform sampler2D u_texture;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "vec4 blurSum = texture2D(u_texture, v_texCoords[0]) * 0.204164;\n" +
                "blurSum += texture2D(u_texture, v_texCoords[1]) * 0.304005;\n" +
                "blurSum += texture2D(u_texture, v_texCoords[2]) * 0.304005;\n" +
                "blurSum += texture2D(u_texture, v_texCoords[3]) * 0.093913;\n" +
                "blurSum += texture2D(u_texture, v_texCoords[4]) * 0.093913;\n" +
                "gl_FragColor = v_color * blurSum;\n" +
                "}";

        // This static flag applies to every ShaderProgram created afterwards, not just this one.
        ShaderProgram.pedantic = false;

        ShaderProgram blurShader = new ShaderProgram(vertexShader, fragmentShader);

        // A failed compile is only logged and the program is still returned, so callers must check
        // isCompiled themselves.
        if(!blurShader.isCompiled()){
            Gdx.app.log("ERROR", blurShader.getLog());
        }

        return blurShader;
    }
}
