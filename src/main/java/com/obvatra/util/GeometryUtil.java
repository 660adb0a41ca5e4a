package com.obvatra.util;

import android.opengl.Matrix;

/**
 * Matrix helpers over android.opengl.Matrix, and the view test that every drawing makes.
 */
public final class GeometryUtil {

    public static void setIdentity(float[] m) {
        Matrix.setIdentityM(m, 0);
    }

    public static void translate(float[] m, float x, float y, float z) {
        Matrix.translateM(m, 0, x, y, z);
    }

    public static void scale(float[] m, float x, float y, float z) {
        Matrix.scaleM(m, 0, x, y, z);
    }

    /**
     * Rotates m by angle degrees about the axis (x, y, z).
     */
    public static void rotate(float[] m, float angle, float x, float y, float z) {
        Matrix.rotateM(m, 0, angle, x, y, z);
    }

    /**
     * result = lhs * rhs; result must be neither of the two.
     */
    public static void multiply(float[] result, float[] lhs, float[] rhs) {
        Matrix.multiplyMM(result, 0, lhs, 0, rhs, 0);
    }

    /**
     * result = m * (x, y, z, w).
     */
    public static void transformPoint(float[] result, float[] m, float x, float y, float z, float w) {
        Matrix.multiplyMV(result, 0, m, 0, new float[]{x, y, z, w}, 0);
    }

    /**
     * Where the size x size square with its top-left corner at (x, y), at depth z, lies against
     * the camera's view at that depth: 5 when any part of it is inside, else 1 left of the view,
     * 2 right of it, 3 below or 4 above. bounds is Camera.bounds.
     */
    public static int checkVisibility(float x, float y, float z, float size, float[] bounds) {
        float distance = bounds[2] - z;
        float halfWidth = distance * bounds[3];
        float halfHeight = distance * bounds[4];
        if (x + size < bounds[0] - halfWidth) return 1;
        if (x > bounds[0] + halfWidth) return 2;
        if (y < bounds[1] - halfHeight) return 3;
        if (y - size > bounds[1] + halfHeight) return 4;
        return 5;
    }
}
