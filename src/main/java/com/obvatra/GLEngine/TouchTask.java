/*
 * A Runnable queued on the GL thread that passes the engine's last touch coordinates, read when it
 * runs, to the renderer.
 */
package com.obvatra.GLEngine;

class TouchTask implements Runnable {

    TouchTask(final WallpaperEngine engine) {
        super();
        this.engine = engine;
    }

    private final WallpaperEngine engine;

    @Override
    public void run() {
        this.engine.renderer.dispatchTouch(this.engine.touchX, this.engine.touchY);
    }

}
