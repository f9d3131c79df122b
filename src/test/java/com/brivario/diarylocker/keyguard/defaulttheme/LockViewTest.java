/*
 * Walks through the default lock view. On first lock the tips view shows, and its close button
 * hides it and stores first_lock as false. A right-to-left drag moves the pager to page 1, whose
 * home button starts MainActivity and unlocks. A left-to-right drag unlocks. The tests also check
 * the easing of AnimateUtils.deccele and a layout rule of the theme button, and provide
 * pressAndGetStarted, which LockLeftPageTest reuses.
 */
package com.brivario.diarylocker.keyguard.defaulttheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.LockScreen;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.Shots;
import com.brivario.diarylocker.function.main.MainActivity;
import com.brivario.diarylocker.keyguard.NewMainView;
import com.brivario.diarylocker.keyguard.defaulttheme.view.FirstTipsView;
import com.brivario.diarylocker.keyguard.setting.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The default lock-screen view: first-lock tips, the two pages and the unlock swipe. */
@RunWith(AppRunner.class)
public class LockViewTest {

    @Test
    public void tipsCloseSwipeLeftShowsThePageAndSwipeRightUnlocks() throws Exception {
        LockScreen.lock();
        NewMainView lock = LockScreen.window();
        FirstTipsView tips = LockScreen.find(lock, FirstTipsView.class);
        assertEquals(View.VISIBLE, tips.getVisibility());
        lock.findViewById(R.id.first_lock_close_imageView).performClick();
        assertEquals(View.GONE, tips.getVisibility());
        assertFalse(SettingData.getInstance().getAsBoolean("first_lock"));

        // Dragging from x 280 to 40 at the same height is a leftward swipe that must select page
        // 1.
        LockScreen.drag(lock, 280, 250, 40, 250);
        assertEquals(1, LockScreen.find(lock, ViewPager.class).getCurrentItem());
        assertEquals(MainActivity.class.getName(), pressAndGetStarted(R.id.left_lock_view_home_id).getComponent().getClassName());
        assertNull(LockScreen.window());

        LockScreen.lock();
        lock = LockScreen.window();
        // The rightward drag from 40 to 280 must end in an unlock, checked after Shots.frames is
        // called with 2000.
        LockScreen.drag(lock, 40, 250, 280, 250);
        Shots.frames(lock, 2000);
        assertNull(LockScreen.window());
    }

    @Test
    public void theUnlockSlideEasesTowardItsEndAndTheThemeButtonSitsBelowItsImage() {
        // At the full 300 of 300 the value reaches 100 within 0.5. At 150, half the time, it is
        // already past the linear 50, so the motion slows toward its end.
        assertEquals(100f, AnimateUtils.deccele(0, 100, 300, 300), 0.5f);
        assertTrue(AnimateUtils.deccele(0, 100, 300, 150) > 50);
        LockScreen.lock();
        View themeButton = LockScreen.window().findViewById(R.id.default_theme_bottom_id);
        // The button must carry a BELOW rule anchored on default_theme_bottom_move_id.
        assertEquals(R.id.default_theme_bottom_move_id,
                ((RelativeLayout.LayoutParams) themeButton.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
    }

    /** Presses a button of the left page and returns what the unlock started. */
    static Intent pressAndGetStarted(int id) {
        Application app = RuntimeEnvironment.getApplication();
        // Drains earlier recorded starts so the returned intent belongs to this press; the result
        // is null when the press started nothing.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        LockScreen.window().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(app).getNextStartedActivity();
    }
}
