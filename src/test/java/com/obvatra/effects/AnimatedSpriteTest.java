/*
 * Checks that an AnimatedSprite of each of the five fish kinds binds textures only from its own
 * slots and moves through its frames. It also checks that the frame tables give each frame a
 * distinct cell inside its atlas. stateFor builds a DrawState whose fish textures record every
 * bind in a shared set.
 */
package com.obvatra.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obvatra.GLEngine.Camera;
import com.obvatra.GLEngine.DrawState;
import com.obvatra.atlas.TexCoordTable;
import com.obvatra.render.TextureBundle;
import com.obvatra.render.Texture;
import com.obvatra.render.TexturedShader;
import com.obvatra.scene.atlas.tables.FrameIndexTable;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimatedSpriteTest {

    /**
     * The slots of the 12-entry fishTextures array that each kind uses: 2 + 3 + 1 + 4 + 2 = 12,
     * with no slot shared.
     */
    private static final int[][] OWN_SLOTS = {{0, 1}, {2, 3, 4}, {5}, {6, 7, 8, 9}, {10, 11}};

    /**
     * Holds only the kind's own slots, each recording when it is bound; any other slot is null.
     */
    private static DrawState stateFor(int kind, Set<Integer> bound) {
        DrawState state = new DrawState();
        state.camera = new Camera(0, 0, 2.14f, 1080, 1920);
        state.layer = new TextureBundle();
        state.layer.shader = new TexturedShader();
        state.layer.fishTextures = new Texture[12];
        // Other slots stay null, so a draw that reached another kind's slot would find no texture
        // there.
        for (int slot : OWN_SLOTS[kind]) {
            state.layer.fishTextures[slot] = new Texture("Fishes/atlas_" + slot + ".png", 8, 8, kind,
                    RuntimeEnvironment.getApplication()) {
                // Overridden to record its slot in the shared set.
                @Override
                public void bind() {
                    bound.add(slot);
                }
            };
        }
        return state;
    }

    private static int frameIndex(AnimatedSprite fish) throws Exception {
        // frameIndex is private, so it is read by reflection.
        Field field = AnimatedSprite.class.getDeclaredField("frameIndex");
        field.setAccessible(true);
        return field.getInt(fish);
    }

    @Test
    public void eachKindDrawsFromItsOwnSlotsAndItsFramesAdvance() throws Exception {
        // Called once, before any sprite of the five kinds is made.
        AnimatedSprite.initFrameBuffers();
        for (int kind = 0; kind != 5; kind++) {
            Set<Integer> bound = new HashSet<>();
            DrawState state = stateFor(kind, bound);
            AnimatedSprite fish = new AnimatedSprite(kind, kind);
            fish.update();
            int firstFrame = frameIndex(fish);
            for (int i = 0; i != 40; i++) {
                // Position and depth are set again each round so the sprite stays at the same spot
                // in view while it updates and draws.
                fish.posX = -0.1f;
                fish.posY = 0.1f;
                fish.animate(0.1f);
                fish.update();
                fish.draw(state);
            }
            assertNotEquals("kind " + kind, firstFrame, frameIndex(fish));
            assertTrue("kind " + kind, !bound.isEmpty());
        }
    }

    @Test
    public void everyFrameHasItsOwnCellInsideItsAtlas() {
        for (int kind = 0; kind != 5; kind++) {
            Set<String> cells = new HashSet<>();
            for (int move = 0; move != 4; move++) {
                for (int frame = 0; frame != 20; frame++) {
                    float[] uv = TexCoordTable.texCoords[kind][move][frame];
                    // Eight floats per frame, each within 0..1, with uv[4] greater than uv[0] and
                    // uv[3] greater than uv[1].
                    assertEquals(8, uv.length);
                    for (float value : uv) assertTrue(value >= 0f && value <= 1f);
                    assertTrue(uv[4] > uv[0] && uv[3] > uv[1]);
                    // The key joins the frame's atlas slot with its first u, v pair; add returns
                    // false on a repeat, so the test fails if two of a kind's 80 frames (4 moves ×
                    // 20) share a cell.
                    int slot = FrameIndexTable.frames[kind][move][frame][0];
                    assertTrue(cells.add(slot + ":" + uv[0] + "," + uv[1]));
                }
            }
        }
    }
}
