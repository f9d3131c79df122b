/*
 * Drives the lock-screen settings activity as a user would, with AppRunner so that SettingData is
 * loaded by its provider. Each change is checked in SettingData and on screen. Because SettingData
 * is one shared instance, each step starts from the values the previous step left behind.
 */
package com.brivario.diarylocker.function.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.setting.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The lock-screen settings. */
@RunWith(AppRunner.class)
public class LockScreenSettingsTest {

    @Test
    public void soundsAndSwitchesAreKept() {
        SettingsLockScreenActivity screen = Robolectric.buildActivity(SettingsLockScreenActivity.class).setup().get();
        String[] rings = screen.getResources().getStringArray(R.array.go_lock_ring_array);
        TextView unlockSummary = screen.findViewById(R.id.unlock_sound_summery);
        TextView lockSummary = screen.findViewById(R.id.lock_sound_summery);

        // open returns the dialog's title, which must name the row that was tapped, and the first
        // row (none) starts marked.
        assertEquals(screen.getString(R.string.unlock_lock_sound), open(unlockSummary));
        assertEquals(0, Dialogs.marked());
        // Choosing row 1 stores type 1, turns the unlock sound on, and shows that ring's name as
        // the summary.
        Dialogs.pick(1);
        assertEquals(1, (int) SettingData.getInstance().getAsInteger("mCustomOnRingType"));
        assertTrue(SettingData.getInstance().getAsBoolean("mIsPlaySound"));
        assertEquals(rings[1], unlockSummary.getText().toString());

        assertEquals(screen.getString(R.string.lock_lock_sound), open(lockSummary));
        // Row 2 does not store anything yet; it opens the platform ringtone picker for a result.
        Dialogs.pick(2);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri ring = Uri.parse("content://media/internal/audio/media/7");
        // Delivering the picked URI as the picker's result stores type 2, and the summary then
        // starts with row 2's name followed by a colon.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ring));
        assertEquals(2, (int) SettingData.getInstance().getAsInteger("mCustomOffRingType"));
        assertTrue(lockSummary.getText().toString().startsWith(rings[2] + ":"));

        open(lockSummary);
        // Reopening the dialog must mark the stored type.
        assertEquals(2, Dialogs.marked());
        // Choosing row 0 stores type 0, turns the lock sound off, and shows the first name.
        Dialogs.pick(0);
        assertEquals(0, (int) SettingData.getInstance().getAsInteger("mCustomOffRingType"));
        assertFalse(SettingData.getInstance().getAsBoolean("mIsLockSound"));
        assertEquals(rings[0], lockSummary.getText().toString());

        ImageView vibrate = screen.findViewById(R.id.iv_settings_vibrate);
        // One tap turns vibration off and shows the switch-off image.
        screen.findViewById(R.id.locker_setting_vibrate).performClick();
        assertFalse(SettingData.getInstance().getAsBoolean("mIsQuake"));
        assertEquals(R.drawable.settings_switch_off, Dialogs.image(vibrate));
        ImageView statusBar = screen.findViewById(R.id.iv_settings_hide_statusbar);
        // One tap sets full screen on, clears the status-down key and shows the switch-on image.
        screen.findViewById(R.id.locker_setting_hide_statusbar).performClick();
        assertTrue(SettingData.getInstance().getAsBoolean("mIsFullScreen"));
        assertFalse(SettingData.getInstance().getAsBoolean("go_lock_status_down_key"));
        assertEquals(R.drawable.settings_switch_on, Dialogs.image(statusBar));
    }

    @Test
    public void cancelKeepsTheSoundAndAStoredTypeOutOfRangeFallsBackToNone() {
        // A type outside the ring list is stored before the activity is built.
        SettingData.getInstance().put("mCustomOnRingType", 7L);
        SettingsLockScreenActivity screen = Robolectric.buildActivity(SettingsLockScreenActivity.class).setup().get();
        // Building the activity must reset the out-of-range type to 0 and show the first ring
        // name.
        assertEquals(0, (int) SettingData.getInstance().getAsInteger("mCustomOnRingType"));
        String[] rings = screen.getResources().getStringArray(R.array.go_lock_ring_array);
        TextView unlockSummary = screen.findViewById(R.id.unlock_sound_summery);
        assertEquals(rings[0], unlockSummary.getText().toString());
        open(unlockSummary);
        // Cancelling the dialog must leave the stored type at 0.
        Dialogs.cancel();
        assertEquals(0, (int) SettingData.getInstance().getAsInteger("mCustomOnRingType"));
    }

    /** Taps the row that shows this summary, as a user does, and returns the dialog's title. */
    private static String open(TextView summary) {
        ((View) summary.getParent()).performClick();
        // Shows the dialog that the row's click posted, so that getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog)).getText().toString();
    }
}
