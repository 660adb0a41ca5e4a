/*
 * Compiles a vertex shader and a fragment shader from source strings, then links them into one GL
 * program when the object is constructed. The public programId is what callers use to look up
 * attribute and uniform locations. use() makes the program current, and delete() detaches and
 * frees both shaders and the program. Every call needs a current GLES 2.0 context on the calling
 * thread.
 */
package com.obvatra.render;

import android.opengl.GLES20;
import android.util.Log;

import static android.opengl.GLES20.*;

public class ShaderProgram {

    private int vertexShaderId;
    private int fragmentShaderId;

    public int programId;

    public ShaderProgram(String vertexShaderCode, String fragmentShaderCode) {
        linkProgram(vertexShaderCode, fragmentShaderCode);
    }

    /**
     * Returns the new shader name, or 0 when glCreateShader gives 0 or the compile status is
     * false. On a failed compile, the source and the info log are logged and the shader is deleted
     * before 0 is returned.
     */
    private int compileShader(int shaderType, String source) {
        int shader = glCreateShader(shaderType);
        if (shader != 0) {
            glShaderSource(shader, source);
            glCompileShader(shader);
            final int[] params = new int[1];
            glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, params, 0);
            if (params[0] == 0) {
                Log.d("logo", "Could not compile shader name:" + source + " =>" + shaderType + ":");
                Log.d("logo", glGetShaderInfoLog(shader));
                glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    private void linkProgram(String vertexShaderSource, String fragmentShaderSource) {
        vertexShaderId = compileShader(GL_VERTEX_SHADER, vertexShaderSource);
        fragmentShaderId = compileShader(GL_FRAGMENT_SHADER, fragmentShaderSource);
        programId = glCreateProgram();
        glAttachShader(programId, vertexShaderId);
        glAttachShader(programId, fragmentShaderId);
        glLinkProgram(programId);
    }

    public static void releaseShaderCompiler() {
        GLES20.glReleaseShaderCompiler();
    }

    public void use() {
        glUseProgram(programId);
    }

    public void delete() {
        glDetachShader(programId, fragmentShaderId);
        glDeleteShader(fragmentShaderId);
        glDetachShader(programId, vertexShaderId);
        glDeleteShader(vertexShaderId);
        glDeleteProgram(programId);
    }
}
