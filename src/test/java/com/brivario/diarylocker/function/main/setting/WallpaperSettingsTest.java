/*
 * Checks that the wallpaper settings screen writes its switches and the auto-change frequency to
 * the default shared preferences, and that the frequency summary follows the stored index. The
 * frequency row is opened by tap, a real down/up touch pair, rather than performClick. Once auto
 * change is off, a cover view is visible over the row and a tap opens no dialog. The second test
 * stores an index before the screen is built and expects setup to reset it to 0.
 */
package com.brivario.diarylocker.function.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The wallpaper settings. */
@RunWith(AppRunner.class)
public class WallpaperSettingsTest {

    @Test
    public void switchesAndFrequencyAreKept() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SettingsWallpaperActivity screen = Robolectric.buildActivity(SettingsWallpaperActivity.class).setup().get();
        String[] frequencies = screen.getResources().getStringArray(R.array.go_lock_change_frequency);
        TextView summary = screen.findViewById(R.id.change_frequence_summery);

        screen.findViewById(R.id.locker_setting_wifi_update).performClick();
        // The preference starts unset, so one click must store true.
        assertTrue(prefs.getBoolean("mIsWifi_Switch", false));

        View row = screen.findViewById(R.id.lock_setting_change_frequence);
        tap(row);
        assertEquals(0, Dialogs.marked());
        Dialogs.pick(2);
        assertEquals(2, prefs.getInt("mIsAuto_change_frequence", 0));
        // Picking a frequency also stores a timestamp in year-month-day hour:minute:second form.
        // Only its shape is checked, since its value comes from the clock.
        assertTrue(prefs.getString("mIsAuto_change_frequence_time_value", "").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(frequencies[2], summary.getText().toString());

        screen.findViewById(R.id.lock_setting_auto_change).performClick();
        assertFalse(prefs.getBoolean("mIsAuto_change_switch", true));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cover_frequence).getVisibility());
        // Clearing the recorded dialogs means the null check below proves that this tap opened
        // nothing, not merely that no earlier dialog is seen.
        ShadowDialog.reset();
        tap(row);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aStoredFrequencyOutOfRangeFallsBackToDaily() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The value is written before the activity is built, so setup reads it; commit makes the
        // write land at once.
        prefs.edit().putInt("mIsAuto_change_frequence", 9).commit();
        SettingsWallpaperActivity screen = Robolectric.buildActivity(SettingsWallpaperActivity.class).setup().get();
        // Setup replaced the stored 9 with 0, and the summary shows frequency entry 0.
        assertEquals(0, prefs.getInt("mIsAuto_change_frequence", -1));
        assertEquals(screen.getResources().getStringArray(R.array.go_lock_change_frequency)[0],
                ((TextView) screen.findViewById(R.id.change_frequence_summery)).getText().toString());
    }

    /**
     * Sends a down event and, 50 ms later, an up event at the same point, so the row sees a full
     * touch gesture. It then runs the queued main-looper work so any dialog the tap opens is shown
     * before the caller looks.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
