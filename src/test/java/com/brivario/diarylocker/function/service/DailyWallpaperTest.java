/*
 * Checks that KeyguardService fetches the day's wallpaper only when the Wi-Fi-only setting allows
 * it. The app's clock is set to midday. A first start command with no Wi-Fi must leave the five
 * local wallpapers unchanged and mIsDiaryUpdate false. After Wi-Fi connects, a second start
 * command must add exactly one wallpaper, with image, thumbnail and download-info entry, and set
 * mIsDiaryUpdate. The server is always stopped at the end.
 */
package com.brivario.diarylocker.function.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.application.ApplicationEnv;
import com.brivario.diarylocker.function.main.wallpaper.Gallery;
import com.brivario.diarylocker.function.main.wallpaper.local.LocalWallpaperBean;
import com.brivario.diarylocker.function.main.wallpaper.local.WallpaperLocalManager;
import com.brivario.diarylocker.service.KeyguardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import diaryinterface.WallpaperServer;

/** The day's wallpaper is fetched by the lock service, over Wi-Fi only when so set. */
@RunWith(AppRunner.class)
public class DailyWallpaperTest {

    @Test
    public void theDaysWallpaperJoinsTheLocalListAfterTwoOverTheAllowedNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperServer server = Gallery.startServer();
        // The clock that the app reads shows midday, well after 02:00.
        Calendar midday = Calendar.getInstance();
        // Only the hour is changed, so the date stays today's and the time moves past 02:00.
        midday.set(Calendar.HOUR_OF_DAY, 12);
        SystemClock.setCurrentTimeMillis(midday.getTimeInMillis());
        try {
            // With mIsWifi_Switch true the fetch must wait for a Wi-Fi connection.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("mIsWifi_Switch", true).commit();
            ServiceController<KeyguardService> service = Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
            // A long 11 s settle gives a fetch every chance to run, so an unchanged list means it
            // was held back, not merely slow.
            AppRunner.settle(11000);
            List<String> before = localIds(app);
            assertEquals(5, before.size());
            assertFalse(DiaryWallpaperDataRequest.mIsDiaryUpdate);

            ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network becomes a connected Wi-Fi network, which meets the Wi-Fi-only
            // setting.
            shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // A new start command, id 2, makes the service run its check again now that Wi-Fi is
            // up.
            service.startCommand(0, 2);
            List<String> after = localIds(app);
            // Polls in 500 ms settles, at most 30 times (15 s), until the local list grows.
            for (int i = 0; i < 30 && after.size() == before.size(); i++) {
                AppRunner.settle(500);
                after = localIds(app);
            }
            // Removing the earlier ids leaves only what the service added, and exactly one item
            // must remain.
            after.removeAll(before);
            assertEquals(1, after.size());
            String id = after.get(0);
            assertNotNull(WallpaperLocalManager.getIntance(app).getLocalWallpaperDrawable(id));
            assertTrue(new File(ApplicationEnv.Path.WALLPAPER_DIR, id + ".jpg").isFile());
            assertTrue(new File(ApplicationEnv.Path.WALLPAPER_THUMB_DIR, id + ".jpg").isFile());
            assertTrue(app.getSharedPreferences(ApplicationEnv.PREFERENCES_WALLPAPER_DOWNLOAD_INFO, Context.MODE_PRIVATE)
                    .getString(id, "").startsWith(id + "#"));
            assertTrue(DiaryWallpaperDataRequest.mIsDiaryUpdate);
        } finally {
            server.stop();
        }
    }

    /**
     * Collects the ids of all wallpapers that WallpaperLocalManager lists, in its order, into a
     * new list the caller may change.
     */
    private static List<String> localIds(Application app) {
        List<String> ids = new ArrayList<>();
        for (LocalWallpaperBean bean : WallpaperLocalManager.getIntance(app).getLocalWallpaperList()) {
            ids.add(bean.getmRId());
        }
        return ids;
    }
}
