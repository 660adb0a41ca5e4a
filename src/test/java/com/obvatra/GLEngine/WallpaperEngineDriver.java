package com.obvatra.GLEngine;

import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Does the host's part for a WallpaperEngine under Robolectric: attaches the engine as the
 * system would, creates it, and calls GLRenderer's callbacks as the GL thread would, since
 * Robolectric's GL thread cannot start EGL.
 */
public class WallpaperEngineDriver {

    public final WallpaperEngine engine;
    public final GLRenderer renderer;

    public WallpaperEngineDriver(GLWallpaperService service, int width, int height) throws Exception {
        engine = (WallpaperEngine) service.onCreateEngine();
        // isPreview reads the engine wrapper that the system attaches.
        Class<?> wrapper = Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper");
        Field field = WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine");
        field.setAccessible(true);
        field.set(engine, unsafe().allocateInstance(wrapper));
        engine.onCreate(engine.getSurfaceHolder());
        renderer = engine.renderer;
        if (renderer != null) {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, width, height);
        }
    }

    private static sun.misc.Unsafe unsafe() throws Exception {
        Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return (sun.misc.Unsafe) field.get(null);
    }

    public void drawFrame() {
        renderer.onDrawFrame(null);
    }

    /**
     * Returns once every event queued on the GL thread before it has run.
     */
    public void awaitGlThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        engine.glView.queueEvent(done::countDown);
        if (!done.await(5, TimeUnit.SECONDS)) throw new AssertionError("GL thread did not run its events");
    }

    public SceneManager scene() throws Exception {
        Field field = GLRenderer.class.getDeclaredField("scene");
        field.setAccessible(true);
        return (SceneManager) field.get(renderer);
    }

    public RenderThread renderThread() throws Exception {
        Field field = SceneManager.class.getDeclaredField("renderThread");
        field.setAccessible(true);
        return (RenderThread) field.get(scene());
    }

    public List<Drawing> drawings() throws Exception {
        List<Drawing> list = new ArrayList<>();
        for (Object drawing : scene().drawings.drawings) list.add((Drawing) drawing);
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> drawingsOf(Class<T> type) throws Exception {
        List<T> list = new ArrayList<>();
        for (Drawing drawing : drawings()) if (type.isInstance(drawing)) list.add((T) drawing);
        return list;
    }

    /**
     * The scene's drawings in draw order, as counts of each kind, and where the camera is.
     */
    public List<String> describeScene() throws Exception {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Drawing drawing : drawings()) counts.merge(drawing.getClass().getSimpleName(), 1, Integer::sum);
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) lines.add(entry.getValue() + " x " + entry.getKey());
        float[] bounds = scene().drawState.camera.bounds;
        lines.add(String.format("camera at (%.2f, %.2f, %.2f)", bounds[0], bounds[1], bounds[2]));
        return lines;
    }

    public void destroy() {
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
    }
}
