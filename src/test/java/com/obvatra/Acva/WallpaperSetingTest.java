/*
 * Opens the settings screen and works its preference list the way a user would: building rows
 * through the list's adapter, clicking them, dragging sliders and picking from dialogs. It then
 * reads what was stored in the com_obvatra_WallpaperSeting preferences file. open() builds the
 * activity with or without an ad request mode extra and idles the main looper, so work posted
 * during startup has run before a test looks. Rows are found by preference key through position(),
 * so tests do not depend on where a setting sits in the list.
 */
package com.obvatra.Acva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvatra.Custom.ImageCheckBoxPreference;
import com.obvatra.Custom.ImageLink;
import com.obvatra.Custom.ImageSeekPreference;
import com.obvatra.Custom.ImageWidgetList;
import com.obvatra.Custom.ImageWidgetListImage.ImageWidgetListImage;
import com.obvatra.Custom.ImageWidgetListImage.ImageWidgetListImageAdapter;
import com.obvatra.Custom.SeekPreference;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSetingTest {

    /**
     * A null mode leaves the extra out entirely, which differs from passing any number.
     */
    private WallpaperSeting open(Integer mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperSeting.class);
        if (mode != null) intent.putExtra(AppConstants.KEY_AD_REQUEST_MODE, mode.intValue());
        WallpaperSeting activity = Robolectric.buildActivity(WallpaperSeting.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com_obvatra_WallpaperSeting", Context.MODE_PRIVATE);
    }

    /**
     * Returns the adapter position of the preference with this key. Items that are not
     * Preferences, or have no key, are skipped.
     */
    private static int position(WallpaperSeting activity, String key) {
        ListAdapter adapter = activity.getListView().getAdapter();
        for (int i = 0; i != adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) return i;
        }
        throw new AssertionError("no row for " + key);
    }

    /**
     * Builds the row as the list does, and returns it.
     */
    private static View row(WallpaperSeting activity, String key) {
        ListView list = activity.getListView();
        // A null convertView makes the adapter inflate and bind a new row.
        return list.getAdapter().getView(position(activity, key), null, list);
    }

    private static void click(WallpaperSeting activity, String key) {
        ListView list = activity.getListView();
        int position = position(activity, key);
        // The row view, its position and the position as id are passed as the list passes them on
        // a tap. Idling afterwards runs anything the click posted, such as a dialog.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyRowInflatesAndEveryWallpaperSettingHasOne() {
        WallpaperSeting activity = open(null);
        ListAdapter adapter = activity.getListView().getAdapter();
        Set<Class<?>> kinds = new HashSet<>();
        for (int i = 0; i != adapter.getCount(); i++) {
            assertNotNull(adapter.getView(i, null, activity.getListView()));
            // The items' classes are gathered to check that each custom preference kind appears at
            // least once.
            kinds.add(adapter.getItem(i).getClass());
        }
        assertTrue(kinds.containsAll(Arrays.asList(ImageCheckBoxPreference.class, SeekPreference.class,
                ImageSeekPreference.class, ImageWidgetList.class, ImageWidgetListImage.class, ImageLink.class)));
        // Each key listed must resolve to a preference on this screen.
        String[] keys = {"fps_key", "background_key", "state_dist", "speed_dist", "state_slide", "speed_slide",
                "state_shaking", "vibration_shaking", "state_fishes", "state_touch", "size_fishes", "speed_fishes",
                "speed_animat", "count_fish_1", "count_fish_2", "count_fish_3", "count_fish_4", "count_fish_5",
                "state_rays", "angle_rays", "size_rays", "speed_rays", "count_rays", "state_particle",
                "particle_direction", "size_particle", "speed_particle", "count_particle", "state_bubble_1",
                "size_bubble_1", "speed_bubble_1", "count_bubble_1", "state_bubble_2", "size_bubble_2",
                "speed_bubble_2", "count_bubble_2"};
        for (String key : keys) assertNotNull(key, activity.findPreference(key));
    }

    @Test
    public void openShowsTheBanner() {
        WallpaperSeting activity = open(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setid_millen).getVisibility());
    }

    @Test
    public void checkBoxClickStoresTheFlippedValue() {
        WallpaperSeting activity = open(null);
        click(activity, "state_dist");
        // The fallbacks are the opposite of the expected value, so a key that was never written
        // fails.
        assertFalse(preferences().getBoolean("state_dist", true));
        click(activity, "state_dist");
        assertTrue(preferences().getBoolean("state_dist", false));

        // The list rebinds a row after its change, or hands it to another row of its kind.
        ListView list = activity.getListView();
        int position = position(activity, "state_dist");
        View view = row(activity, "state_dist");
        // The same view is clicked, rebound through getView as a recycled convertView, and clicked
        // again; both clicks must still toggle the stored value.
        list.performItemClick(view, position, position);
        assertFalse(preferences().getBoolean("state_dist", true));
        view = list.getAdapter().getView(position, view, list);
        list.performItemClick(view, position, position);
        assertTrue(preferences().getBoolean("state_dist", false));
    }

    @Test
    public void sliderDragStoresMinPlusProgressWithTheUnitOnItsLabels() {
        WallpaperSeting activity = open(null);
        SeekPreference size = (SeekPreference) activity.findPreference("size_fishes");
        View view = row(activity, "size_fishes");
        assertEquals("10%", ((TextView) view.findViewById(R.id.min_value)).getText().toString());
        assertEquals("100%", ((TextView) view.findViewById(R.id.max_value)).getText().toString());
        SeekBar bar = view.findViewById(R.id.seek_bar);
        // setProgress alone stores nothing; the store happens in onStopTrackingTouch, called by
        // hand since no touch ends a drag here. Progress 20 over the minimum of 10 shown on the
        // label stores 30.
        bar.setProgress(20);
        size.onStopTrackingTouch(bar);
        assertEquals(30, preferences().getInt("size_fishes", 0));
        assertEquals("30%", ((TextView) view.findViewById(R.id.current_value)).getText().toString());
        assertEquals("30%", size.getSummary().toString());
        // A row handed to another slider shows that slider's value.
        View reused = activity.getListView().getAdapter().getView(position(activity, "size_particle"), view,
                activity.getListView());
        // A reused row must show size_particle's own 50%, not the 30% left in it by size_fishes.
        assertEquals("50%", ((TextView) reused.findViewById(R.id.current_value)).getText().toString());

        ImageSeekPreference count = (ImageSeekPreference) activity.findPreference("count_fish_2");
        view = row(activity, "count_fish_2");
        bar = view.findViewById(R.id.seekbar_image);
        // This slider stores 7 for progress 7, so its minimum is 0, and its value label shows no
        // unit.
        bar.setProgress(7);
        count.onStopTrackingTouch(bar);
        assertEquals(7, preferences().getInt("count_fish_2", 0));
        assertEquals("7", ((TextView) view.findViewById(R.id.text_image_sek)).getText().toString());
    }

    @Test
    public void sliderDisabledBeforeItsRowIsBuiltShowsDisabled() {
        WallpaperSeting activity = open(null);
        // Disabled before any row exists, so the rows built next must take the state from the
        // preference itself.
        activity.findPreference("speed_bubble_2").setEnabled(false);
        activity.findPreference("count_bubble_2").setEnabled(false);
        assertFalse(row(activity, "speed_bubble_2").findViewById(R.id.seek_bar).isEnabled());
        assertFalse(row(activity, "count_bubble_2").findViewById(R.id.seekbar_image).isEnabled());
    }

    @Test
    public void listPickStoresItsValue() {
        WallpaperSeting activity = open(null);
        click(activity, "fps_key");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picks the third entry of the dialog's list, which must store the string "2".
        dialog.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", preferences().getString("fps_key", null));
    }

    @Test
    public void imageListShowsAnImagePerEntryAndChecksTheStoredOne() {
        // Stored before the activity opens, so the dialog starts with this entry checked.
        preferences().edit().putString("background_key", "2").commit();
        WallpaperSeting activity = open(null);
        click(activity, "background_key");
        ListView list = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        ListAdapter adapter = list.getAdapter();
        assertTrue(adapter instanceof ImageWidgetListImageAdapter);
        assertEquals(3, adapter.getCount());
        for (int i = 0; i != adapter.getCount(); i++) {
            View item = adapter.getView(i, null, list);
            assertNotNull(((ImageView) item.findViewById(R.id.image)).getDrawable());
            // Only the stored entry, index 2, shows checked.
            assertEquals(i == 2, ((CheckedTextView) item.findViewById(R.id.check)).isChecked());
        }
        // Picking index 1 must replace the stored value with "1".
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", preferences().getString("background_key", null));
    }

    @Test
    public void linkRowOpensItsUrl() {
        WallpaperSeting activity = open(null);
        click(activity, "more_apps");
        // The started intent is read from the application's shadow rather than the activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", intent.getDataString());
    }

    @Test
    public void interstitialShowsOnBackInMode4AndOnLoadInMode8() {
        ShadowLog.clear();
        WallpaperSeting onBack = open(AppConstants.MILLENNIAL_AD_REQUEST_MODE_INTERSTITIAL);
        // With the interstitial mode extra, nothing shows on open. The single line appears only on
        // back, which also finishes the activity.
        assertEquals(0, ShadowLog.getLogsForTag("MMInterstitial").size());
        onBack.onBackPressed();
        assertEquals(1, ShadowLog.getLogsForTag("MMInterstitial").size());
        assertTrue(onBack.isFinishing());

        // Cleared again so the second activity's count starts at zero. Without the extra, the
        // interstitial shows on open and back adds none.
        ShadowLog.clear();
        WallpaperSeting onLoad = open(null);
        assertEquals(1, ShadowLog.getLogsForTag("MMInterstitial").size());
        onLoad.onBackPressed();
        assertEquals(1, ShadowLog.getLogsForTag("MMInterstitial").size());
    }
}
