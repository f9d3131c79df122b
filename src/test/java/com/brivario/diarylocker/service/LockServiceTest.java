/*
 * Follows KeyguardService through one life. Once started, it is expected to disable the system
 * keyguard without showing the lock. A screen-off broadcast shows the lock with a RootView and
 * starts DismissActivity. Destroying the service removes the lock, and the boot receiver starts
 * the service again. Finally, with mIsUseLock false, a new service stops itself.
 */
package com.brivario.diarylocker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.LockScreen;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.activity.DismissActivity;
import com.brivario.diarylocker.keyguard.NewMainView;
import com.brivario.diarylocker.keyguard.defaulttheme.view.RootView;
import com.brivario.diarylocker.keyguard.setting.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The lock service, the boot receiver and locking on screen off. */
@RunWith(AppRunner.class)
public class LockServiceTest {

    @Test
    public void serviceLocksOnScreenOffBootStartsItAndItStopsWhenTheLockIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        ServiceController<KeyguardService> service = Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
        KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // A keyguard lock from the shadow KeyguardManager must report disabled once the service
        // has run.
        assertFalse(shadowOf(km.newKeyguardLock("test")).isEnabled());
        assertNull(LockScreen.window());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(LockScreen.window());
        NewMainView lock = LockScreen.window();
        ViewGroup lockView = lock.findViewById(R.id.lockview);
        // The default theme's RootView must be the first child of the lockview container.
        assertTrue(lockView.getChildAt(0) instanceof RootView);
        assertEquals(DismissActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        service.destroy();
        assertNull(LockScreen.window());
        // The receiver is called directly with ACTION_BOOT_COMPLETED. It must start
        // KeyguardService, and once the looper runs, the lock is showing again.
        new KeyguardBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KeyguardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(LockScreen.window());

        SettingData.getInstance().put("mIsUseLock", false);
        // With the lock setting off, create alone must lead the service to stop itself.
        assertTrue(shadowOf(Robolectric.buildService(KeyguardService.class).create().get()).isStoppedBySelf());
    }
}
