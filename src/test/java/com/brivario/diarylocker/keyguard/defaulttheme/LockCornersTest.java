/*
 * Checks the default theme's corner taps and its idle mask. A tap at the bottom-left corner
 * switches the current theme, and a tap at 310,460 unlocks into the camera. About 16 seconds of
 * idle main-looper time makes the mask visible. changeWallpaper taps the corner and polls
 * KeyguardUtil.getCurrentTheme until it differs from the name it was given.
 */
package com.brivario.diarylocker.keyguard.defaulttheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.LockScreen;
import com.brivario.diarylocker.keyguard.NewMainView;
import com.brivario.diarylocker.keyguard.defaulttheme.view.RootView;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.utils.KeyguardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The lock screen's corners and its idle mask. */
@RunWith(AppRunner.class)
public class LockCornersTest {

    @Test
    public void cornersChangeTheWallpaperOrOpenTheCameraAndIdleShowsTheMask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // first_lock is set to false before locking; LockViewTest shows that a first lock starts
        // with the tips view visible.
        SettingData.getInstance().put("first_lock", false);
        LockScreen.lock();
        NewMainView lock = LockScreen.window();
        RootView root = LockScreen.find(lock, RootView.class);
        // The mask is taken as the last child of the RootView, and it must start hidden.
        View mask = root.getChildAt(root.getChildCount() - 1);
        assertEquals(View.GONE, mask.getVisibility());
        // Two changes in a row, from the start to some theme and then from that theme to another,
        // so each tap must change the theme.
        String first = changeWallpaper(lock, "");
        changeWallpaper(lock, first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, mask.getVisibility());

        // The empty loop drains every activity already recorded, so the next read returns only
        // what the camera corner starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // A press and release at the same point acts as a tap.
        LockScreen.drag(lock, 310, 460, 310, 460);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(LockScreen.window());
    }

    /** Taps the bottom-left corner and waits until the current wallpaper is another one. */
    private static String changeWallpaper(NewMainView lock, String current) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LockScreen.drag(lock, 10, 460, 10, 460);
        // Up to 50 rounds of 20 ms, idling the main looper in each so posted work can run. The
        // assert after the loop fails if the theme never changed.
        for (int i = 0; i < 50 && current.equals(KeyguardUtil.getCurrentTheme(app)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals(current, KeyguardUtil.getCurrentTheme(app));
        return KeyguardUtil.getCurrentTheme(app);
    }
}
