package com.obvatra.scene.atlas;

/**
 * The full-screen background quad, -1..1 at z 0, in AtlasData's corner order: top-left,
 * bottom-left, bottom-right, top-right.
 */
public class MeshData {

    public final static float[] vertices = {-1f, 1f, 0f, -1f, -1f, 0f, 1f, -1f, 0f, 1f, 1f, 0f};

    public final static float[] texCoords = {0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f};
}
