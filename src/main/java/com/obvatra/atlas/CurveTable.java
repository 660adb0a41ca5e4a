package com.obvatra.atlas;

/**
 * For each fish kind, move state and frame: the frame's {x, y} offset from the fish's position.
 * The frames of one grid are all drawn from the same corner, so every offset is zero.
 */
public class CurveTable {

    public static final float[][][][] coords = new float[5][4][20][2];
}
