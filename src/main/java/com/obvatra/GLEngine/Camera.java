package com.obvatra.GLEngine;

import android.opengl.Matrix;

/**
 * Perspective camera looking along -z from (x, y, z) at (x, y, 0), with a 50 degree vertical
 * field of view: from z = 2.14 the plane z = 0 spans -1..1 in height.
 */
public class Camera {

    private static final float FIELD_OF_VIEW = 50f;
    private static final float HALF_HEIGHT_PER_DEPTH = (float) Math.tan(Math.toRadians(FIELD_OF_VIEW / 2));

    /**
     * View-projection matrix; a drawing multiplies it by its model matrix.
     */
    public final float[] projection = new float[16];
    /**
     * {x, y, z, half width and half height of the view per unit of distance}, for
     * GeometryUtil.checkVisibility.
     */
    public final float[] bounds = new float[5];

    private final float aspect;
    private final float[] perspective = new float[16];
    private final float[] view = new float[16];

    public Camera(float x, float y, float zoom, float width, float height) {
        this.aspect = width / height;
        Matrix.perspectiveM(this.perspective, 0, FIELD_OF_VIEW, this.aspect, 0.1f, 100f);
        setPosition(x, y, zoom);
    }

    public void setPosition(float x, float y, float z) {
        Matrix.setLookAtM(this.view, 0, x, y, z, x, y, 0f, 0f, 1f, 0f);
        Matrix.multiplyMM(this.projection, 0, this.perspective, 0, this.view, 0);
        this.bounds[0] = x;
        this.bounds[1] = y;
        this.bounds[2] = z;
        this.bounds[3] = HALF_HEIGHT_PER_DEPTH * this.aspect;
        this.bounds[4] = HALF_HEIGHT_PER_DEPTH;
    }
}
