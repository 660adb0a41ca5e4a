/*
 * Owns the scene built by LevelBuilder and the RenderThread that updates it. setupScene stops the
 * current thread and sets the camera zoom from the surface size. It then takes the drawings,
 * updates, shakes and both dispatchers from a new LevelBuilder and starts a new thread on those
 * lists. That thread stays paused until resume. The drawings and both dispatchers stay null until
 * setupScene has run once.
 */
package com.obvatra.GLEngine;

import android.content.Context;

import com.obvatra.scene.LevelBuilder;
import com.obvatra.render.TextureBundle;

///////////////////////////////////////////////////////////////////////////////
//
// Сценный менеджер
//
//
public class SceneManager {

    private UpdateList updates;
    private ShakeGroup shakes;

    public DrawingQueue drawings;

    /**
     * This first thread is never started, so calls to pause, resume or stop before setupScene only
     * change its flags.
     */
    private RenderThread renderThread = new RenderThread(new UpdateList(), new ShakeGroup());

    public DrawState drawState = new DrawState();

    public ParamDispatcher paramDispatcher;
    public ValueDispatcher valueDispatcher;
    private Context context;

    public SceneManager(Context context) {
        this.context = context;
    }

    public void resume() {
        this.renderThread.unpause();
    }

    public void setupScene(float width, float height) {
        this.renderThread.halt();
        // The interrupt wakes the old thread from wait or sleep so it sees running as false and
        // exits.
        this.renderThread.interrupt();

        float zoom = 2.14f;
        // A landscape 1920 by 1080 surface gives 2.14 × 0.5625 ≈ 1.204. Portrait or square sizes
        // keep 2.14.
        if (width > height) zoom = zoom * (height / width);

        this.drawState.camera = new Camera(0, 0, zoom, width, height);

        LevelBuilder levelBuilder = new LevelBuilder(width, height);
        this.drawings = levelBuilder.getDrawings();
        this.updates = levelBuilder.getUpdates();
        this.paramDispatcher = levelBuilder.getParamDispatcher();
        this.valueDispatcher = levelBuilder.getValueDispatcher();
        this.shakes = levelBuilder.getShakes();

        this.renderThread = new RenderThread(this.updates, this.shakes);
        this.renderThread.start();
    }

    public void pause() {
        this.renderThread.pause();
    }

    public void createLayer(float width, float height) {
        // The old texture bundle is released before it is replaced, so each surface keeps only
        // one.
        if (this.drawState.layer!=null) this.drawState.layer.release();
        this.drawState.layer = new TextureBundle();
        this.drawState.layer.loadTextures(width, height, this.context);
    }

    public void stop() {
        this.renderThread.halt();
        this.renderThread.interrupt();
        if (this.drawState.layer!=null) this.drawState.layer.release();
    }

}
