/*
 * Drives a WallpaperEngine under Robolectric through WallpaperEngineDriver and checks it end to
 * end: the GL ES version gate, reading settings, building scene and textures on the first frame,
 * rebuilding after a preference change, the render loop, sensor and state broadcasts on
 * visibility, camera sliding, touch and shake. Each test commits the wallpaper's SharedPreferences
 * before start(), so the first frame sees them. The asserts read the shadows of ActivityManager,
 * SensorManager, Looper and Vibrator. The static shake flag is reset before each test and the
 * driver destroyed after it.
 */
package com.obvatra.GLEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.obvatra.Acva.AppSettings;
import com.obvatra.effects.AnimatedSprite;
import com.obvatra.effects.DistortionEffect;
import com.obvatra.effects.Glow;
import com.obvatra.effects.GlowSprite;
import com.obvatra.effects.Spark;
import com.obvatra.effects.Spinner;
import com.obvatra.effects.TextureQuad;
import com.obvatra.effects.Tween;
import com.obvatra.render.TextureBundle;
import com.obvatra.state.StateHelper;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineTest {

    private GLWallpaperService service;
    private SharedPreferences preferences;
    private WallpaperEngineDriver driver;

    @Before
    public void setUp() {
        service = Robolectric.setupService(GLWallpaperService.class);
        // Must be the same file the engine reads; values committed here before start() are what
        // the first frame builds from.
        preferences = service.getSharedPreferences("com_obvatra_WallpaperSeting", Context.MODE_PRIVATE);
        // A static flag outlives a test, so without this reset a shake from an earlier test would
        // carry into the next.
        StateHelper.shakeDetected = false;
    }

    @After
    public void tearDown() {
        // An engine created under GL ES 1 has no renderer and nothing to destroy; tests that
        // destroy the surface themselves null the driver so that it is not destroyed twice.
        if (driver != null && driver.renderer != null) driver.destroy();
    }

    /**
     * reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 reads as 2.0 and
     * 0x10000 as 1.0.
     */
    private void reportGlEs(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /**
     * A portrait wallpaper, created and drawn once.
     */
    private WallpaperEngineDriver start() throws Exception {
        reportGlEs(0x20000);
        driver = new WallpaperEngineDriver(service, 1080, 1920);
        driver.drawFrame();
        return driver;
    }

    private int count(Class<?> type) throws Exception {
        return driver.drawingsOf(type).size();
    }

    /**
     * count_fish_1 to count_fish_5 set the counts of fish kinds 0 to 4; only kind 0 keeps any.
     */
    private void onlyFishOfKind0(int count) {
        preferences.edit().putInt("count_fish_1", count).putInt("count_fish_2", 0).putInt("count_fish_3", 0)
                .putInt("count_fish_4", 0).putInt("count_fish_5", 0).commit();
    }

    private Sensor addAccelerometer() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) service.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    /**
     * Reads the newest broadcast, which must be the wallpaper-state notice; a missing state extra
     * gives 0.
     */
    private int lastStateNotice() {
        List<Intent> sent = shadowOf(service.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.obvatra.Acva.WALLPAPER_STATE", last.getAction());
        return last.getIntExtra("state", 0);
    }

    /**
     * Polls up to 200 times at 10 ms, about 2 s, for work done off the test thread, then asserts
     * once more so that a failure names what was awaited.
     */
    private static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i != 200 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void createSetsUpGlOnlyWithGlEs2AndLoadsTheSettings() throws Exception {
        // The asserts expect countFish1 to take the stored 4, and fps to come out as 60 from key
        // "7".
        preferences.edit().putInt("count_fish_1", 4).putString("fps_key", "7").commit();
        reportGlEs(0x20000);
        driver = new WallpaperEngineDriver(service, 1080, 1920);
        assertNotNull(driver.engine.glView);
        assertNotNull(driver.renderer);
        // The GL view draws on the wallpaper's own surface.
        Object holder = driver.engine.getSurfaceHolder();
        // The holder's callback list is read by reflection to show that the GL view is registered
        // among its callbacks.
        assertTrue(((List<?>) holder.getClass().getField("mCallbacks").get(holder)).contains(driver.engine.glView));
        assertEquals(4, AppSettings.countFish1);
        assertEquals(60, AppSettings.fps);
        driver.destroy();

        reportGlEs(0x10000);
        WallpaperEngineDriver old = new WallpaperEngineDriver(service, 1080, 1920);
        // Under GL ES 1 no GL view or renderer is made, and becoming visible sends no state
        // broadcast: the broadcast count stays the same.
        assertNull(old.engine.glView);
        assertNull(old.renderer);
        int notices = shadowOf(service.getApplication()).getBroadcastIntents().size();
        old.engine.onVisibilityChanged(true);
        assertEquals(notices, shadowOf(service.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void firstFrameLoadsTexturesAndBuildsTheSceneFromTheSettings() throws Exception {
        // Only fish kind 0 (count_fish_1 = 2) and kind 2 (count_fish_3 = 1) are enabled, so only
        // their slots, 0 and 1 and 5, get textures.
        preferences.edit().putString("background_key", "2").putInt("count_fish_1", 2).putInt("count_fish_2", 0)
                .putInt("count_fish_3", 1).putInt("count_fish_4", 0).putInt("count_fish_5", 0)
                .putInt("count_bubble_1", 5).putInt("count_bubble_2", 4).putInt("count_particle", 6)
                .putInt("count_rays", 3).commit();
        ShadowLog.clear();
        start();
        TextureBundle layer = driver.scene().drawState.layer;
        assertNotNull(layer.backgroundTexture);
        assertNotNull(layer.atlasTexture);
        assertNotNull(layer.shader);
        for (int slot = 0; slot != 12; slot++)
            assertEquals("slot " + slot, slot <= 1 || slot == 5, layer.fishTextures[slot] != null);
        assertTrue(ShadowLog.getLogsForTag("logo").isEmpty());

        assertEquals(1, count(Tween.class));
        assertEquals(1, count(DistortionEffect.class));
        assertEquals(0, count(TextureQuad.class));
        assertEquals(5, count(Glow.class));
        assertEquals(4, count(Spark.class));
        assertEquals(6, count(Spinner.class));
        assertEquals(3, count(GlowSprite.class));
        assertEquals(3, count(AnimatedSprite.class));
        // 23 drawings: 3 AnimatedSprite fish, 5 Glow, 4 Spark, 6 Spinner, 3 GlowSprite, plus the
        // single Tween and DistortionEffect.
        assertEquals(3 + 5 + 4 + 6 + 3 + 2, driver.drawings().size());
    }

    @Test
    public void preferenceChangeRebuildsSceneAndTexturesOnTheNextFrame() throws Exception {
        start();
        TextureBundle before = driver.scene().drawState.layer;
        assertTrue(count(AnimatedSprite.class) > 0);

        // Every state_ switch is turned off. Committing alone leaves the scene as it was; the next
        // frame brings a new texture bundle with no fish textures and one TextureQuad.
        preferences.edit().putBoolean("state_dist", false).putBoolean("state_slide", false)
                .putBoolean("state_bubble_1", false).putBoolean("state_bubble_2", false)
                .putBoolean("state_particle", false).putBoolean("state_rays", false)
                .putBoolean("state_fishes", false).commit();
        assertTrue(count(AnimatedSprite.class) > 0);
        driver.drawFrame();

        TextureBundle after = driver.scene().drawState.layer;
        assertNotEquals(before, after);
        assertNull(after.fishTextures);
        assertEquals(1, driver.drawings().size());
        assertEquals(1, count(TextureQuad.class));
    }

    @Test
    public void shownAndHiddenStartAndStopRenderLoopSensorAndNotices() throws Exception {
        // An accelerometer has to exist for the engine to register a listener that the asserts can
        // count.
        addAccelerometer();
        onlyFishOfKind0(1);
        preferences.edit().putString("fps_key", "4").commit();
        start();
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        AnimatedSprite fish = driver.drawingsOf(AnimatedSprite.class).get(0);

        driver.engine.onVisibilityChanged(true);
        driver.awaitGlThread();
        // State 1 is sent when shown, and state 2 when hidden.
        assertEquals(1, lastStateNotice());
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // The next frame is asked for after 1000 / 30 ms.
        assertEquals(SystemClock.uptimeMillis() + 33, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        // No frame is drawn here, so the fish moves off the test thread and await polls for the
        // change.
        float x = fish.posX;
        await("fish moves while shown", () -> fish.posX != x);

        driver.engine.onVisibilityChanged(false);
        driver.awaitGlThread();
        assertEquals(2, lastStateNotice());
        assertEquals(0, shadowOf(sensors).getListeners().size());
        // Duration.ZERO means no task is left scheduled on the main looper, so no further frame is
        // asked for.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        // The first 50 ms lets an update already under way finish; after that the position must
        // stay put for 100 ms.
        Thread.sleep(50);
        float hidden = fish.posX;
        Thread.sleep(100);
        assertEquals(hidden, fish.posX, 0f);
    }

    @Test
    public void offsetSlidesTheCameraOnlyWithSlideOn() throws Exception {
        preferences.edit().putBoolean("state_slide", false).commit();
        start();
        // With slide off the offset is ignored: even after 200 ms and a frame, the camera stays at
        // x = 0.
        driver.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        Thread.sleep(200);
        driver.drawFrame();
        assertEquals(0f, driver.scene().drawState.camera.bounds[0], 0f);

        preferences.edit().putBoolean("state_slide", true).commit();
        // This frame picks up the changed preference before the offset arrives.
        driver.drawFrame();
        driver.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        driver.awaitGlThread();
        Thread.sleep(300);
        driver.drawFrame();
        // After 300 ms the camera may still be on its way, so any x below -0.1, down to the target
        // -0.4375, passes.
        float x = driver.scene().drawState.camera.bounds[0];
        // Offset 0 is the left home screen: the camera heads for -(1 - 1080 / 1920).
        assertTrue("camera x " + x, x < -0.1f && x >= -0.4375f);
    }

    @Test
    public void touchOnADrawnFishMakesItDashAndElsewhereNot() throws Exception {
        onlyFishOfKind0(1);
        preferences.edit().putInt("size_fishes", 50).commit();
        start();
        AnimatedSprite fish = driver.drawingsOf(AnimatedSprite.class).get(0);
        // The sleeps let the update loop run and then stop it after pause, so nothing moves the
        // fish once it has been placed.
        Thread.sleep(50);
        driver.renderer.pause();
        Thread.sleep(50);
        fish.posX = -0.2f;
        fish.posY = 0.2f;
        // Depth 0.1 here is the z used below when the fish's middle is projected to the screen.
        fish.animate(0.1f);
        driver.drawFrame();

        // Pixel (10, 10) is in the top-left corner, far from the fish, so the fish must not dash.
        driver.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        driver.awaitGlThread();
        assertFalse(fish.touched);

        // The middle of the fish's hit box: 0.08 model units scaled by size 1 + 50% of 4.
        float[] clip = new float[4];
        // 0.08 × 3 = 0.24 across, so the middle is 0.12 right of and below the corner (posX,
        // posY).
        Matrix.multiplyMV(clip, 0, driver.scene().drawState.camera.projection, 0,
                new float[]{-0.2f + 0.12f, 0.2f - 0.12f, 0.1f, 1f}, 0);
        // Clip space to pixels: divide by w, map -1..1 onto 0..1080 across, and flip y because
        // screen rows grow downward over 0..1920.
        float px = (clip[0] / clip[3] + 1f) / 2f * 1080;
        float py = (1f - clip[1] / clip[3]) / 2f * 1920;
        driver.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        driver.awaitGlThread();
        assertTrue(fish.touched);
    }

    @Test
    public void shakeMakesEveryFishDashAndVibratesOnlyWhenSet() throws Exception {
        Sensor accelerometer = addAccelerometer();
        onlyFishOfKind0(3);
        preferences.edit().putBoolean("vibration_shaking", false).commit();
        start();
        driver.engine.onVisibilityChanged(true);
        driver.awaitGlThread();
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        Vibrator vibrator = (Vibrator) service.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        List<AnimatedSprite> fishes = driver.drawingsOf(AnimatedSprite.class);

        // About 9.8 on a single axis, a reading at rest, must not count as a shake.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{9.8f, 0f, 0f}).build());
        Thread.sleep(50);
        assertFalse(StateHelper.shakeDetected);
        for (AnimatedSprite fish : fishes) {
            assertFalse(fish.touched);
            // In the middle, so that no dash takes a fish off screen before it is seen.
            fish.posX = 0f;
            fish.posY = 0f;
        }

        // A reading well past that is a shake: every fish must dash, while the vibrator stays off
        // because vibration_shaking is false.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{30f, 5f, 9.8f}).build());
        await("every fish dashes", () -> fishes.stream().allMatch(fish -> fish.touched));
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        preferences.edit().putBoolean("vibration_shaking", true).commit();
        // The clock moves 2 s on before the second shake; with vibration on, the vibrator must
        // have run, and this is checked at once with no wait.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{30f, 5f, 9.8f}).build());
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
    }

    @Test
    public void surfaceDestroyedStopsUpdatesSensorAndLoop() throws Exception {
        addAccelerometer();
        start();
        driver.engine.onVisibilityChanged(true);
        driver.awaitGlThread();
        // The update thread is read from the scene by reflection so the test can check that it
        // ends.
        RenderThread updates = driver.renderThread();
        assertTrue(updates.isAlive());

        driver.destroy();
        updates.join(2000);
        assertFalse(updates.isAlive());
        // Destroying the surface sends the hidden notice (2), drops the sensor listener and leaves
        // no frame scheduled.
        assertEquals(2, lastStateNotice());
        assertEquals(0, shadowOf((SensorManager) service.getSystemService(Context.SENSOR_SERVICE)).getListeners().size());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        // Already destroyed, so tearDown must not destroy it again.
        driver = null;
    }
}
