/*
 * A Runnable queued on the GL thread that resumes the renderer. That unpauses the scene's update
 * thread once the surface is ready.
 */
package com.obvatra.GLEngine;

class StartRendererTask implements Runnable {

    /**
     * Объект
     * WallpaperEngine
     */
    StartRendererTask(final WallpaperEngine engine) {
        super();
        this.engine = engine;
    }

    private final WallpaperEngine engine;

    @Override
    public void run() {
        this.engine.renderer.resume();
    }

}
