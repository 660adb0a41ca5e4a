/*
 * A Runnable queued on the GL thread that hands the engine's offset to the renderer, reading the
 * field when it runs, not when it is queued.
 */
package com.obvatra.GLEngine;

class OffsetTask implements Runnable {

    /**
     * @param engine the engine
     */
    OffsetTask(final WallpaperEngine engine) {
        super();
        this.engine = engine;
    }

    private final WallpaperEngine engine;
    @Override
    public void run() {
        this.engine.renderer.setOffset(this.engine.offset);
    }

}
