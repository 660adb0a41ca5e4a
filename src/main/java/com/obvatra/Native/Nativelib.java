/*
 * Declares JNI entry points backed by the library that the static block loads. Every method is
 * static synchronized, so calls from any thread are serialized on the Nativelib class lock.
 */
package com.obvatra.Native;

import android.content.Context;
import android.content.res.AssetManager;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class Nativelib {

    // Loads the 'Nativelib' library when this class is first used.
    static {
        System.loadLibrary("Nativelib");
    }


    /**
     * These buffer calls share that lock with the loaders and Action, so none of them run at the
     * same time.
     */
    public static synchronized native ByteBuffer CreateByffer(int bytes);
    public static synchronized native void FreeByffer(ByteBuffer pBuffer);


    public static synchronized native int LoadJpg(Context activity, AssetManager assetMgr, ByteBuffer buffer, String strFileName);
    public static synchronized native int LoadPng(Context activity, AssetManager assetMgr, ByteBuffer buffer, String strFileName);

    public static synchronized native void Action(
            final FloatBuffer input,
            final FloatBuffer output,
            float add
    );
}
