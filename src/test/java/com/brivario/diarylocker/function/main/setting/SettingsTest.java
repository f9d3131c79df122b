/*
 * Drives the settings screen as a user would. It flips the lock switch and checks three things:
 * the stored mIsUseLock flag, the switch drawable, and that KeyguardService is stopped and then
 * started again. It then opens the emergency-unlock dialog through Dialogs and checks the stored
 * type and the summary text. Last, it taps three rows and reads which activity each one started.
 * All steps share one activity and one SettingData instance, so each assertion relies on the state
 * the click before it left.
 */
package com.brivario.diarylocker.function.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.service.KeyguardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The settings screen. */
@RunWith(AppRunner.class)
public class SettingsTest {

    @Test
    public void lockSwitchEmergencyUnlockAndRows() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ImageView lockSwitch = settings.findViewById(R.id.iv_settings_active);
        assertEquals(R.drawable.settings_switch_on, Dialogs.image(lockSwitch));
        // Drains every service start recorded during setup, so that the getNextStartedService call
        // after the second switch click returns the start that click caused and not a leftover.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // The first click turns locking off: the flag becomes false, the switch shows its off
        // drawable and the service is stopped.
        settings.findViewById(R.id.locker_setting_switch).performClick();
        assertFalse(SettingData.getInstance().getAsBoolean("mIsUseLock"));
        assertEquals(R.drawable.settings_switch_off, Dialogs.image(lockSwitch));
        assertEquals(KeyguardService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        settings.findViewById(R.id.locker_setting_switch).performClick();
        assertTrue(SettingData.getInstance().getAsBoolean("mIsUseLock"));
        assertEquals(R.drawable.settings_switch_on, Dialogs.image(lockSwitch));
        assertEquals(KeyguardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        TextView summary = settings.findViewById(R.id.preference_summary);
        String[] types = app.getResources().getStringArray(R.array.go_lock_emergency_unlock_types);
        settings.findViewById(R.id.ll_setting_emergency_locker).performClick();
        // Idling the main looper runs the work the click posted, so the dialog exists before
        // Dialogs inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog opens with the stored type, 1, marked. Cancelling must leave that value as it
        // was, which the next assertion checks.
        assertEquals(1, Dialogs.marked());
        Dialogs.cancel();
        assertEquals(1, (int) SettingData.getInstance().getAsInteger("mEmergencyUnlockType"));
        settings.findViewById(R.id.ll_setting_emergency_locker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialogs.pick(2);
        assertEquals(2, (int) SettingData.getInstance().getAsInteger("mEmergencyUnlockType"));
        // The summary shows the emergency-unlock array entry at the picked index, here types[2].
        assertEquals(types[2], summary.getText().toString());

        settings.findViewById(R.id.ll_setting_wallpaper_settings).performClick();
        assertEquals(SettingsWallpaperActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.ll_setting_screen_settings).performClick();
        assertEquals(SettingsLockScreenActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.ll_setting_system_locker).performClick();
        // The system lock row leaves the app for the platform settings' lock chooser, matched by
        // its class name only.
        assertEquals("com.android.settings.ChooseLockGeneric", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
