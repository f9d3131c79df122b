package com.brivario.diarylocker.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.LockScreen;
import com.brivario.diarylocker.keyguard.setting.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J14: the back key and the emergency-unlock keys on the lock screen. */
@RunWith(AppRunner.class)
public class EmergencyKeysTest {

    @Test
    public void backReturnsToTheFirstPageAndTheEmergencyKeysUnlock() {
        LockScreen.lock();
        ViewPager pager = LockScreen.find(LockScreen.window(), ViewPager.class);
        pager.setCurrentItem(1, false);
        press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(LockScreen.window());

        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertNotNull(LockScreen.window());
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.FLAG_LONG_PRESS);
        assertNull(LockScreen.window());

        SettingData.getInstance().put("mEmergencyUnlockType", 2);
        LockScreen.lock();
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.FLAG_LONG_PRESS);
        assertNotNull(LockScreen.window());
        press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0);
        assertNull(LockScreen.window());
    }

    private static void press(int action, int code, int flags) {
        LockScreen.window().dispatchKeyEvent(new KeyEvent(0, 0, action, code, flags == 0 ? 0 : 1, 0, 0, 0, flags));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
