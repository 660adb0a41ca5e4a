/*
 * Animates one rising, swaying sprite from atlas entry 8 in an endless loop. update raises it by
 * yStep, bobs it sideways on a sine wave and squashes it between wide and tall. Once it passes the
 * top it is marked dead, and the next update respawns it below the screen. draw skips it while it
 * is dead or out of view, and otherwise draws a four-vertex fan with its own matrix.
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

public class Glow implements Drawing, Updatable {

    private final int atlasIndex = 8;
    private final FloatBuffer vertexBuffer, texCoordBuffer;
    private final int textureUnit;
    private final float yStep;
    private final float sizeRange;

    private int pulseDir = 0;

    private float timer = 0, depth = 0;
    private boolean alive = false, firstSpawn = true;
    private float x = 0, y = 0, scaleX = 1, scaleY = 1, alpha = 1, bobOffset = 0;
    private final float maxSize;
    private float[] mvpMatrix = new float[16];
    private float[] modelMatrix = new float[16];

    public Glow(int textureUnit) {

        this.textureUnit = textureUnit;

        final Random randomizer = new Random();
        int rand = randomizer.nextInt(100);

        // The same random draw feeds both yStep and sizeRange, so rise speed and size are tied
        // within one instance. The AppSettings values add a part shared by every instance.
        yStep = DepthCalculator.proportion(100f, rand, 0.004f) + (0.003f + DepthCalculator.proportion(100f, com.obvatra.Acva.AppSettings.speedBubble1, 0.008f));
        float s = 0.2f + DepthCalculator.proportion(100f, com.obvatra.Acva.AppSettings.sizeBubble1, 0.4f);
        sizeRange = DepthCalculator.proportion(100f, rand, 4f * s) + s;

        // atlasIndex is used as an index into AtlasData, which needs at least nine entries.
        maxSize = AtlasData.sizes[atlasIndex][0];

        vertexBuffer = ByteBuffer.allocateDirect(AtlasData.offsets[atlasIndex].length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(AtlasData.offsets[atlasIndex]).position(0);
        texCoordBuffer = ByteBuffer.allocateDirect(AtlasData.uvRects[atlasIndex].length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(AtlasData.uvRects[atlasIndex]).position(0);

    }

    private void respawn() {

        final Random rand = new Random();

        timer = rand.nextInt(100);
        x = 1.0f - DepthCalculator.proportion(1000f, rand.nextInt(1000), 2.0f);
        // Starting a full scaled height below -1 lets the sprite slide in from under the bottom
        // edge.
        y = -1.0f - maxSize * sizeRange;
        scaleX = 1.0f;
        scaleY = 1.0f;

        pulseDir = 0;

        // Only the first spawn scatters y over the screen, so the effect starts already filled.
        if (firstSpawn) {
            y = 1.0f - DepthCalculator.proportion(1000f, rand.nextInt(1000), 2.0f);
            firstSpawn = false;
        }

        alive = true;
    }

    @Override
    public void update() {

        if (!alive) this.respawn();

        timer += 1;
        if (timer > 100) timer = 0;
        // 0.0628... is 2π/100, so timer's 0 to 100 cycle gives one full sine sway of amplitude
        // 0.02; timer 25 gives about +0.02.
        bobOffset = (float) (Math.sin(timer * 0.06283185307179586476925286766559f) * 0.02f);

        y += yStep;

        // From 1.0, scaleX grows by 0.005 for about 32 steps to 1.16 while scaleY falls to 0.84.
        // The reverse then runs until scaleY reaches 1.16, so both swing between about 0.84 and
        // 1.16.
        if (pulseDir == 0) {
            scaleX += 0.005f;
            scaleY -= 0.005f;
            if (scaleX >= 1.16f) pulseDir = 1;
        } else {
            scaleX -= 0.005f;
            scaleY += 0.005f;
            if (scaleY >= 1.16f) pulseDir = 0;
        }
      if (y > 1.01f+(maxSize*sizeRange*scaleY)) alive=false;

    }

    @Override
    public void animate(float depth) {
        this.depth = depth;
    }

    @Override
    public void draw(DrawState input) {

        if (!alive) return;

        // Codes below 5 skip drawing, and code 4 also marks the sprite dead so the next update
        // respawns it.
        final int code=GeometryUtil.checkVisibility(x, y,depth, (sizeRange*maxSize)*scaleY, input.camera.bounds);

        if (code < 5) {
            if (code == 4) alive = false;
            return;
        }

        GeometryUtil.setIdentity(modelMatrix);
        GeometryUtil.translate(modelMatrix, x+bobOffset, y, depth);
        GeometryUtil.scale(modelMatrix, sizeRange*scaleX, sizeRange*scaleY, 1f);


        GeometryUtil.multiply(mvpMatrix, input.camera.projection, modelMatrix);

        // Buffers are rewound first because the GLES20 Java binding reads from the buffer's
        // current position. A stride of 12 bytes is three floats per vertex, and 8 bytes is two
        // floats per texture coordinate.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(input.layer.shader.positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(input.layer.shader.positionHandle);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(input.layer.shader.texCoordHandle, 2, GLES20.GL_FLOAT, false, 4 * 2, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(input.layer.shader.texCoordHandle);
        GLES20.glUniformMatrix4fv(input.layer.shader.mvpHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(input.layer.shader.alphaHandle, alpha);
        GLES20.glUniform1i(input.layer.shader.textureHandle, textureUnit);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);

    }

}
