/*
 * Animates one rising, swaying sprite from atlas entry 8 whose start point is set from outside.
 * respawn places it below the screen near a given x and marks it active. update then raises it,
 * bobs it on a sine wave, squashes it, and clears active once it is past the top. It stays
 * inactive until respawn is called again, and the public active flag lets an owner see when it is
 * done. draw renders only active sprites that GeometryUtil.checkVisibility passes.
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

public class Spark implements Drawing, Updatable {

    private final int atlasIndex = 8;
    private final FloatBuffer vertexBuffer, texCoordBuffer;
    private final int textureUnit;

    private float phase = 0;
    private final float yStep;
    private final float sizeRange;
    private float depth = 0;
    private int bounceDir = 0;
    private float startX = 0;
    private float yPos = 0;
    private float scaleX = 1, scaleY = 1;
    private float bobOffset = 0;
    public boolean active = false;
    private float alpha = 1;
    private final float maxSize;
    private float[] mvpMatrix = new float[16];
    private float[] modelMatrix = new float[16];

    public Spark(int textureUnit) {

        this.textureUnit = textureUnit;

        final Random randomizer = new Random();
        int rand = randomizer.nextInt(100);

        // One random draw sets both yStep and sizeRange, tying speed to size within each instance;
        // the AppSettings values add a shared part.
        yStep = DepthCalculator.proportion(100f, rand, 0.004f) + (0.003f + DepthCalculator.proportion(100f, com.obvatra.Acva.AppSettings.speedBubble2, 0.008f));
        float s = 0.2f + DepthCalculator.proportion(100f, com.obvatra.Acva.AppSettings.sizeBubble2, 0.4f);
        sizeRange = DepthCalculator.proportion(100f, rand, 4f * s) + s;

        // atlasIndex is used as an index, so the AtlasData arrays need at least nine entries.
        maxSize = AtlasData.sizes[atlasIndex][0];

        vertexBuffer = ByteBuffer.allocateDirect(AtlasData.offsets[atlasIndex].length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(AtlasData.offsets[atlasIndex]).position(0);
        texCoordBuffer = ByteBuffer.allocateDirect(AtlasData.uvRects[atlasIndex].length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(AtlasData.uvRects[atlasIndex]).position(0);

    }

    @Override
    public void update() {
        // Nothing moves while inactive, so an idle spark keeps its last position until respawn is
        // called.
        if (active) {

            phase += 1;
            if (phase > 100) phase = 0;
            // 0.0628... is 2π/100, so one 0 to 100 phase cycle is one full sway of amplitude 0.03.
            bobOffset = (float) (Math.sin(phase * 0.06283185307179586476925286766559f) * 0.03f);

            yPos += yStep;

            // The squash swings scaleX and scaleY between about 0.84 and 1.16 in steps of 0.005,
            // flipping direction when the growing axis reaches 1.16.
            if (bounceDir == 0) {
                scaleX += 0.005f;
                scaleY -= 0.005f;
                if (scaleX >= 1.16f) bounceDir = 1;
            } else {
                scaleX -= 0.005f;
                scaleY += 0.005f;
                if (scaleY >= 1.16f) bounceDir = 0;
            }

            if (yPos > 1.01f+(maxSize*sizeRange*scaleY)) active = false;
        }
    }

    @Override
    public void animate(float depth) {
        this.depth = depth;
    }

    public void respawn(float baseX, float spread) {

        final Random randomizer = new Random();
        phase = randomizer.nextInt(100);

        // A random extra drop below -1, scaled from 0.6, together with a random phase, keeps
        // sparks respawned together from rising and swaying in lockstep.
        yPos = -1.0f - DepthCalculator.proportion(1000f, randomizer.nextInt(1000), 0.6f);
        // startX is baseX plus a random share of spread, so sparks given one baseX form a cluster.
        startX = baseX + DepthCalculator.proportion(100f, randomizer.nextInt(100), spread);
        scaleX = 1.0f;
        scaleY = 1.0f;

        active = true;
    }


    @Override
    public void draw(DrawState input) {

        if (!active) return;

       final int code=GeometryUtil.checkVisibility(startX, yPos, depth, (sizeRange*maxSize)*scaleY, input.camera.bounds);

            // Codes below 5 skip drawing, and code 4 also clears active, which an owner reads as
            // finished.
            if (code < 5) {
                if (code == 4) active = false;
                return;
            }

        GeometryUtil.setIdentity(modelMatrix);
        // The depth from animate is used as the z translation.
        GeometryUtil.translate(modelMatrix, startX+bobOffset, yPos, depth);
        GeometryUtil.scale(modelMatrix, sizeRange*scaleX, sizeRange*scaleY, 1f);


        GeometryUtil.multiply(mvpMatrix, input.camera.projection, modelMatrix);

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
