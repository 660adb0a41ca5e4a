package com.obvatra.GLEngine;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

///////////////////////////////////////////////////////////////////////////////
//
//  GLRenderer
//
//
public class GLRenderer implements GLSurfaceView.Renderer {

    private boolean surfaceReady = false;
    // Kept apart from surfaceReady: a pause or stop must hold while the scene is being rebuilt.
    private boolean paused = false;
    private boolean stopped = false;
    boolean needsRedraw = true;		//флаг для перерисовки экрана

    private Context context;			//контекст приложения

    int width;
    int height;

    private SceneManager scene;

    SurfaceTracker surfaceToken;

    public GLRenderer(int surfaceId, Context ctx) {

        this.context = ctx;
        this.surfaceToken = new SurfaceTracker(surfaceId);
        this.scene = new SceneManager(ctx);
        this.surfaceReady = false;

    }

    /**
     * возврат экрана из паузы
     */
    public void resume() {
        this.paused = false;
        // From surface creation or resize until onDrawFrame has set up the scene, the scene is
        // left alone; that frame then resumes it unless paused.
        if (this.surfaceReady) {
            synchronized (this) {
                this.scene.resume();
            }
        }
    }

    public void setOffset(float x) {
        if (this.surfaceReady) {
            synchronized (this) {
                this.scene.valueDispatcher.dispatch(x);
            }
        }
    }

    public void dispatchTouch(float x, float y) {
        if (this.surfaceReady) {
            synchronized (this) {
                this.scene.paramDispatcher.dispatch(x, y, this.width, this.height);
            }
        }
    }

    /**
     * ставим на паузу
     */
    public void pause() {
        this.paused = true;
        if (this.surfaceReady) {
            synchronized (this) {
                this.scene.pause();
            }
        }
    }

    public void stop() {
        if (!this.stopped) {
            // The flag is set before taking the lock, so later calls return at once.
            this.stopped = true;
            this.surfaceReady = false;
            synchronized (this) {
                this.scene.stop();
                this.surfaceToken.remove();
            }
        }
    }

    //	Called when the surface changed size.

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        // A resize forces the scene to be rebuilt for the new size on the next frame.
        this.surfaceReady = false;
        this.needsRedraw = true;
    }

    //	Called when the surface is created

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glEnable(GLES20.GL_BLEND); //Включает режим смешивания ( Blending ) в OpenGL
        // Premultiplied-alpha blending: source colours must already be multiplied by their alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Overlap is decided only by DrawingQueue order, not by depth testing.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        this.surfaceReady = false;
        synchronized (this) {
            // The next frame then reloads the layer textures and builds the scene.
            this.surfaceToken.activate();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The clear colour set after the clear takes effect on the next frame's clear.
        GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(0, 0, 0, 0);
        synchronized (this) {
            // Full setup after surface creation: textures, scene, and updates. Clearing
            // needsRedraw stops the scene from being built twice in this frame.
            if (this.surfaceToken.isActive()) {
                this.scene.createLayer(this.width,this.height);
                this.scene.setupScene(this.width, this.height);
                if (!this.paused) this.scene.resume();
                this.surfaceToken.deactivate();
                this.needsRedraw = false;
                this.surfaceReady = true;
            }

            // After a resize only, the scene is rebuilt without reloading textures.
            if (this.needsRedraw) {
                this.scene.setupScene(this.width, this.height);
                if (!this.paused) this.scene.resume();
                this.needsRedraw = false;
                this.surfaceReady = true;
            }
            this.scene.drawings.drawAll(this.scene.drawState);
        }
    }
}
