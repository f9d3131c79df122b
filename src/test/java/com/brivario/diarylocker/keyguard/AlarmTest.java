/*
 * Checks how an alarm interacts with the lock screen, by faking the top task through
 * ActivityManager's shadow. A lock followed by the alarm broadcast, with the alarm activity on
 * top, removes the lock window. The first test waits 2.5 s with no lock returning, then puts the
 * launcher on top and expects the lock back within about 5 s. The second test locks again during
 * the alarm and unlocks. Another app then comes to the top, and no lock may reappear over it.
 */
package com.brivario.diarylocker.keyguard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.LockScreen;
import com.brivario.diarylocker.utils.process.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** An alarm while locked clears the lock, which comes back once the alarm is gone. */
@RunWith(AppRunner.class)
public class AlarmTest {

    @Test
    public void alarmClearsTheLockAndItReturnsAfterTheAlarm() throws Exception {
        ActivityManager am = alarmWhileLocked();
        assertNull(LockScreen.window());
        // The alarm is still on top, so even after 2.5 s the lock must not return.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LockScreen.window());
        // With the launcher on top the alarm counts as gone; the loop polls up to 50 times at 100
        // ms for the lock window.
        onTop(am, new ComponentName("com.android.launcher", "com.android.launcher.Home"));
        for (int i = 0; i < 50 && LockScreen.window() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(LockScreen.window());
    }

    @Test
    public void noLockOverTheNextAppAfterAScreenOffLockDuringTheAlarm() throws Exception {
        ActivityManager am = alarmWhileLocked();
        Thread.sleep(1500);
        // A lock taken while the alarm rings must still show its window.
        LockScreen.lock();
        assertNotNull(LockScreen.window());
        // An unlock sent by the app must clear this lock at once.
        AppUtils.sendUnlock(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LockScreen.window());
        // Another app is now on top; after 2.5 s the lock must still be absent, since the user
        // unlocked during the alarm.
        onTop(am, new ComponentName("com.example.app", "com.example.app.Main"));
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LockScreen.window());
    }

    /** Locks, then the alarm clock rings and is on top. */
    private static ActivityManager alarmWhileLocked() {
        // The lock is shown before the alarm, so the broadcast arrives while a lock window exists.
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        LockScreen.lock();
        onTop(am, new ComponentName("com.android.deskclock", "com.android.deskclock.AlarmActivity"));
        LockScreen.broadcast("com.android.deskclock.ALARM_ALERT");
        return am;
    }

    /**
     * Replaces the running task list with one task whose top activity is the given component, so
     * the app sees that activity as the one in front.
     */
    private static void onTop(ActivityManager am, ComponentName activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity;
        shadowOf(am).setTasks(Collections.singletonList(task));
    }
}
