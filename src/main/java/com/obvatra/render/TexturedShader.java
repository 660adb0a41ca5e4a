/*
 * Wraps a fixed GLSL program that draws textured geometry with a global fade, and caches its
 * attribute and uniform locations once the program is built. Callers set u_MVPMatrix, u_Texture
 * and u_Alpha through the public handles. After release() nulls the program, use() does nothing.
 */
package com.obvatra.render;

import android.opengl.GLES20;

public class TexturedShader {

    private static final String[] VERTEX_SOURCE = {"" +
            "attribute vec3 a_Position; \n" +
            "attribute vec2 a_Texcoord; \n" +
            "uniform mat4 u_MVPMatrix;    \n" +
            "varying vec2 v_Texcoord; \n" +
            "void main() \n" +
            "{ \n" +
            "  v_Texcoord = a_Texcoord; \n" +
            "  gl_Position = (u_MVPMatrix * vec4(a_Position,1.0)); \n" +
            "} \n"
    };

    /**
     * The whole sampled RGBA is scaled by u_Alpha, so colour fades together with alpha: 0.5
     * applied to texel (1, 0.8, 0.6, 1) gives (0.5, 0.4, 0.3, 0.5).
     */
    private static final String[] FRAGMENT_SOURCE = {"" +
            "precision mediump float; \n" +
            "uniform sampler2D u_Texture; \n" +
            "uniform float u_Alpha; \n" +
            "varying vec2 v_Texcoord; \n" +
            "void main() \n" +
            "{ \n" +
            "  gl_FragColor = (u_Alpha * texture2D(u_Texture, v_Texcoord)); \n" +
            "} \n"
    };

    public ShaderProgram program;
    public int positionHandle;
    public int texCoordHandle;
    public int mvpHandle;
    public int textureHandle;
    public int alphaHandle;

    public TexturedShader() {
        program = new ShaderProgram(VERTEX_SOURCE[0], FRAGMENT_SOURCE[0]);
        use();
        // A location of -1 means the name is absent from the linked program.
        positionHandle = GLES20.glGetAttribLocation(program.programId, "a_Position");
        texCoordHandle = GLES20.glGetAttribLocation(program.programId, "a_Texcoord");
        mvpHandle = GLES20.glGetUniformLocation(program.programId, "u_MVPMatrix");
        textureHandle = GLES20.glGetUniformLocation(program.programId, "u_Texture");
        alphaHandle = GLES20.glGetUniformLocation(program.programId, "u_Alpha");
    }

    public void use() {
        if (program != null) program.use();
    }

    public void release() {
        if (program != null) {
            program.delete();
            program = null;
        }
    }
}
