/*
 * Builds the main activity and prints the label of each visible button. It then starts the
 * wallpaper service, drives one engine through five frames and prints its scene description before
 * destroying it.
 */
package com.obvatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obvatra.Acva.ActivityLive;
import com.obvatra.GLEngine.GLWallpaperService;
import com.obvatra.GLEngine.WallpaperEngineDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, the phone's stand-in here, and prints what a user would see:
 * the main screen's buttons, then the wallpaper's scene after a few frames. Run it with
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ActivityLive activity = Robolectric.setupActivity(ActivityLive.class);
        System.out.println("Main screen:");
        printButtons(activity.getWindow().getDecorView());

        GLWallpaperService service = Robolectric.setupService(GLWallpaperService.class);
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 reports OpenGL
        // ES 2.0 to code that reads the device configuration.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        WallpaperEngineDriver wallpaper = new WallpaperEngineDriver(service, 1080, 1920);
        for (int i = 0; i != 5; i++) {
            // The sleep lets real time pass between frames.
            wallpaper.drawFrame();
            Thread.sleep(50);
        }
        System.out.println("Wallpaper, 1080x1920, after 5 frames:");
        for (String line : wallpaper.describeScene())
            System.out.println("  " + line);
        wallpaper.destroy();
    }

    private static void printButtons(View view) {
        // isShown is false when the button or any ancestor is not visible, so buttons of hidden
        // sections are not printed. A hidden Button is not a ViewGroup, so the walk ends there.
        if (view instanceof Button && view.isShown()) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i != group.getChildCount(); i++)
                printButtons(group.getChildAt(i));
        }
    }
}
