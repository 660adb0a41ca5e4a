/*
 * A Runnable queued on the GL thread so the renderer is paused there, after events already queued.
 */
package com.obvatra.GLEngine;

class PauseRendererTask implements Runnable {

    /**
     * @param engine the engine
     */
    PauseRendererTask(final WallpaperEngine engine) {
        super();
        this.engine = engine;
    }

    private final WallpaperEngine engine;

    @Override
    public void run() {
        this.engine.renderer.pause();
    }

}
