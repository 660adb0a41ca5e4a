package com.obvatra.scene.atlas.tables;

/**
 * For each fish kind, move state (4) and frame (20): {slot}, the index into
 * TextureBundle.fishTextures of the atlas that holds the frame.
 *
 * Each kind lays its 80 frames row by row on a grid of CELL_WIDTH x CELL_HEIGHTS[kind] pixel
 * cells over its own slots in order, at the sizes TextureBundle loads them, moving to the next
 * slot when one is full.
 */
public class FrameIndexTable {

    public static final int[] FIRST_SLOTS = {0, 2, 5, 6, 10};
    public static final int[] SLOT_WIDTHS = {1024, 512, 1024, 1024, 1024, 1024, 512, 512, 512, 256, 1024, 512};
    public static final int[] SLOT_HEIGHTS = {512, 512, 256, 256, 256, 512, 512, 512, 512, 512, 512, 512};
    public static final int CELL_WIDTH = 128;
    public static final int[] CELL_HEIGHTS = {64, 64, 51, 64, 64};

    public static final int[][][][] frames = new int[5][4][20][];

    static {
        for (int kind = 0; kind != 5; kind++) {
            int slot = FIRST_SLOTS[kind];
            int cell = 0;
            for (int frame = 0; frame != 80; frame++) {
                if (cell == cellsPerRow(slot) * (SLOT_HEIGHTS[slot] / CELL_HEIGHTS[kind])) {
                    slot++;
                    cell = 0;
                }
                frames[kind][frame / 20][frame % 20] = new int[]{slot};
                cell++;
            }
        }
    }

    public static int cellsPerRow(int slot) {
        return SLOT_WIDTHS[slot] / CELL_WIDTH;
    }
}
