/*
 * Test helpers that go through the lock as the app's real components do. lock clears any earlier
 * lock, starts KeyguardService, sends screen-off so that the lock starts DismissActivity, builds
 * that activity from the intent it was given, and then sends screen-on. window finds the shown
 * lock views through Robolectric's window manager; drag and find drive and search view trees.
 */
package com.brivario.diarylocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivario.diarylocker.activity.DismissActivity;
import com.brivario.diarylocker.keyguard.KeyguardControl;
import com.brivario.diarylocker.keyguard.NewMainView;
import com.brivario.diarylocker.keyguard.RequestId;
import com.brivario.diarylocker.service.KeyguardService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;


/** Brings the device to its locked state as a user does: the lock service runs, the screen goes off and on. */
public class LockScreen {

    /** The lock's main window, or null when it is not shown. */
    public static NewMainView window() {
        return window(NewMainView.class);
    }

    /** The shown window of the given type, or null. */
    public static <T> T window(Class<T> type) {
        // Robolectric's shadow window manager lists every view added to a window; the first one of
        // the requested type is returned.
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** Locks and returns the DismissActivity that the lock started, created as Android would. */
    public static DismissActivity lock() {
        Application app = RuntimeEnvironment.getApplication();
        // A lock left by an earlier test of the same class is cleared as the app clears its locker.
        KeyguardControl.getInstance().request(RequestId.REQUESTID_CLEAN_LOCKER, 0, null);
        // Creates the service and delivers one start command (flags 0, start id 1), as a
        // startService call would.
        Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
        broadcast(Intent.ACTION_SCREEN_OFF);
        // Takes the intent that the screen-off handling started, so the activity is built with the
        // extras the lock gave it.
        Intent dismiss = shadowOf(app).getNextStartedActivity();
        // setup takes the activity through create, start and resume.
        DismissActivity activity = Robolectric.buildActivity(DismissActivity.class, dismiss).setup().get();
        broadcast(Intent.ACTION_SCREEN_ON);
        return activity;
    }

    public static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        // Idling the main looper runs the receivers before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's drag across a view, in 8 moves of 10 ms. */
    public static void drag(View view, int x0, int y0, int x1, int y1) {
        // Every event in the gesture shares this down time, so together they form one gesture.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 8; i++) {
            // Advancing the clock 10 ms between moves gives the events real time spacing for any
            // velocity the view computes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The points are spaced evenly with integer maths; from x 0 to 80 the moves land at
            // 10, 20 and so on up to 80.
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        // Runs anything the up event posted, such as a fling's follow-up or a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T> T find(View view, Class<T> type) {
        // Depth first, checking each view before its children, so the first match in child order
        // wins; the root itself is checked first.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
