/*
 * A wallpaper engine that hosts a GLSurfaceView drawing onto the wallpaper surface, with frames
 * drawn on request only. onCreate checks for OpenGL ES 2.0. Only when it is present does it load
 * settings, build the view and a GLRenderer numbered by SurfaceTracker, and set initialized.
 * Visibility changes start or stop a handler loop that requests a render every 1000 /
 * AppSettings.fps ms, and queue a resume or pause on the GL thread. Offsets and touch-downs are
 * stored in fields and handed to the renderer by tasks queued on that thread. Surface destruction
 * stops the renderer and the state helpers.
 */
package com.obvatra.GLEngine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.obvatra.Acva.AppSettings;
import com.obvatra.state.StateHelper;
import com.obvatra.state.StateNotifier;

///////////////////////////////////////////////////////////////////////////////
//
// Движок живых обоев на OpenGL ES 2.0
//
// загружаем предпочтения
//
//
public class WallpaperEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        final GLWallpaperService service;

        private SharedPreferences prefs;
	public WallpaperGLView glView;

	/**
	 * Created with the engine, so renderLoop runs on the thread that created it.
	 */
	private final Handler handler = new Handler();
        private final Runnable renderLoop = new RenderLoopTask(this);

	/**
	 * Stays false without OpenGL ES 2.0, and then every callback that checks it does nothing.
	 */
	private boolean initialized = false;

	private StateHelper stateHelper = null;
	private StateNotifier notifier = null;

        GLRenderer renderer = null;

	private boolean visible = false;

	private int surfaceWidth = 0;
	private int surfaceHeight = 0;

	/**
	 * Starts at 0.5, the middle position, which is also the value used in preview.
	 */
	float offset = 0.5f;
        float touchX;
        float touchY;

        private Context appContext;


	/**
	 * The engine is an inner class of WallpaperService, so it must be built through
	 * service.super().
	 */
	public WallpaperEngine(GLWallpaperService service) {service.super(); this.service = service;}

        public void scheduleRender() {
            // Removing first keeps at most one renderLoop pending, even when visibility changes
            // call this again.
            this.handler.removeCallbacks(this.renderLoop);
            if (this.initialized) {
                if (this.visible) {
                    try {
                    // Integer division: for example, fps 30 gives a 33 ms delay.
                    this.handler.postDelayed(this.renderLoop,1000 / AppSettings.fps);
                    // The view renders only when dirty, so this request is what produces each
                    // frame.
                    this.glView.requestRender();
                    } catch (Exception e) {
                        Log.d("logo",""+e.getMessage());
                    }
                }
            }
        }

        @Override
	public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
		this.initialized = false;
            this.appContext = this.service.getApplicationContext();
		ActivityManager am = (ActivityManager) this.service.getSystemService(Context.ACTIVITY_SERVICE);                //проверка поддержки OpenGL ES 2.0
		// reqGlEsVersion packs the major version in the upper 16 bits, so 0x20000 means version
		// 2.0.
		boolean isOpenGL = am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
		if (isOpenGL) {
                    this.prefs = this.service.getSharedPreferences("com_obvatra_WallpaperSeting", Context.MODE_PRIVATE);
                    this.prefs.registerOnSharedPreferenceChangeListener(this);
                    // Called once by hand so the settings are loaded before the view and renderer
                    // are built.
                    onSharedPreferenceChanged(this.prefs, null);


                    this.notifier = new StateNotifier();
                    this.stateHelper = new StateHelper(this.appContext);

                    this.glView = new WallpaperGLView(this, this.service);
                    // setPreserveEGLContextOnPause exists only from API 11.
                    if (Build.VERSION.SDK_INT>=11)
                        this.glView.setPreserveEGLContextOnPause(true);

                    this.glView.setEGLContextClientVersion(2);

                    // The count is static and is raised before the renderer is built, so each
                    // engine gets its own surface number.
                    SurfaceTracker.incrementCount();

                    this.renderer = new GLRenderer(SurfaceTracker.getCount(),this.appContext);

                    this.glView.setRenderer(this.renderer);
                    this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

                    setTouchEventsEnabled(true);
                    // Offset notifications can only be turned on from API 15.
                    if (Build.VERSION.SDK_INT>=15)
                        setOffsetNotificationsEnabled(true);

                    this.initialized = true;
                }
            }

	@Override
	public void onDestroy() {
            super.onDestroy();
            // onCreate registered the engine only with GL ES 2, when prefs is set.
            if (this.prefs != null) this.prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep,
            int xPixels, int yPixels) {
            super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
		try {
                    if (this.initialized) {
                        if (AppSettings.stateSlide) {
                            this.offset = xOffset;
                            // In preview the offset is pinned to the middle, whatever the launcher
                            // reports.
                            if (isPreview()) this.offset = 0.5f;
                            this.glView.queueEvent(new OffsetTask(this));
                        }
                    }
                } catch (Exception ex) {
                    Log.d("logo",""+ex.getMessage());
                }
            }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            AppSettings.loadPreferences(prefs, key);
        }

	@Override
	public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		super.onSurfaceChanged(surfaceHolder, format, width, height);
		this.surfaceWidth = width;
		this.surfaceHeight = height;
            }
        @Override
	public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
		super.onSurfaceCreated(surfaceHolder);
            }

	@Override
	public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            // Cleared first so that a scheduleRender already pending stops posting itself again.
            this.visible = false;
            try {
                        if (this.glView!=null) {
                            // Stop is queued before the GL thread is shut down by detach. The
                            // thread can exit before it runs the queued stop, so stop runs here
                            // too; once done, a second stop does nothing.
                            this.glView.queueEvent(new StopRendererTask(this));
                            this.glView.detach();
                            new StopRendererTask(this).run();
                }

			// Sends the same code 2 as onVisibilityChanged does when hidden.
			if (this.notifier !=null) this.notifier.send(2,this.appContext);
                        if (this.stateHelper!=null)
                            this.stateHelper.stop();

            this.handler.removeCallbacks(this.renderLoop);

            } catch (Exception e) {
                Log.d("logo",""+e.getMessage());
            }
        }

        @Override
	public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
		try {
                    if (this.initialized) {
                        if (AppSettings.stateTouch) {
                            // Only the first touch-down is forwarded; moves and ups are ignored.
                            if (event.getAction()==MotionEvent.ACTION_DOWN) {
                                this.touchX = event.getX();
                                this.touchY = event.getY();
                                this.glView.queueEvent(new TouchTask(this));
                }
                }
                }
            } catch (Exception e) {
                Log.d("logo",""+e.getMessage());
            }
            }

        @Override
	public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
		// Stored before the initialized check so scheduleRender sees the current visibility.
		this.visible = visible;
		if (this.initialized) {
                    try {
			if (visible) {
                            this.glView.queueEvent(new StartRendererTask(this));
                            this.stateHelper.start();
                this.notifier.send(1,this.appContext);
                            // Starts the render loop; each run then posts the next until the
                            // wallpaper is hidden.
                            this.scheduleRender();
                        } else {
                            // The loop is removed before the pause is queued, so no further
                            // renders are requested.
                            this.handler.removeCallbacks(this.renderLoop);
                            this.glView.queueEvent(new PauseRendererTask(this));
                            this.stateHelper.stop();
                this.notifier.send(2,this.appContext);
                        }
                    } catch (Exception e) {
                        Log.d("logo",""+e.getMessage());
            }
        }
    }

}
