/*
 * Checks that a ringing call hides the lock window and that a return to idle shows it again, by
 * changing the call state on Robolectric's TelephonyManager shadow.
 */
package com.brivario.diarylocker.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.LockScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A ringing call hides the lock, and it shows again when the call is over. */
@RunWith(AppRunner.class)
public class CallInTest {

    @Test
    public void ringingHidesTheLockAndIdleShowsIt() {
        LockScreen.lock();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // Idling the main looper delivers the call-state change before the visibility is read. The
        // window is hidden with GONE, not removed, since LockScreen.window() is still non-null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, LockScreen.window().getVisibility());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, LockScreen.window().getVisibility());
    }
}
