/*
 * Presses the gallery, share and Facebook buttons on the lock screen's left page and checks what
 * each starts: WallpaperActivity, ShareActivity and an ACTION_VIEW intent, each with the lock
 * removed. The first two go through LockViewTest.pressAndGetStarted. The Facebook button is found
 * by clickImage, using the drawable resource its image was created from.
 */
package com.brivario.diarylocker.keyguard.defaulttheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.LockScreen;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.function.main.share.ShareActivity;
import com.brivario.diarylocker.function.main.wallpaper.WallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The buttons of the lock screen's left page. */
@RunWith(AppRunner.class)
public class LockLeftPageTest {

    @Test
    public void leftPageButtonsOpenGalleryShareAndFacebook() {
        Application app = RuntimeEnvironment.getApplication();
        LockScreen.lock();
        assertEquals(WallpaperActivity.class.getName(),
                LockViewTest.pressAndGetStarted(R.id.left_lock_view_gallery_id).getComponent().getClassName());
        // Each press unlocks, so the screen is locked again before the next one.
        LockScreen.lock();
        assertEquals(ShareActivity.class.getName(),
                LockViewTest.pressAndGetStarted(R.id.left_lock_view_share_id).getComponent().getClassName());
        assertNull(LockScreen.window());
        LockScreen.lock();
        clickImage(LockScreen.window(), R.drawable.facebook_logo_bottom);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(LockScreen.window());
    }

    private static void clickImage(View view, int drawable) {
        // Recurses through the view tree and clicks every ImageView whose drawable came from that
        // resource, using getCreatedFromResId from the Robolectric drawable shadow. ImageViews
        // with no drawable are skipped.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickImage(((ViewGroup) view).getChildAt(i), drawable);
            }
        }
    }
}
