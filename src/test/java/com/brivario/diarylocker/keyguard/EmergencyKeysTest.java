/*
 * Drives the lock screen with synthetic key events and checks the results. Back on the second page
 * returns to the first. Under the default emergency type a long volume-down press unlocks, and
 * under type 2 a key sequence unlocks instead. A second test checks that a volume press steps the
 * music stream. Every press goes through press, which dispatches to the lock window and then
 * drains the main looper.
 */
package com.brivario.diarylocker.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.LockScreen;
import com.brivario.diarylocker.keyguard.setting.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The back key and the emergency-unlock keys on the lock screen. */
@RunWith(AppRunner.class)
public class EmergencyKeysTest {

    @Test
    public void backReturnsToTheFirstPageAndTheEmergencyKeysUnlock() {
        LockScreen.lock();
        ViewPager pager = LockScreen.find(LockScreen.window(), ViewPager.class);
        // false switches pages without smooth scrolling, so getCurrentItem is already 1 before
        // back is sent.
        pager.setCurrentItem(1, false);
        press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(LockScreen.window());

        // A plain press (repeat 0) must not unlock; only the next event, built with
        // FLAG_LONG_PRESS and repeat 1, removes the window.
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertNotNull(LockScreen.window());
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.FLAG_LONG_PRESS);
        assertNull(LockScreen.window());

        // With type 2 the long press no longer unlocks. The test expects the volume-down up, back
        // down and volume-up down sequence to unlock instead.
        SettingData.getInstance().put("mEmergencyUnlockType", 2);
        LockScreen.lock();
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.FLAG_LONG_PRESS);
        assertNotNull(LockScreen.window());
        press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0);
        assertNull(LockScreen.window());
    }

    @Test
    public void aVolumePressMovesTheMusicOneStep() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);
        // Starting at 5 with music reported active, one down press and release must leave the
        // stream at 4, one step lower.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        LockScreen.lock();
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        AppRunner.settle(300);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private static void press(int action, int code, int flags) {
        // The repeat count is 1 when flags are given and 0 otherwise. The looper is idled so that
        // work the window posts runs before the caller asserts.
        LockScreen.window().dispatchKeyEvent(new KeyEvent(0, 0, action, code, flags == 0 ? 0 : 1, 0, 0, 0, flags));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
