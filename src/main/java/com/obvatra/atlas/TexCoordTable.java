package com.obvatra.atlas;

import com.obvatra.scene.atlas.tables.FrameIndexTable;

/**
 * For each fish kind, move state and frame: the 8 uv floats of the frame's cell in its atlas, in
 * AtlasData.uvRects' order.
 */
public class TexCoordTable {

    public static final float[][][][] texCoords = new float[5][4][20][];

    static {
        for (int kind = 0; kind != 5; kind++) {
            // Frames fill each slot's cells in order, as FrameIndexTable lays them out.
            int cell = 0;
            int previousSlot = FrameIndexTable.FIRST_SLOTS[kind];
            for (int move = 0; move != 4; move++) {
                for (int frame = 0; frame != 20; frame++) {
                    int slot = FrameIndexTable.frames[kind][move][frame][0];
                    if (slot != previousSlot) {
                        previousSlot = slot;
                        cell = 0;
                    }
                    int columns = FrameIndexTable.cellsPerRow(slot);
                    float u0 = (float) (cell % columns * FrameIndexTable.CELL_WIDTH) / FrameIndexTable.SLOT_WIDTHS[slot];
                    float v0 = (float) (cell / columns * FrameIndexTable.CELL_HEIGHTS[kind]) / FrameIndexTable.SLOT_HEIGHTS[slot];
                    float u1 = u0 + (float) FrameIndexTable.CELL_WIDTH / FrameIndexTable.SLOT_WIDTHS[slot];
                    float v1 = v0 + (float) FrameIndexTable.CELL_HEIGHTS[kind] / FrameIndexTable.SLOT_HEIGHTS[slot];
                    texCoords[kind][move][frame] = new float[]{u0, v0, u0, v1, u1, v1, u1, v0};
                    cell++;
                }
            }
        }
    }
}
