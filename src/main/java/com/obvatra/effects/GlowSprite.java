/*
 * Draws one tilted, fading light quad that slides sideways over a random lifetime, then takes new
 * random settings and starts again. update re-randomizes whenever the sprite is inactive, advances
 * elapsed by step, derives alpha from progress and moves drawX. draw builds the matrices from
 * those values and draws a quad from static buffers, which loadBuffers must fill before the first
 * draw.
 */
package com.obvatra.effects;

import android.opengl.GLES20;

import com.obvatra.Acva.AppSettings;
import com.obvatra.GLEngine.DrawState;
import com.obvatra.GLEngine.Drawing;
import com.obvatra.GLEngine.Updatable;
import com.obvatra.scene.atlas.AtlasData;
import com.obvatra.util.DepthCalculator;
import com.obvatra.util.GeometryUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public class GlowSprite implements Drawing, Updatable {

    private float depth;
    /**
     * End value for elapsed, which grows by step each tick, so a life lasts about lifetime / step
     * ticks.
     */
    private float lifetime;
    private float elapsed;
    private float step;
    private boolean ascending;
    /**
     * Horizontal position, moved by step each tick; drawY stays at 1.
     */
    private float offset;
    private boolean active;
    private float drawX;
    private float drawY;
    private float scale;
    private float alpha;
    private float[] mvpMatrix;
    private float[] modelMatrix;
    /**
     * Cleared when a life ends.
     */
    boolean alive = true;
    /**
     * Rotation about z: -10 when AppSettings.angleRays is 0, otherwise 10.
     */
    private int tilt;
    private final int textureUnit;

    private static int atlasIndex = 10;
    private static FloatBuffer quadVertices;
    private static FloatBuffer quadTexCoords;

    public GlowSprite(int texUnit) {
        depth = 0f;
        lifetime = 100f;
        elapsed = 0f;
        step = 4f;
        ascending = true;
        offset = 0f;
        active = false;
        tilt = 10;
        drawX = 0f;
        drawY = 1f;
        scale = 1f;
        alpha = 1f;
        mvpMatrix = new float[16];
        modelMatrix = new float[16];
        textureUnit = texUnit;
    }

    /**
     * Copies the atlas entry's positions and texture coordinates into direct native-order buffers
     * shared by all instances.
     */
    public static void loadBuffers() {
        quadVertices = ByteBuffer.allocateDirect(AtlasData.offsets[atlasIndex].length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadVertices.put(AtlasData.offsets[atlasIndex]).position(0);
        quadTexCoords = ByteBuffer.allocateDirect(AtlasData.uvRects[atlasIndex].length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadTexCoords.put(AtlasData.uvRects[atlasIndex]).position(0);
    }

    /**
     * Draws a fresh step, lifetime, start offset, scale, direction and tilt, mixing AppSettings
     * values with random parts, and sets active so that update stops re-randomizing.
     */
    private void randomize() {

        Random rnd = new Random();

        int raySpeed = (int) DepthCalculator.proportion(100f, AppSettings.speedRays, 60f);

        // raised to at least 20
        int speedBonus = rnd.nextInt(20);
        if (speedBonus < 20) speedBonus = 20;

        step = DepthCalculator.proportion(100f, raySpeed + speedBonus, 0.0033203126f);

        lifetime = DepthCalculator.proportion(100f, rnd.nextInt(100), 0.078125f);
        lifetime += 0.078125f;
        elapsed = 0f;

        offset = 1f - DepthCalculator.proportion(1000f, rnd.nextInt(1000), 2f);

        int raySize = (int) DepthCalculator.proportion(100f, AppSettings.sizeRays, 60f);

        // raised to at least 20
        int sizeBonus = rnd.nextInt(20);
        if (sizeBonus < 20) sizeBonus = 20;

        scale = DepthCalculator.proportion(100f, raySize + sizeBonus, 2f);
        ascending = rnd.nextBoolean();

        if (AppSettings.angleRays == 0) {
            tilt = -10;
        } else {
            tilt = 10;
        }

        active = true;
    }

    @Override
    public void update() {
        if (!active) {
            randomize();
        }

        elapsed += step;

        // Once elapsed reaches lifetime the sprite goes inactive, draw skips it, and the next
        // update starts a new life.
        if (elapsed >= lifetime) {
            alive = false;
            active = false;
        } else {

            // check grows with progress through the life; past 255 it is mirrored, so 300 becomes
            // 255 - 45 = 210 and alpha rises and then falls.
            int check = (int) DepthCalculator.proportion(lifetime, elapsed, 511f);

            if (check > 255) {
                check -= 255;
                check = 255 - check;
            }

            alpha = DepthCalculator.proportion(255, check, 1f);

            if (!ascending) {
                offset -= step;
            } else {
                offset += step;
            }
            drawX = offset;
        }
    }

    @Override
    public void animate(float depth) {
        this.depth = depth;
    }

    @Override
    public void draw(DrawState ds) {
        if (!active) return;

        GeometryUtil.setIdentity(modelMatrix);
        GeometryUtil.translate(modelMatrix, drawX, drawY, depth);
        // The x scale is widened by 0.4, y is fixed at 1.4 and z at 0, before rotating by tilt.
        GeometryUtil.scale(modelMatrix, scale + 0.4f, 1.4f, 0f);
        GeometryUtil.rotate(modelMatrix, tilt, 0f, 0f, 1f);
        GeometryUtil.multiply(mvpMatrix, ds.camera.projection, modelMatrix);

        // Position is reset because the attribute pointer reads from the buffer's current
        // position; strides 12 and 8 are three and two floats.
        quadVertices.position(0);
        GLES20.glVertexAttribPointer(ds.layer.shader.positionHandle, 3, GLES20.GL_FLOAT, false, 12, quadVertices);
        GLES20.glEnableVertexAttribArray(ds.layer.shader.positionHandle);

        quadTexCoords.position(0);
        GLES20.glVertexAttribPointer(ds.layer.shader.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, quadTexCoords);
        GLES20.glEnableVertexAttribArray(ds.layer.shader.texCoordHandle);

        GLES20.glUniformMatrix4fv(ds.layer.shader.mvpHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(ds.layer.shader.alphaHandle, alpha);

        GLES20.glUniform1i(ds.layer.shader.textureHandle, textureUnit);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }
}
