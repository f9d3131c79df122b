/*
 * Covers the unlock path. A sendUnlockWithIntent broadcast is expected to play the exit animation
 * on the main layout, start the chosen target, remove the lock window and finish the
 * DismissActivity. The tests also pin which animation class AnimationFactory returns for each exit
 * type. They check how each target kind is launched: a camera name, a component, an explicit
 * intent or none. Finally they check how DismissActivity's static sDismissActivity survives an
 * older instance finishing.
 */
package com.brivario.diarylocker.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.LockScreen;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.activity.DismissActivity;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.keyguard.transition.Flip3DAnimation;
import com.brivario.diarylocker.utils.process.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The unlock broadcast and its target. */
@RunWith(AppRunner.class)
public class UnlockTest {

    @Test
    public void unlockPlaysTheExitAnimationStartsTheTargetAndRemovesTheLock() {
        Application app = RuntimeEnvironment.getApplication();
        DismissActivity dismiss = LockScreen.lock();
        NewMainView lock = LockScreen.window();
        AppUtils.sendUnlockWithIntent(app, "camera", null, null);
        View exiting = lock.findViewById(R.id.mainlayout);
        // Runs main-looper tasks one at a time so the exit animation is seen while it is still
        // attached; a full idle would also run the removal. The isIdle check ends the loop if no
        // animation ever appears.
        while (exiting.getAnimation() == null && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(exiting.getAnimation() instanceof AlphaAnimation);
        // The target name camera must produce the still-image camera action.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LockScreen.window());
        assertTrue(dismiss.isFinishing());
    }

    @Test
    public void exitAnimationFollowsTheSetting() {
        Application app = RuntimeEnvironment.getApplication();
        // Types 1 to 6 each map to a fixed class, except type 4, which is only checked to be
        // non-null, over 20 calls.
        assertTrue(AnimationFactory.getExitAnimation(1, app) instanceof AlphaAnimation);
        assertTrue(AnimationFactory.getExitAnimation(2, app) instanceof AnimationSet);
        assertTrue(AnimationFactory.getExitAnimation(3, app) instanceof AnimationSet);
        assertTrue(AnimationFactory.getExitAnimation(5, app) instanceof Flip3DAnimation);
        assertTrue(AnimationFactory.getExitAnimation(6, app) instanceof ScaleAnimation);
        for (int i = 0; i < 20; i++) {
            assertNotNull(AnimationFactory.getExitAnimation(4, app));
        }
        // Type 7 takes its choice from the EscDiyRamdomLists text. With the single entry 6 it
        // gives the same ScaleAnimation as type 6, and with an empty list it gives null.
        SettingData.getInstance().put("EscDiyRamdomLists", "6");
        assertTrue(AnimationFactory.getExitAnimation(7, app) instanceof ScaleAnimation);
        SettingData.getInstance().put("EscDiyRamdomLists", "");
        assertNull(AnimationFactory.getExitAnimation(7, app));
    }

    @Test
    public void eachKindOfUnlockStartsItsTarget() {
        Application app = RuntimeEnvironment.getApplication();
        // Each case locks again first, since the previous unlock removed the window.
        LockScreen.lock();
        // The package and class name become the component of the started intent.
        AppUtils.sendUnlockWithIntent(app, null, "com.example.app", "com.example.app.Main");
        shadowOf(Looper.getMainLooper()).idle();
        Intent component = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.app", "com.example.app.Main"), component.getComponent());
        assertNull(LockScreen.window());

        LockScreen.lock();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/"));
        // An intent passed to Global.sendUnlockWithIntent is started as given, keeping its data
        // URI.
        Global.sendUnlockWithIntent(app, null, null, null, view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(LockScreen.window());

        LockScreen.lock();
        // With no target nothing is started, yet the lock is still removed.
        AppUtils.sendUnlockWithIntent(app, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(LockScreen.window());
    }

    @Test
    public void anOlderDismissActivityFinishingLeavesTheNewerOne() {
        DismissActivity older = Robolectric.buildActivity(DismissActivity.class).create().get();
        DismissActivity newer = Robolectric.buildActivity(DismissActivity.class).create().get();
        // Finishing the older activity twice must not clear sDismissActivity, which keeps pointing
        // at the newer one. killSel then finishes that one and clears the field.
        older.finish();
        older.finish();
        assertSame(newer, DismissActivity.sDismissActivity);
        DismissActivity.killSel();
        assertTrue(newer.isFinishing());
        assertNull(DismissActivity.sDismissActivity);
    }
}
