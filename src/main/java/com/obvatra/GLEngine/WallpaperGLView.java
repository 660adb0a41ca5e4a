package com.obvatra.GLEngine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * Makes GLSurfaceView render onto the wallpaper surface, although the view is never put in a
 * window.
 */
class WallpaperGLView extends GLSurfaceView {

    final WallpaperEngine engine;

    WallpaperGLView(WallpaperEngine engine, Context context) {
        super(context);
        this.engine = engine;
        // GLSurfaceView registered on its own holder while engine was still unset.
        getHolder().addCallback(this);
    }


    public void detach() {
        // Triggers GLSurfaceView's own detach handling, which stops its GL thread.
        super.onDetachedFromWindow();
    }

    @Override
    public SurfaceHolder getHolder() {
        // Returns the engine's surface holder, so GL draws on the wallpaper itself. GLSurfaceView's
        // constructor calls this before engine is set.
        if (this.engine == null) return super.getHolder();
        return this.engine.getSurfaceHolder();
    }
}
