/*
 * Follows a wallpaper from the Local tab's detail view into the share screen. The share button
 * must start ShareActivity with a cache key and the detail's description. The cached bitmap must
 * survive a recreate. The activity then shows the login error toast and finishes, and destroying
 * it removes the cached bitmap. The network is switched off first so that only the Local tab
 * loads.
 */
package com.brivario.diarylocker.function.main.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.function.main.wallpaper.Gallery;
import com.brivario.diarylocker.function.main.wallpaper.WallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sharing a wallpaper from its detail view; nobody is signed in to Facebook. */
@RunWith(AppRunner.class)
public class ShareTest {

    @Test
    public void shareFromTheDetailEndsInTheLoginErrorAndEmptiesTheCache() throws Exception {
        // Offline: the Online tab stays out of it.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        WallpaperActivity gallery = Gallery.open().get();
        RecyclerView local = Gallery.grid(gallery, 1);
        // Settles in 50 ms steps, at most 100 times, until the Local grid has laid out at least
        // five cells, so that child 0 exists to be clicked.
        for (int i = 0; i < 100 && local.getChildCount() < 5; i++) {
            AppRunner.settle(50);
        }
        local.getChildAt(0).findViewById(R.id.iv_wallpaper_ico).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) gallery.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // This key ties the intent to the bitmap held by sfApplication; the same key is looked up
        // before and after the activity lives.
        String key = share.getStringExtra(ShareActivity.PHOTO_KEY);
        assertNotNull(sfApplication.getInstance().getShareCacheBitmap(key));
        assertEquals(((TextView) gallery.findViewById(R.id.detail_describe)).getText().toString(),
                share.getStringExtra(ShareActivity.PHOTO_MESSAGE));

        ActivityController<ShareActivity> activity = Robolectric.buildActivity(ShareActivity.class, share).create();
        // The bitmap must still be cached after recreate; only the final destroy below clears it.
        activity.recreate();
        assertNotNull(sfApplication.getInstance().getShareCacheBitmap(key));
        // Running the looper lets the activity's posted work show the login error and finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.get().getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.get().isFinishing());
        // The full pause, stop and destroy sequence is what makes the cache entry for the key go
        // away.
        activity.pause().stop().destroy();
        assertNull(sfApplication.getInstance().getShareCacheBitmap(key));
    }
}
