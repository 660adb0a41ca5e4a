/*
 * Loads one image asset into a GL 2D texture, scaled to a width and height the caller chooses, and
 * remembers which texture unit it belongs to. The constructor does all the GL work at once: it
 * activates the unit, creates and binds the texture, sets linear filtering and edge clamping, and
 * uploads the decoded bitmap. bind() later reselects the same unit and texture, and delete() frees
 * the GL name.
 */
package com.obvatra.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class Texture {

    /**
     * Holds a single GL texture name filled by glGenTextures; index 0 is the only one read.
     */
    public int[] textureIds;
    private int width = 0;
    private int height = 0;

    private Context context;
    private int textureUnit;

    public Texture(String textureFileName, int width, int height, int textureUnit, Context context) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.textureUnit = textureUnit;
        loadFromAssets(textureFileName);
    }

    private void loadFromAssets(String textureFileName) {
        // Sets the GL row alignment for pixel uploads to 1 byte. This is global GL state, so it
        // stays in force for later uploads as well.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        Bitmap bitmap;
        bitmap = loadBitmap(textureFileName);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,
                GLUtils.getInternalFormat(bitmap), bitmap,
                GLUtils.getType(bitmap), 0);
        // The pixel data now lives in GL, so the Java bitmap is recycled right after the upload.
        bitmap.recycle();
        System.gc();
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private Bitmap loadBitmap(String textureFileName) {
        InputStream is = null;
        Bitmap bitmap = null;
        boolean init = false;

        // keeps retrying until the asset is decoded and scaled
        do {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inScaled false the decoder does not resize for screen density. The only
                // resize is the explicit one to width x height below, which ignores the file's own
                // aspect ratio.
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                is = this.context.getAssets().open(textureFileName);
                try {
                    Bitmap temp=BitmapFactory.decodeStream(is, null, options);
                    bitmap =  Bitmap.createScaledBitmap(temp,width,height,false);
                } finally {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                init = true;
            } catch (Exception e) {
                // Any exception from opening, decoding or scaling is logged, and the whole attempt
                // starts again with a fresh stream.
                Log.d("logo", "error: load "+textureFileName);
                init = false;
            }
        } while (!(init));

        return bitmap;

    }

    public void bind() {

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);

    }

    public void delete() {

        GLES20.glDeleteTextures(1, textureIds, 0);
    }

}
