/*
 * Writes raw values into the settings file and checks how AppSettings.loadPreferences turns them
 * into its static fields, including values of the wrong type or form.
 */
package com.obvatra.Acva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com_obvatra_WallpaperSeting", Context.MODE_PRIVATE);
    }

    @Test
    public void fpsIsAnIndexAndABadValueFallsBackWithoutStoppingTheOthers() {
        SharedPreferences preferences = preferences();
        // fps_key holds a choice, not a rate: "0" loads as 10.
        preferences.edit().putString("fps_key", "0").putString("angle_rays", "1").putInt("count_rays", 7)
                .putBoolean("state_rays", false).commit();
        AppSettings.loadPreferences(preferences, null);
        assertEquals(10, AppSettings.fps);
        assertEquals(1, AppSettings.angleRays);
        assertEquals(7, AppSettings.countRays);
        assertFalse(AppSettings.stateRays);

        // angle_rays is parsed from a string, so "up" falls back to 0. count_rays is read as an
        // int, so its string form falls back to 10. state_rays, untouched, still loads as false
        // after both, so one bad value does not stop the rest.
        preferences.edit().putString("fps_key", "8").putString("angle_rays", "up").putString("count_rays", "7").commit();
        AppSettings.loadPreferences(preferences, null);
        assertEquals(40, AppSettings.fps);
        assertEquals(0, AppSettings.angleRays);
        assertEquals(10, AppSettings.countRays);
        assertFalse(AppSettings.stateRays);
    }
}
