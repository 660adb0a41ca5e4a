package com.obvatra.atlas;

import com.obvatra.scene.atlas.tables.FrameIndexTable;

/**
 * For each fish kind, move state and frame: the frame's quad as 12 floats in AtlasData.offsets'
 * corner order, (0,0), (0,-h), (w,-h), (w,0). Every quad is 0.16 wide, with the height that
 * keeps its cell's shape.
 */
public class InterpolationKernels {

    private static final float WIDTH = 0.16f;

    public static final float[][][][] coefficients = new float[5][4][20][];

    static {
        for (int kind = 0; kind != 5; kind++) {
            float h = WIDTH * FrameIndexTable.CELL_HEIGHTS[kind] / FrameIndexTable.CELL_WIDTH;
            for (int move = 0; move != 4; move++) {
                for (int frame = 0; frame != 20; frame++) {
                    coefficients[kind][move][frame] = new float[]{0f, 0f, 0f, 0f, -h, 0f, WIDTH, -h, 0f, WIDTH, 0f, 0f};
                }
            }
        }
    }
}
