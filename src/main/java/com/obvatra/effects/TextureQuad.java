/*
 * Draws one fixed textured quad from MeshData, with the camera projection as its only transform.
 * It stays hidden until the first update sets ready, and it has no motion, so animate does
 * nothing.
 */
package com.obvatra.effects;

import android.opengl.GLES20;

import com.obvatra.GLEngine.DrawState;
import com.obvatra.GLEngine.Drawing;
import com.obvatra.GLEngine.Updatable;
import com.obvatra.util.GeometryUtil;
import com.obvatra.scene.atlas.MeshData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextureQuad implements Drawing,Updatable {

    private boolean ready=false;
    private float[] mvpMatrix = new float[16];
    private float[] modelMatrix = new float[16];

    private final int textureUnit;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer vertexBuffer;

    private final float baseValue=0f;
    private float alpha=1;

    public TextureQuad(int textureUnit) {
        this.textureUnit = textureUnit;


        // Each buffer holds a direct, native-order copy of a MeshData array at four bytes per
        // float, rewound to 0 so GL reads from the start.
        vertexBuffer= ByteBuffer.allocateDirect(MeshData.vertices.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(MeshData.vertices).position(0);

        texCoordBuffer=ByteBuffer.allocateDirect(MeshData.texCoords.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(MeshData.texCoords).position(0);

    }

    //----------------------------------------------------------------------------

    private void activate(){
        ready=true;
    }

    //----------------------------------------------------------------------------

    @Override
    public void update() {
        // draw renders nothing until update has run at least once.
        if (!ready)activate();
    }

    @Override
    public void animate(float depth) {

    }


    @Override
    public void draw(DrawState input) {
        if (!ready)return;

        GeometryUtil.setIdentity(modelMatrix);
        // Translating by zero leaves the identity, so mvpMatrix ends up equal to the camera
        // projection.
        GeometryUtil.translate(modelMatrix, 0f, 0f, 0f);

        GeometryUtil.multiply(mvpMatrix, input.camera.projection, modelMatrix);

        vertexBuffer.position(0);
        // Three floats per vertex give a stride of 12 bytes, and two floats per texture coordinate
        // give a stride of 8 bytes.
        GLES20.glVertexAttribPointer(input.layer.shader.positionHandle, 3,
                GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(input.layer.shader.positionHandle);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(input.layer.shader.texCoordHandle, 2,
                GLES20.GL_FLOAT, false, 4 * 2, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(input.layer.shader.texCoordHandle);
        GLES20.glUniformMatrix4fv(input.layer.shader.mvpHandle, 1, false, mvpMatrix, 0);
        // alpha stays 1, so the quad is always drawn fully opaque.
        GLES20.glUniform1f(input.layer.shader.alphaHandle, alpha);
        GLES20.glUniform1i(input.layer.shader.textureHandle, textureUnit);
        // The four-vertex fan uses only the first four vertices of MeshData, whatever its length.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);

    }

    //----------------------------------------------------------------------------
}
