/*
 * A Runnable that stops the renderer when one exists. WallpaperEngine both queues it on the GL
 * thread and runs it directly when the surface is destroyed.
 */
package com.obvatra.GLEngine;

class StopRendererTask implements Runnable {

    /**
     * @param engine the engine
     */
    StopRendererTask(final WallpaperEngine engine) {
        super();
        this.engine = engine;
    }

    private final WallpaperEngine engine;

    @Override
    public void run() {
        if (this.engine.renderer != null) {
            this.engine.renderer.stop();
        }
    }

}
