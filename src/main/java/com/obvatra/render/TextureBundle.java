/*
 * Owns the GL resources the scene draws with: one textured shader, a background texture, an atlas
 * texture and up to twelve fish atlases. loadTextures builds the shader first, then textures sized
 * from the screen and chosen by AppSettings. release deletes whatever was created and nulls each
 * field, so a second call deletes nothing.
 */
package com.obvatra.render;

import android.content.Context;
import android.util.Log;

import com.obvatra.Acva.AppSettings;

public class TextureBundle {

    public Texture backgroundTexture = null;
    public Texture[] fishTextures = null;

    public TexturedShader shader;
    public Texture atlasTexture = null;

    public void release() {
        try {
            if (backgroundTexture != null) {
                backgroundTexture.delete();
                backgroundTexture = null;
            }
            if (atlasTexture != null) {
                atlasTexture.delete();
                atlasTexture = null;
            }
            if (fishTextures != null) {
                // Walks a fixed 12 slots, matching the array length created in loadTextures. Slots
                // for fish kinds with a zero count stay null and are skipped.
                for (int i = 0; i != 12; i++) {
                    if (fishTextures[i] != null) {
                        fishTextures[i].delete();
                        fishTextures[i] = null;
                    }
                }
            }
            fishTextures = null;
            if (shader != null) {
                shader.release();
                shader = null;
            }
        } catch (Exception e) {
            Log.d("logo", "error: DeleteResource.delResource ");
        }
    }

    public void loadTextures(float wScreen, float hScreen, Context context) {
        shader = new TexturedShader();
        // The only shader is already compiled at this point, so the compiler's resources are
        // released.
        ShaderProgram.releaseShaderCompiler();

        // k halves the background and atlas sizes on small screens. At 480x800 the larger side,
        // 800, keeps k at 1. At 320x480 k becomes 2, so the background loads at 512x512 and the
        // atlas at 64x512. Fish atlases ignore k.
        int k = 1;
        if (Math.max(wScreen, hScreen) <= 512)
            k = 2;

        backgroundTexture = new Texture("Background/background_" + AppSettings.background + ".jpg", 1024 / k, 1024 / k, 5, context);
        atlasTexture = new Texture("Atlas_6.png", 128 / k, 1024 / k, 6, context);

        if (AppSettings.stateFishes) {
            // One flag per fish atlas. Each fish count above zero enables its own group of atlas
            // indices; for example, countFish2 enables 2, 3 and 4.
            boolean[] statesTextures = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false};
            if (AppSettings.countFish1 > 0) {
                statesTextures[0] = true;
                statesTextures[1] = true;
            }
            if (AppSettings.countFish2 > 0) {
                statesTextures[2] = true;
                statesTextures[3] = true;
                statesTextures[4] = true;
            }
            if (AppSettings.countFish3 > 0) {
                statesTextures[5] = true;
            }
            if (AppSettings.countFish4 > 0) {
                statesTextures[6] = true;
                statesTextures[7] = true;
                statesTextures[8] = true;
                statesTextures[9] = true;
            }
            if (AppSettings.countFish5 > 0) {
                statesTextures[10] = true;
                statesTextures[11] = true;
            }

            fishTextures = new Texture[12];

            // Parallel tables indexed by atlas number give the texture unit, width and height.
            // Atlases of one fish kind share a unit; for example, index 9 loads at 256x512 on unit
            // 3, the same unit as indices 6 to 8.
            int[] units = new int[]{0, 0, 1, 1, 1, 2, 3, 3, 3, 3, 4, 4};
            int[] widthSizes = new int[]{1024, 512, 1024, 1024, 1024, 1024, 512, 512, 512, 256, 1024, 512};
            int[] heightSizes = {512, 512, 256, 256, 256, 512, 512, 512, 512, 512, 512, 512};
            for (int i = 0; i != 12; i++)
                if (statesTextures[i])
                    fishTextures[i] = new Texture("Fishes/atlas_" + i + ".png", widthSizes[i], heightSizes[i], units[i], context);
        }
    }
}
