/*
 * Draws a full-screen grid of 20 by 20 vertices whose positions the native NDistortion routine
 * updates each tick, with the whole texture stretched over the grid. The constructor builds the
 * texture coordinates, the vertex grid, the index list and the two-float parameter block once.
 * update runs the native pass under the object lock and marks the effect ready; draw, under the
 * same lock, sends vertexBuffer to GL and draws the indexed triangles. Nothing is drawn before the
 * first update.
 */
package com.obvatra.effects;

import android.opengl.GLES20;

import com.obvatra.Acva.AppSettings;
import com.obvatra.GLEngine.DrawState;
import com.obvatra.GLEngine.Drawing;
import com.obvatra.GLEngine.Updatable;
import com.obvatra.Native.NDistortion;
import com.obvatra.util.DepthCalculator;
import com.obvatra.util.GeometryUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class DistortionEffect implements Drawing, Updatable{

    /**
     * 19 × 19 cells × 6 indices = 2166 for a grid size of 20.
     */
    private int indexCount;

    /**
     * vertexBuffer is what draw sends to GL; both vertex buffers start as the same grid and both
     * are passed to NDistortion.Action.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer outputBuffer;
    private FloatBuffer texCoordBuffer;

    private ShortBuffer indexBuffer;

    /**
     * Sent as the alpha uniform and fixed at 1.
     */
    private float intensity;

    private float[] mvpMatrix;
    private float[] modelMatrix;

    private FloatBuffer distortionParams = null;
    private final float phase = 0;
    private final int textureUnit;
    private boolean ready= false;
    public DistortionEffect(int texUnit) {

        mvpMatrix = new float[16];
        modelMatrix = new float[16];
        intensity = 1;
        textureUnit = texUnit;

        final int gridSize = 20;

        float[] texCoordData = new float[gridSize * gridSize * 2];
        int index = 0;

        // One texture coordinate pair per vertex, stepping evenly along both axes, row by row.
        for (int y = 0; y != gridSize; ++y) {
            for (int x = 0; x != gridSize; ++x) {
                texCoordData[index + 0] = DepthCalculator.proportion(gridSize - 1f, x, 1f);
                texCoordData[index + 1] = DepthCalculator.proportion(gridSize - 1f, y, 1f);
                index += 2;
            }
        }

        texCoordBuffer = ByteBuffer.allocateDirect(texCoordData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(texCoordData).position(0);

        float[] vertexData = new float[gridSize * gridSize * 3];
        index = 0;

        // Positions follow the same row-major order as the texture coordinates; y is negated, so
        // rows run opposite to the texture's v direction.
        for (int y = 0; y != gridSize; ++y) {
            for (int x = 0; x != gridSize; ++x) {
                vertexData[index + 0] = (DepthCalculator.proportion(gridSize - 1f, x, 2f) - 1f);
                vertexData[index + 1] = -1 * (DepthCalculator.proportion(gridSize - 1f, y, 2f) - 1f);
                vertexData[index + 2] = 0f;
                index += 3;
            }
        }

        vertexBuffer = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertexData).position(0);

        outputBuffer = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        outputBuffer.put(vertexData).position(0);

        // two triangles per grid cell
        final int gridIndexMax = gridSize - 1;
        short[] indexData = new short[gridIndexMax * gridIndexMax * 6];
        indexCount = indexData.length;
        index = 0;

        for (int y = 0; y != gridIndexMax; ++y) {
            for (int x = 0; x != gridIndexMax; ++x) {
                // Each cell's two triangles share the diagonal from (x+1, y) to (x, y+1); the 400
                // vertex indices fit in a short.
                indexData[index + 0] = (short)DepthCalculator.gridIndex(x + 0, y + 0, gridSize);
                indexData[index + 1] = (short)DepthCalculator.gridIndex(x + 0, y + 1, gridSize);
                indexData[index + 2] = (short)DepthCalculator.gridIndex(x + 1, y + 0, gridSize);
                indexData[index + 3] = (short)DepthCalculator.gridIndex(x + 1, y + 0, gridSize);
                indexData[index + 4] = (short)DepthCalculator.gridIndex(x + 0, y + 1, gridSize);
                indexData[index + 5] = (short)DepthCalculator.gridIndex(x + 1, y + 1, gridSize);

                index += 6;
            }
        }

        // Two bytes per index, matching GL_UNSIGNED_SHORT in draw.
        indexBuffer = ByteBuffer.allocateDirect(indexData.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(indexData).position(0);

        // Two floats for NDistortion: the speed (0.01 plus the speedDist-derived part) that each
        // update adds to the phase, then the phase, which starts at 0.
        final float distortionSpeed = DepthCalculator.proportion(100f, AppSettings.speedDist, 0.02f) + 0.01f;
        final float distortionPhase = 0;

        float[] distortionParamsData = new float[2];

        distortionParamsData[0] = distortionSpeed;
        distortionParamsData[1] = distortionPhase;

        distortionParams = ByteBuffer.allocateDirect(distortionParamsData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        distortionParams.put(distortionParamsData).position(0);
    }

    /**
     * Both update and draw lock this object, so the native pass and the GL read of vertexBuffer
     * never overlap.
     */
    @Override
    public void update() {
        synchronized(this){
            NDistortion.Action(vertexBuffer, outputBuffer, distortionParams);}
        ready = true;
    }

    @Override
    public void animate(float depth) {

    }

    /**
     * The model matrix stays identity, so the grid is placed by the projection alone.
     */
    @Override
    public void draw(DrawState ds) {

        if(!ready)return;

        synchronized (this) {

            GeometryUtil.setIdentity(modelMatrix);
            GeometryUtil.translate(modelMatrix, 0,0,0);
            GeometryUtil.multiply(mvpMatrix, ds.camera.projection, modelMatrix);

            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(ds.layer.shader.positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
            GLES20.glEnableVertexAttribArray(ds.layer.shader.positionHandle);

            texCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(ds.layer.shader.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(ds.layer.shader.texCoordHandle);

            GLES20.glUniformMatrix4fv(ds.layer.shader.mvpHandle, 1, false, mvpMatrix, 0);
            GLES20.glUniform1f(ds.layer.shader.alphaHandle, intensity);

            GLES20.glUniform1i(ds.layer.shader.textureHandle, textureUnit);

            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        }
    }
}
