package com.obvatra.Native;

import com.obvatra.util.DepthCalculator;

import java.nio.FloatBuffer;

/**
 * The water distortion of DistortionEffect's square grid, in Java.
 */
public class NDistortion {

    private static final float AMPLITUDE = 0.012f;
    private static final float WAVE_LENGTH = 5f;

    /**
     * Advances the phase in params[1] by the speed in params[0], then writes into vertices each
     * xyz point of rest moved by a wave of that phase. Border points keep their rest positions,
     * so the grid still covers the screen.
     */
    public static void Action(FloatBuffer vertices, FloatBuffer rest, FloatBuffer params) {
        float phase = params.get(1) + params.get(0);
        params.put(1, phase);
        int gridSize = (int) Math.round(Math.sqrt(rest.capacity() / 3));
        for (int y = 0; y != gridSize; y++) {
            for (int x = 0; x != gridSize; x++) {
                int i = DepthCalculator.gridIndex(x, y, gridSize) * 3;
                float restX = rest.get(i);
                float restY = rest.get(i + 1);
                boolean border = x == 0 || y == 0 || x == gridSize - 1 || y == gridSize - 1;
                float dx = border ? 0f : AMPLITUDE * (float) Math.sin(phase + restY * WAVE_LENGTH);
                float dy = border ? 0f : AMPLITUDE * (float) Math.cos(phase + restX * WAVE_LENGTH);
                vertices.put(i, restX + dx);
                vertices.put(i + 1, restY + dy);
                vertices.put(i + 2, rest.get(i + 2));
            }
        }
    }
}
