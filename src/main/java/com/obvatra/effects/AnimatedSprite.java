/*
 * Simulates and draws one animated sprite that enters at a screen edge, moves across with randomly
 * chosen moves, and respawns once it leaves the bounds. Each update advances the frame counter,
 * the position and the move state machine, then publishes the frame and move under the object
 * lock. draw copies that snapshot, culls, builds the matrices and draws one quad from shared
 * per-frame buffers. onParams reuses the last drawn MVP to hit-test a touch, and shake sets the
 * same touched flag, which switches the sprite to a fast dash. initFrameBuffers must run before
 * any draw.
 */
package com.obvatra.effects;

import android.opengl.GLES20;

import com.obvatra.Acva.AppSettings;
import com.obvatra.GLEngine.DrawState;
import com.obvatra.GLEngine.Drawing;
import com.obvatra.GLEngine.ParamListener;
import com.obvatra.GLEngine.Shakeable;
import com.obvatra.GLEngine.Updatable;
import com.obvatra.atlas.CurveTable;
import com.obvatra.scene.atlas.tables.FrameIndexTable;
import com.obvatra.atlas.InterpolationKernels;
import com.obvatra.atlas.TexCoordTable;
import com.obvatra.util.DepthCalculator;
import com.obvatra.util.GeometryUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public class AnimatedSprite implements Drawing, Updatable, Shakeable, ParamListener {

    /**
     * Scales the CurveTable offsets and the model, and sets the out-of-bounds margin of 0.16 units
     * per unit of size.
     */
    private final float sizeFactor;
    private final int variant;
    /**
     * Base horizontal distance per tick: straight moves use it whole, turn-arounds use half, arcs
     * add a growing part, and dashes use three times it.
     */
    private float moveStep;

    private final float speedRange;

    /**
     * Makes the first spawn scatter posX across the screen instead of starting at an edge.
     */
    private boolean firstSpawn;
    // -------------------- Atlas layout tables --------------------

    // Frame buffer layout (5 variants × 4 move states × 20 frames)
    private static FloatBuffer[][][] frameVertexBuffers;
    /**
     * Shared by all instances; draw indexes both with variant, the snapshotted move state and the
     * frame, so variant must stay within the table's first dimension.
     */
    private static FloatBuffer[][][] frameTexCoordBuffers;

    // -------------------- State variables --------------------
    private int moveState = 0;
    /**
     * Runs from 0 to 19 and then wraps; the wrap is where touched and timer are checked.
     */
    private int frameIndex = 0;
    private float depth = 0;
    /**
     * Direction family for chooseNextMove: 0 is leftward, 1 is rightward, and 2 and 3 are the
     * turn-arounds that end heading left and right respectively.
     */
    private int moveKind = 0;
    /**
     * Ticks left before chooseNextMove may run at a frame wrap; update counts it down and stops at
     * zero.
     */
    private int timer = 0;
    private int arcDuration = 0;
    private boolean arcActive = false;
    private float arcBaseSpeed = 0;
    private float arcAmplitude = 0;
    /**
     * During a turn-around, velX is reversed once when frameIndex reaches 10.
     */
    private boolean bouncing = false;
    /**
     * When false, the next update respawns the sprite and draw skips it.
     */
    private boolean onScreen = false;
    public float posX = 0;
    public float posY = 0;
    private float velX = 0;
    private float velY = 0;
    /**
     * Set by shake or by a hit in onParams; cleared only by chooseNextMove and spawn.
     */
    public boolean touched = false;
    private float speed = 0.3f;
    private float accumulator = 0;
    /**
     * Set by draw when the sprite passes the visibility check; onParams hit-tests only then, so
     * mvpMatrix matches what was drawn.
     */
    private boolean inRange = false;

    /**
     * Move and frame published by update under the lock, for draw to read as a pair.
     */
    private int snapMove = 0;
    private int snapFrame = 0;

    private int drawMove = 0;
    private int drawFrame = 0;

    // Matrices
    private float[] mvpMatrix;
    /**
     * mvpMatrix is also read by onParams, so it holds the last drawn transform.
     */
    private float[] modelMatrix;

    private final int shaderUnit;
    private static float[] cornerA = {.0f, .0f, .0f, .0f};
    private static float[] cornerB = {.0f, .0f, .0f, .0f};

    private static float hitLeft = 0;
    private static float hitBottom = 0;

    private static float hitRight = 0;
    private static float hitTop = 0;

    private final float baseScale = 1f;

    /**
     * Copies each frame's vertex and texture coordinates into direct native-order buffers, the
     * form that GLES20 attribute pointers read. Length times 4 gives the byte size, and
     * position(0) after put lets GL read from the start.
     */
    public static void initFrameBuffers() {

        frameVertexBuffers = new FloatBuffer[5][4][20];
        frameTexCoordBuffers = new FloatBuffer[5][4][20];

        for (int type = 0; type != 5; type++) {
            for (int move = 0; move != 4; move++) {
                for (int frame = 0; frame != 20; frame++) {

                    int texLen = TexCoordTable.texCoords[type][move][frame].length;

                    frameTexCoordBuffers[type][move][frame] = ByteBuffer.allocateDirect(texLen * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                    frameTexCoordBuffers[type][move][frame].put(TexCoordTable.texCoords[type][move][frame]).position(0);

                    int vertLen = InterpolationKernels.coefficients[type][move][frame].length;

                    frameVertexBuffers[type][move][frame] = ByteBuffer.allocateDirect(vertLen * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                    frameVertexBuffers[type][move][frame].put(InterpolationKernels.coefficients[type][move][frame]).position(0);
                }
            }
        }
    }

    /**
     * Derives move speed, size and the animation speed range from AppSettings, and sets firstSpawn
     * so that the first update scatters the sprite.
     */
    public AnimatedSprite(int texUnit, int type) {

        mvpMatrix = new float[16];
        modelMatrix = new float[16];

        shaderUnit = texUnit;
        variant = type;

        moveStep = 0.0008f + DepthCalculator.proportion(100f, AppSettings.speedFishes, 0.005f);

        sizeFactor = 1f + DepthCalculator.proportion(100f, AppSettings.sizeFishes, 4f);

        speedRange = 0.4f + DepthCalculator.proportion(100f, AppSettings.speedAnimat, 1f);

        firstSpawn = true;
        frameIndex = 0;
        bouncing = false;
        arcActive = false;
        touched = false;
    }

    /**
     * Starts a straight move toward negative x that lasts 120 to 239 ticks, since nextInt(120)
     * gives 0 to 119.
     */
    private void faceLeft() {
        moveState = 0;
        timer = new Random().nextInt(120) + 120;
        velX = -moveStep;
        moveKind = 0;
        speed = DepthCalculator.proportion(100f, 50f, speedRange);
    }

    /**
     * Mirror of faceLeft: it moves toward positive x with move state 1.
     */
    private void faceRight() {
        moveState = 1;
        timer = new Random().nextInt(120) + 120;
        velX = moveStep;
        moveKind = 1;
        speed = DepthCalculator.proportion(100f, 50f, speedRange);
    }

    /**
     * Starts the right-to-left turn-around at half speed toward positive x until frame 10 flips
     * it. timer is left as it is, so unless the sprite is touched the next wrap chooses again, and
     * moveKind 2 then leads to a leftward move.
     */
    private void dropDown() {
        moveState = 2;
        bouncing = true;
        velX = moveStep / 2;
        moveKind = 2;
        speed = DepthCalculator.proportion(100f, 50f, speedRange);
    }

    /**
     * Counterpart of dropDown: it starts toward negative x, flips at frame 10, and moveKind 3 then
     * leads to rightward moves.
     */
    private void riseUp() {
        moveState = 3;
        bouncing = true;
        velX = -moveStep / 2;
        moveKind = 3;
        speed = DepthCalculator.proportion(100f, 50f, speedRange);
    }

    /**
     * Starts a curved leftward move of 80 to 199 ticks; arcDuration records the length for
     * updateArc, which varies speed from arcBaseSpeed by up to an amount set by arcAmplitude.
     */
    private void arcLeft() {

        moveState = 0;
        timer = new Random().nextInt(120) + 80;
        arcDuration = timer;
        velX = -moveStep;
        moveKind = 0;
        speed = DepthCalculator.proportion(100f, 50f, speedRange);
        arcBaseSpeed = speed;
        arcAmplitude = DepthCalculator.proportion(100f, 30f, speedRange);
        arcActive = true;
    }

    private void arcRight() {
        moveState = 1;
        timer = new Random().nextInt(120) + 80;
        arcDuration = timer;
        velX = moveStep;
        moveKind = 1;
        speed = DepthCalculator.proportion(100f, 50f, speedRange);
        arcBaseSpeed = speed;
        arcAmplitude = DepthCalculator.proportion(100f, 30f, speedRange);
        arcActive = true;
    }

    /**
     * Runs every tick while arcActive is set. count is the ticks elapsed, folded back past the
     * middle so that it rises and then falls: with arcDuration 200 and timer 50, count 150 becomes
     * 100 - 50 = 50. Speed and the size of velX both grow with count, and the sign follows
     * moveState.
     */
    private void updateArc() {
        int half = arcDuration / 2;
        int count = arcDuration - timer;
        if (count > half) {
            count = half - (count - half);
        }

        speed = arcBaseSpeed + DepthCalculator.proportion(half, count, arcAmplitude);
        float dx = (moveStep * 2.6f) - moveStep;
        velX = DepthCalculator.proportion(half, count, dx) + moveStep;
        if (moveState == 0) {
            velX = -1f * velX;
        }
    }

    /**
     * Runs at a frame wrap while the sprite is touched; it ends a turn-around by mapping moveKind
     * 2 to leftward and 3 to rightward.
     */
    private void endBounce() {
        bouncing = false;
        timer = 100000; // semi-permanent
        if (moveKind == 2) {
            moveState = 0;
            moveKind = 0;
        }
        if (moveKind == 3) {
            moveState = 1;
            moveKind = 1;
        }
    }

    /**
     * Runs every tick while the sprite is touched and resets timer each time, so chooseNextMove
     * cannot run; the dash lasts until the sprite leaves the bounds and spawn clears touched.
     */
    private void dash() {
        timer = 100000; // semi-permanent
        if (velX > 0) {
            velX = moveStep * 3f;
        } else {
            velX = moveStep * 3f * -1f;
        }
        speed = DepthCalculator.proportion(100f, 100f, speedRange);
        arcActive = false;
    }

    @Override
    public void shake() {
        touched = true;
    }


    /**
     * Chooses the next move within the current direction family. From 0 it picks riseUp 1 time in
     * 4, arcLeft 1 in 4 and faceLeft otherwise; 1 mirrors this with dropDown and arcRight. 2 and 3
     * pick an arc or a straight move 50/50, in the direction the turn-around ends in.
     */
    private void chooseNextMove() {
        bouncing = false;
        arcActive = false;
        touched = false;

        Random rnd = new Random();

        // Half the moves drift vertically at a base rate, sometimes raised, with a random sign;
        // the rest keep posY fixed.
        boolean flip = rnd.nextBoolean();
        if(flip) {

            velY = 0.00021875f;

            boolean flip2 = rnd.nextBoolean();
            if(flip2) {
                velY += DepthCalculator.proportion(100, rnd.nextInt(100), 4.6875e-05f);
            }

            boolean flip3 = rnd.nextBoolean();
            if(flip3) {
                velY *= -1;
            }

        }else {
            velY = 0f;
        }


        switch (moveKind) {
            case 0:
                int choice1 = rnd.nextInt(4);
                if (choice1 == 0) riseUp();
                else if (choice1 == 1) arcLeft();
                else faceLeft();
                break;
            case 1:
                int choice2 = rnd.nextInt(4);
                if (choice2 == 0) dropDown();
                else if (choice2 == 1) arcRight();
                else faceRight();
                break;
            case 2:
                int pick = rnd.nextInt(2);
                if (pick == 1) arcLeft();
                else faceLeft();
                break;
            case 3:
                int flip2 = rnd.nextInt(2);
                if (flip2 == 1) arcRight();
                else faceRight();
                break;
        }
    }

    /**
     * Resets the flags and places the sprite at a random height just inside one side edge, facing
     * inward.
     */
    private void spawn() {

        Random rnd = new Random();

        frameIndex = 0;
        bouncing = false;
        arcActive = false;
        touched = false;

        int side = rnd.nextInt(2);
        if (side == 0) {
            // Sits one sprite width left of -1, still inside update's limit of -1.01 minus that
            // width: with sizeFactor 1 it starts at -1.16 against a limit of -1.17.
            posX = -1f - (0.16f * sizeFactor);
            faceRight();
        } else {
            posX = 1f;
            faceLeft();
        }

        posY = 1f - DepthCalculator.proportion(1000f, rnd.nextInt(1000), 2f);


        if (firstSpawn) {
            firstSpawn = false;
            posX = 1f - DepthCalculator.proportion(1000f, rnd.nextInt(1000), 2f);
        }

        onScreen = true;
    }

    /**
     * Frame-wrap decisions run before the position step, so a newly chosen velX moves the sprite
     * in the same tick.
     */
    @Override
    public void update() {
        if (!onScreen) {
            spawn();
        }

        // speed counts frames per tick: at 0.5, a frame advances every second tick, and above 1
        // more than one frame advances. The remainder carries over.
        accumulator += speed;
        while (accumulator >= 1.0f) {
            accumulator -= 1.0f;

            // Flipping at the middle frame makes a turn-around reverse course halfway through its
            // 20-frame cycle.
            if (bouncing && frameIndex == 10) {
                velX = -1f * velX;
            }

            // Frames 0 to 18 step up, so 19 is the last frame before the wrap, matching the 20
            // frames per move in the buffers.
            if (frameIndex <= 18) {
                frameIndex++;
            } else {
                frameIndex = 0;
                if (touched) {
                    endBounce();
                }
                // timer is checked only here, so a move lasts until its countdown ends and then
                // until the current cycle finishes.
                if (timer <= 0) {
                    chooseNextMove();
                }
            }
        }

        posX += velX;
        posY += velY;

        // dash runs after the position step, so the tripled velX applies from the next tick.
        if (touched) {
            dash();
        }

        if (arcActive) {
            updateArc();
        }
        if (timer > 0) {
            timer--;
        }

        // The left and top margins allow the sprite's width of 0.16 * sizeFactor, matching where
        // spawn places it.
        int outside = 0;
        if (posX < -1.01f - (sizeFactor * 0.16f)) outside = 1;
        if (posX > 1.01f) outside = 1;
        if (posY < -1.01f) outside = 1;
        if (posY > 1.01f + (sizeFactor * 0.16f)) outside = 1;

        if (outside == 1) {
            onScreen = false;
        }

        // frameIndex and moveState are copied together so that draw never pairs a frame with the
        // wrong move state.
        synchronized (this) {
            snapFrame = frameIndex;
            snapMove = moveState;
        }
    }

    @Override
    public void animate(float depth) {
        this.depth = depth;
    }

    /**
     * Hit-tests a touch only when touch is enabled and the sprite was drawn. The model origin and
     * the point (0.08, -0.08) are projected through mvpMatrix, divided by w and mapped to screen
     * coordinates; the lock keeps draw from rewriting mvpMatrix midway.
     */
    @Override
    public void onParams(float x, float y, float screenW, float screenH) {

        if (AppSettings.stateTouch) {
            if (onScreen && inRange) {

                synchronized (this) {
                    GeometryUtil.transformPoint(cornerA, mvpMatrix, .0f, .0f, .0f, 1);

                    hitLeft = DepthCalculator.toScreenX(cornerA[0] / cornerA[3], screenW);
                    hitBottom = DepthCalculator.toScreenY(cornerA[1] / cornerA[3], screenH);

                    GeometryUtil.transformPoint(cornerB, mvpMatrix, .08f, -.08f, .0f, 1);

                    hitRight = DepthCalculator.toScreenX(cornerB[0] / cornerB[3], screenW);
                    hitTop = DepthCalculator.toScreenY(cornerB[1] / cornerB[3], screenH);
                }

                // The comparisons are strict, so a touch exactly on an edge misses; the test needs
                // the projected corners to give left < right and bottom < top.
                if (x > hitLeft && y > hitBottom && x < hitRight && y < hitTop) {
                    touched = true;
                }
            }
        }
    }

    @Override
    public void draw(DrawState ds) {

        if (!onScreen) return;

        synchronized (this) {
            drawFrame = snapFrame;
            drawMove = snapMove;
        }

        // Binds the fish atlas slot that FrameIndexTable lists for this variant, move and frame.
        int slot = FrameIndexTable.frames[variant][drawMove][drawFrame][0];

        ds.layer.fishTextures[slot].bind();

        // Per-frame CurveTable offsets, scaled with the sprite, shift the quad; x is added and y
        // subtracted.
        float offsetX = (CurveTable.coords[variant][drawMove][drawFrame][0]) * sizeFactor;
        float offsetY = (CurveTable.coords[variant][drawMove][drawFrame][1]) * sizeFactor;

        int visibility = GeometryUtil.checkVisibility(posX + offsetX, posY - offsetY, depth, 0.16f * sizeFactor, ds.camera.bounds);
        // checkVisibility results below 5 skip drawing; results of 3 and 4 also mark the sprite
        // off screen so the next update respawns it, and inRange false stops hit tests.
        if (visibility < 5) {
            if (visibility > 2) {
                onScreen = false;
            }
            inRange = false;
            return;
        } else {
            inRange = true;
        }

        GeometryUtil.setIdentity(modelMatrix);
        GeometryUtil.translate(modelMatrix, posX + offsetX, posY - offsetY, depth);
        GeometryUtil.scale(modelMatrix, sizeFactor, sizeFactor, 1);

        // mvpMatrix is written under the same lock that onParams reads it under.
        synchronized (this){
            GeometryUtil.multiply(mvpMatrix, ds.camera.projection, modelMatrix);

            frameVertexBuffers[variant][drawMove][drawFrame].position(0);
            // Stride 12 is three 4-byte floats; position(0) matters because the attribute pointer
            // reads from the buffer's current position.
            GLES20.glVertexAttribPointer(ds.layer.shader.positionHandle, 3, GLES20.GL_FLOAT, false, 12, frameVertexBuffers[variant][drawMove][drawFrame]);
            GLES20.glEnableVertexAttribArray(ds.layer.shader.positionHandle);

            frameTexCoordBuffers[variant][drawMove][drawFrame].position(0);
            GLES20.glVertexAttribPointer(ds.layer.shader.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, frameTexCoordBuffers[variant][drawMove][drawFrame]);
            GLES20.glEnableVertexAttribArray(ds.layer.shader.texCoordHandle);

            GLES20.glUniformMatrix4fv(ds.layer.shader.mvpHandle, 1, false, mvpMatrix, 0);
            GLES20.glUniform1f(ds.layer.shader.alphaHandle, 1.0f);

            GLES20.glUniform1i(ds.layer.shader.textureHandle, shaderUnit);

            // Four vertices drawn as a fan form the sprite's quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        }
    }
}
