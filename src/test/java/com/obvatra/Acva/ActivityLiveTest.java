/*
 * Drives the main activity and checks what each button starts, which sections and ads show, and
 * how the banner refresh follows the lifecycle. Each test builds a fresh activity through open().
 * click() finds a button by its visible label, clicks it and pops the intent it started, so a
 * button that starts nothing fails on the next assertion. Tests that count log lines clear
 * ShadowLog first.
 */
package com.obvatra.Acva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.obvatra.GLEngine.GLWallpaperService;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActivityLiveTest {

    /**
     * setup() takes the activity through create, start and resume, so its resume work has been
     * called before a test looks.
     */
    private ActivityLive open() {
        return Robolectric.buildActivity(ActivityLive.class).setup().get();
    }

    /**
     * performClick is true only when a click listener ran. Each call pops one intent from the
     * activity's shadow, so clicks made in a row see their own intents in order, and a click that
     * started nothing returns null.
     */
    private Intent click(ActivityLive activity, String text) {
        View button = findButton(activity.getWindow().getDecorView(), text);
        assertTrue(text, button.performClick());
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case. The
     * count of one therefore also fails when a label is part of another view's text.
     */
    static View findButton(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    @Test
    public void setWallpaperOpensThePickerWithThisServiceAndFinishes() {
        ActivityLive activity = open();
        Intent intent = click(activity, "Set wallpaper");
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The picker must name GLWallpaperService as the component to preview.
        assertEquals(new ComponentName(activity, GLWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsOpenInInterstitialOnBackMode() {
        Intent intent = click(open(), "Settings");
        assertEquals(WallpaperSeting.class.getName(), intent.getComponent().getClassName());
        // The mode extra must carry the interstitial mode, which WallpaperSetingTest shows makes
        // the interstitial appear on back.
        assertEquals(AppConstants.MILLENNIAL_AD_REQUEST_MODE_INTERSTITIAL, intent.getIntExtra(AppConstants.KEY_AD_REQUEST_MODE, 0));
    }

    @Test
    public void storeButtonsOpenTheirLinks() {
        ActivityLive activity = open();
        // Label and expected data string per button. Rate expects the text of a string resource,
        // the same text that Share sends.
        String[][] links = {
                {"Rate", activity.getString(R.string.links_app_title_label)},
                {"Recommended", "https://play.google.com/store/apps/details?id=" + AppConstants.APP_NAMESPACE},
                {"More apps", AppConstants.DEVELOPER_PAGE_URL}};
        for (String[] link : links) {
            Intent intent = click(activity, link[0]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getDataString());
        }
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        ActivityLive activity = open();
        Intent chooser = click(activity, "Share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.links_app_title_label), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void openShowsTheBannerOnceLoadedAndTheInterstitial() {
        // Cleared so the count covers only the lines logged by this open.
        ShadowLog.clear();
        ActivityLive activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lanid_millen).getVisibility());
        assertEquals(1, ShadowLog.getLogsForTag("MMInterstitial").size());
    }

    @Test
    public void onlineSectionsShowOnlyWhenConnected() {
        ActivityLive online = open();
        assertEquals(View.VISIBLE, online.findViewById(R.id.linear_0).getVisibility());
        assertEquals(View.VISIBLE, online.findViewById(R.id.relativeLayout_6).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        // With no active network info, the activity built next sees no connection. The first
        // activity was built before this and keeps its visible sections.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityLive offline = open();
        assertEquals(View.GONE, offline.findViewById(R.id.linear_0).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.relativeLayout_6).getVisibility());
    }

    @Test
    public void bannerRefreshRunsWhileResumedAndStopsOnPause() {
        ActivityController<ActivityLive> controller = Robolectric.buildActivity(ActivityLive.class).setup();
        AdRefreshHandler refresh = controller.get().adRefreshHandler;
        // Idling the main looper runs the tasks posted during setup, after which message 4 must
        // wait in the refresh handler's queue. Pausing must remove it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refresh.hasMessages(4));
        controller.pause();
        assertFalse(refresh.hasMessages(4));
    }

    @Test
    public void backFinishes() {
        ActivityLive activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
