package com.obvatra.util;

/**
 * Scalar helpers of the scene: shares of a range, grid indexes and clip space to pixels.
 */
public final class DepthCalculator {

    /**
     * value / max * range. For example, 40 of 100 over a range of 0.005 gives 0.002.
     */
    public static float proportion(float max, float value, float range) {
        return value / max * range;
    }

    /**
     * Row-major index of grid point (x, y): row y starts at y * gridSize.
     */
    public static int gridIndex(int x, int y, int gridSize) {
        return y * gridSize + x;
    }

    /**
     * Clip-space x (-1 left, 1 right) to pixels from the left edge.
     */
    public static float toScreenX(float clipX, float width) {
        return (clipX + 1f) / 2f * width;
    }

    /**
     * Clip-space y (-1 bottom, 1 top) to pixels from the top edge, so y grows downward.
     */
    public static float toScreenY(float clipY, float height) {
        return (1f - clipY) / 2f * height;
    }
}
