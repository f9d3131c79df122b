/*
 * Runs the whole download-and-apply path against the local WallpaperServer. Clicking the first
 * Online cell's progress ring must grow the Local tab to six items and leave an image, a thumbnail
 * and a download-info entry for id 101. When the ring has reached its apply state, a second click
 * makes 101 the current theme. The lock screen then shows a loading view, followed by the locker
 * carrying the wallpaper's title. KeyguardService is created first, and the server is stopped in
 * finally whatever the outcome.
 */
package com.brivario.diarylocker.function.main.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.LockScreen;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.Shots;
import com.brivario.diarylocker.application.ApplicationEnv;
import com.brivario.diarylocker.function.main.wallpaper.online.OnlineCircleProgressView;
import com.brivario.diarylocker.keyguard.LockerLoadingView;
import com.brivario.diarylocker.keyguard.defaulttheme.view.LockLeftView;
import com.brivario.diarylocker.service.KeyguardService;
import com.brivario.diarylocker.utils.KeyguardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import diaryinterface.WallpaperServer;

/** A wallpaper from the Online tab is downloaded, then applied to the lock screen. */
@RunWith(AppRunner.class)
public class DownloadApplyTest {

    @Test
    public void downloadedWallpaperJoinsTheLocalTabAndApplyingShowsItLocked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperServer server = Gallery.startServer();
        try {
            Robolectric.buildService(KeyguardService.class).create();
            WallpaperActivity gallery = Gallery.open().get();
            RecyclerView online = Gallery.grid(gallery, 0);
            Gallery.waitFor(online, 20);
            OnlineCircleProgressView ring = online.getChildAt(0).findViewById(R.id.online_circle_view_download_progress);
            ring.performClick();
            // The Local tab holds five items before any download, so six means the new wallpaper
            // was saved and listed.
            Gallery.waitFor(Gallery.grid(gallery, 1), 6);
            assertTrue(new File(ApplicationEnv.Path.WALLPAPER_DIR, "101.jpg").isFile());
            assertTrue(new File(ApplicationEnv.Path.WALLPAPER_THUMB_DIR, "101.jpg").isFile());
            // The download-info entry starts with the id and then the title, each followed by '#'.
            assertTrue(app.getSharedPreferences(ApplicationEnv.PREFERENCES_WALLPAPER_DOWNLOAD_INFO, Context.MODE_PRIVATE)
                    .getString("101", "").startsWith("101#Blue Harbour 1#"));
            Shots.frames(gallery.getWindow().getDecorView(), 600);
            // Once the ring shows STATE_APPLY, the same ring's next click applies the wallpaper
            // instead of downloading it.
            assertEquals(OnlineCircleProgressView.STATE_APPLY, ring.getState());

            ring.performClick();
            assertEquals("101", KeyguardUtil.getCurrentTheme(app));
            SurfaceView loading = LockScreen.find(LockScreen.window(LockerLoadingView.class), SurfaceView.class);
            // Keeps feeding the loading view's surface in 100 ms rounds until its window is gone,
            // at most 100 rounds.
            for (int i = 0; i < 100 && LockScreen.window(LockerLoadingView.class) != null; i++) {
                Shots.surfaceFrames(loading, 100);
            }
            assertNull(LockScreen.window(LockerLoadingView.class));
            assertNotNull(LockScreen.window());
            // Settling 500 ms lets the locker fill its views before the title is searched for.
            AppRunner.settle(500);
            assertTrue(hasText(LockScreen.find(LockScreen.window(), LockLeftView.class), "Blue Harbour 1"));
        } finally {
            server.stop();
        }
    }

    /**
     * Reports whether any view under view has text containing text, ignoring case, as
     * View.findViewsWithText matches it.
     */
    private static boolean hasText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
