/*
 * Animates one drifting, spinning sprite whose frame is picked at random from atlas entries 0 to
 * 7. The static initBuffers must run before any draw, because all instances share its eight vertex
 * and texture buffers and baseScale. update drifts the sprite diagonally and turns it by
 * spinSpeed. Once the sprite leaves the screen, the next update resets it at the edge chosen by
 * AppSettings.particleDirection, with a new frame, height and spin.
 */
package com.obvatra.effects;

import android.opengl.GLES20;

import com.obvatra.GLEngine.DrawState;
import com.obvatra.GLEngine.Drawing;
import com.obvatra.GLEngine.Updatable;
import com.obvatra.util.DepthCalculator;
import com.obvatra.util.GeometryUtil;
import com.obvatra.scene.atlas.AtlasData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public class Spinner implements Drawing, Updatable {

    private static FloatBuffer[] frameVertices;
    private static FloatBuffer[] frameTexCoords;
    private final int textureUnit;

    private float zPos = 0;
    private float driftX = 0;
    private float driftY = 0;
    private static float baseScale;
    private float spinSpeed = 0;
    private final float scale = 1;
    private boolean firstRun = true;
    private final float size;

    private int frameIndex = 0;
    private boolean active = false;
    private int angle = 0;
    private float x = 0, y = 0;
    private float[] mvpMatrix = new float[16];
    private float[] modelMatrix = new float[16];

    public Spinner(int textureUnit) {

        this.textureUnit = textureUnit;

        float s = 0.002f + DepthCalculator.proportion(100f, com.obvatra.Acva.AppSettings.speedParticle, 0.004f);
        // With 1 as the input, drift varies only through AppSettings speedParticle; driftY uses
        // half of each term of driftX (s against s*2, s/2 against s).
        driftX = DepthCalculator.proportion(100f, 1, s * 2) + s;
        driftY = DepthCalculator.proportion(100f, 1, s) + s / 2f;
        size = DepthCalculator.proportion(100f, com.obvatra.Acva.AppSettings.sizeParticle, 2f) + 1f;
    }


    public static void initBuffers() {

        frameVertices = new FloatBuffer[8];
        frameTexCoords = new FloatBuffer[8];

        for (int i = 0; i != 8; i++) {

            frameVertices[i] = ByteBuffer.allocateDirect(AtlasData.offsets[i].length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            frameVertices[i].put(AtlasData.offsets[i]).position(0);

            frameTexCoords[i] = ByteBuffer.allocateDirect(AtlasData.uvRects[i].length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            frameTexCoords[i].put(AtlasData.uvRects[i]).position(0);

        }
        baseScale = AtlasData.sizes[0][0];

    }

    private void reset() {
        Random randomizer = new Random();
        frameIndex = randomizer.nextInt(8);
        y = 1 - DepthCalculator.proportion(1000f, randomizer.nextInt(1000), 3f);

        if (com.obvatra.Acva.AppSettings.particleDirection == 0) {
            // Direction 0 starts at the right edge and forces driftX negative. Any other value
            // starts a full scaled width left of -1 and forces driftX positive, so the sprite
            // always crosses toward the other side.
            x = 1.0f;
            if (driftX > 0) driftX *= -1;
        } else {
            x = -1.0f - baseScale * size;
            if (driftX < 0) driftX *= -1;
        }

        // Only the first reset scatters x over the screen, so sprites are already in view at the
        // start.
        if (firstRun) {
            x = 1.0f - DepthCalculator.proportion(1000f, randomizer.nextInt(1000), 2.0f);
            firstRun = false;
        }

        angle = 0;

        spinSpeed = 1.5f + DepthCalculator.proportion(100f, randomizer.nextInt(100), 1f);
        // A random boolean makes the spin direction random.
        if (!randomizer.nextBoolean()) spinSpeed *= -1;

        active = true;
    }

    @Override
    public void update() {

        if (!active) this.reset();

        x += driftX;
        y += driftY;

        // The int cast truncates toward zero, so a spinSpeed of 1.5 turns the angle by 1 per
        // update and -2.3 turns it by -2.
        angle += (int) spinSpeed;
        if (angle > 360 || angle < -360) angle = 0;

        // No bottom limit is checked; only leaving past the top or either side retires the sprite.
        if (x < -1.01f - baseScale * size || x > baseScale * size + 1.01f || y > baseScale * size + 1.01f)
            active = false;
    }

    @Override
    public void animate(float depth) {
        zPos = depth;
    }

    @Override
    public void draw(DrawState input) {

        if (!active) return;

        int code = GeometryUtil.checkVisibility(x, y, zPos, baseScale * size, input.camera.bounds);

        if (code < 5) {
            if (code == 4) active = false;
            return;
        }

        GeometryUtil.setIdentity(modelMatrix);
        GeometryUtil.translate(modelMatrix, x, y, zPos);
        GeometryUtil.scale(modelMatrix, size , size, 1);
        // Rotates by angle about the z axis; scale is the constant 1.
        GeometryUtil.rotate(modelMatrix,angle,0,0,scale);

        GeometryUtil.multiply(mvpMatrix, input.camera.projection, modelMatrix);

        frameVertices[frameIndex].position(0);
        GLES20.glVertexAttribPointer(input.layer.shader.positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, frameVertices[frameIndex]);
        GLES20.glEnableVertexAttribArray(input.layer.shader.positionHandle);

        frameTexCoords[frameIndex].position(0);
        GLES20.glVertexAttribPointer(input.layer.shader.texCoordHandle, 2, GLES20.GL_FLOAT, false, 4 * 2, frameTexCoords[frameIndex]);
        GLES20.glEnableVertexAttribArray(input.layer.shader.texCoordHandle);

        GLES20.glUniformMatrix4fv(input.layer.shader.mvpHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(input.layer.shader.alphaHandle, 1f);
        GLES20.glUniform1i(input.layer.shader.textureHandle, textureUnit);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }

//----------------------------------------------
}
