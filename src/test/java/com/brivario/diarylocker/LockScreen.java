package com.brivario.diarylocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brivario.diarylocker.activity.DismissActivity;
import com.brivario.diarylocker.keyguard.NewMainView;
import com.brivario.diarylocker.service.KeyguardService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;


/** Brings the device to its locked state as a user does: the lock service runs, the screen goes off and on. */
public class LockScreen {

    /** The lock's main window, or null when it is not shown. */
    public static NewMainView window() {
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            if (view instanceof NewMainView) {
                return (NewMainView) view;
            }
        }
        return null;
    }

    /** Locks and returns the DismissActivity that the lock started, created as Android would. */
    public static DismissActivity lock() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
        broadcast(Intent.ACTION_SCREEN_OFF);
        Intent dismiss = shadowOf(app).getNextStartedActivity();
        DismissActivity activity = Robolectric.buildActivity(DismissActivity.class, dismiss).setup().get();
        broadcast(Intent.ACTION_SCREEN_ON);
        return activity;
    }

    public static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
