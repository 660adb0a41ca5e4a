/*
 * A Runnable posted on the engine's handler. Each run calls scheduleRender, which posts it again,
 * so the two form the frame loop.
 */
package com.obvatra.GLEngine;

class RenderLoopTask implements Runnable {

    /**
     * @param engine the engine
     */
    RenderLoopTask(final WallpaperEngine engine) {
        super();
        this.engine = engine;
    }

    private final WallpaperEngine engine;

    @Override
    public void run() {
        this.engine.scheduleRender();
    }

}
