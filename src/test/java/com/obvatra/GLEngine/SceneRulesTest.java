/*
 * Unit tests for three scene rules: where a square lies against a camera's view
 * (GeometryUtil.checkVisibility over Camera.bounds), how NDistortion.Action displaces a vertex
 * grid from its rest positions, and how DrawingQueue orders its drawings and hands each one a
 * depth. Probe stands in for a drawing: it adds its name to a shared list when drawn and keeps the
 * last depth it was animated with.
 */
package com.obvatra.GLEngine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.obvatra.Native.NDistortion;
import com.obvatra.util.GeometryUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {

    @Test
    public void checkVisibilityTellsWhereASquareLiesAgainstTheView() {
        // From z 2.14 with a square screen, the plane z = 0 spans about -1..1 both ways.
        float[] bounds = new Camera(0, 0, 2.14f, 1000, 1000).bounds;
        // As asserted, 5 means the square is at least partly in view, and 1, 2, 3 and 4 mean
        // wholly off the left, right, bottom and top. x = -1.05 still counts as shown but x = 1.05
        // does not, and the other way round for y, so a square of size 0.1 reaches from (x, y)
        // toward +x and -y.
        assertEquals(5, GeometryUtil.checkVisibility(0f, 0f, 0f, 0.1f, bounds));
        assertEquals(5, GeometryUtil.checkVisibility(-1.05f, 0f, 0f, 0.1f, bounds));
        assertEquals(1, GeometryUtil.checkVisibility(-1.2f, 0f, 0f, 0.1f, bounds));
        assertEquals(2, GeometryUtil.checkVisibility(1.05f, 0f, 0f, 0.1f, bounds));
        assertEquals(3, GeometryUtil.checkVisibility(0f, -1.05f, 0f, 0.1f, bounds));
        assertEquals(5, GeometryUtil.checkVisibility(0f, 1.05f, 0f, 0.1f, bounds));
        assertEquals(4, GeometryUtil.checkVisibility(0f, 1.2f, 0f, 0.1f, bounds));
        // Nearer the camera the view is narrower.
        assertEquals(2, GeometryUtil.checkVisibility(0.8f, 0f, 1f, 0.1f, bounds));
        // The view follows the camera.
        Camera moved = new Camera(0, 0, 2.14f, 1000, 1000);
        moved.setPosition(0.5f, 0f, 2.14f);
        // With the camera at x = 0.5 the plane spans about -0.5..1.5, so x = 1.2, which was off
        // the right before, is now in view.
        assertEquals(5, GeometryUtil.checkVisibility(1.2f, 0f, 0f, 0.1f, moved.bounds));
    }

    @Test
    public void distortionMovesInnerVerticesAndKeepsTheBorder() {
        int size = 20;
        FloatBuffer rest = FloatBuffer.allocate(size * size * 3);
        for (int y = 0; y != size; y++)
            for (int x = 0; x != size; x++)
                rest.put(x / (size - 1f) * 2f - 1f).put(1f - y / (size - 1f) * 2f).put(0f);
        FloatBuffer vertices = FloatBuffer.allocate(rest.capacity());
        // Each Action call adds params[0] to params[1], as the asserts after both calls check: 0,
        // then 0.5, then 1.
        FloatBuffer params = FloatBuffer.wrap(new float[]{0.5f, 0f});

        NDistortion.Action(vertices, rest, params);
        assertEquals(0.5f, params.get(1), 0f);
        // Copied because the second call writes into the same buffer; the last assert compares
        // vertex (1, 1) across the two calls to show that the displacement changes as params[1]
        // advances.
        float[] first = vertices.array().clone();
        NDistortion.Action(vertices, rest, params);
        assertEquals(1f, params.get(1), 0f);

        for (int y = 0; y != size; y++) {
            for (int x = 0; x != size; x++) {
                int i = (y * size + x) * 3;
                boolean border = x == 0 || y == 0 || x == size - 1 || y == size - 1;
                float dx = vertices.get(i) - rest.get(i);
                float dy = vertices.get(i + 1) - rest.get(i + 1);
                if (border) {
                    assertEquals(0f, dx, 0f);
                    assertEquals(0f, dy, 0f);
                } else {
                    // Grid spacing is 2 / 19 ≈ 0.105, so two neighbours that each move at most
                    // 0.04 toward each other still stay about 0.025 apart.
                    assertNotEquals(0f, Math.abs(dx) + Math.abs(dy), 0f);
                    // Small enough that no grid cell folds over.
                    assertEquals(0f, dx, 0.04f);
                    assertEquals(0f, dy, 0.04f);
                }
            }
        }
        assertNotEquals(first[(size + 1) * 3], vertices.get((size + 1) * 3), 0f);
    }

    /**
     * Records what it was given and when it was drawn.
     */
    private static class Probe implements Drawing {
        final String name;
        final List<String> drawn;
        float depth = -1;

        Probe(String name, List<String> drawn) {
            this.name = name;
            this.drawn = drawn;
        }

        @Override
        public void animate(float depth) {
            this.depth = depth;
        }

        @Override
        public void draw(DrawState drawState) {
            drawn.add(name);
        }
    }

    @Test
    public void queueDrawsInDepthOrderAndGivesEachItsDepth() {
        List<String> drawn = new ArrayList<>();
        DrawingQueue queue = new DrawingQueue();
        queue.setDepthParams(400, 0.3f);
        Probe far = new Probe("far", drawn);
        Probe near = new Probe("near", drawn);
        Probe taken = new Probe("taken", drawn);
        Probe ranged = new Probe("ranged", drawn);
        queue.addDrawing(near, 200, 200);
        queue.addDrawing(far, 2, 2);
        // Same key 2 as far: the asserts expect this later entry never to be drawn or animated, so
        // a duplicate key keeps the first drawing.
        queue.addDrawing(taken, 2, 2);
        queue.addDrawing(ranged, 10, 11);
        queue.sortDrawings();
        queue.drawAll(new DrawState());

        assertArrayEquals(new Object[]{"far", "ranged", "near"}, drawn.toArray());
        // Depth is key / 400 × 0.3 from setDepthParams: 200 gives 0.15 and 2 gives 0.0015, and the
        // draw order above follows the first key ascending (2, 10, 200).
        assertEquals(200 / 400f * 0.3f, near.depth, 1e-6f);
        assertEquals(2 / 400f * 0.3f, far.depth, 1e-6f);
        assertEquals(-1f, taken.depth, 0f);
    }
}
