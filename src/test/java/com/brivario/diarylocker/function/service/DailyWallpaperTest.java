package com.brivario.diarylocker.function.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.application.ApplicationEnv;
import com.brivario.diarylocker.function.main.wallpaper.local.WallpaperLocalManager;
import com.brivario.diarylocker.service.KeyguardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import diaryinterface.WallpaperServer;

/** J17: the day's wallpaper is fetched by the lock service, over Wi-Fi only when so set. */
@RunWith(AppRunner.class)
public class DailyWallpaperTest {

    @Test
    public void theDaysWallpaperJoinsTheLocalListAfterTwoOverTheAllowedNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperServer server = new WallpaperServer(0, new File("stubs/diaryinterface/catalog"));
        server.start();
        System.setProperty("diarylocker.wallpaper.url", server.getBaseUrl());
        // A zone where it is midday now, so the check runs well after 02:00.
        int offset = 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset)));
        File wallpaper = new File(ApplicationEnv.Path.WALLPAPER_DIR, "101.jpg");
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("mIsWifi_Switch", true).commit();
            ServiceController<KeyguardService> service = Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
            AppRunner.settle(11000);
            assertFalse(wallpaper.exists());

            ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            service.startCommand(0, 2);
            for (int i = 0; i < 30 && WallpaperLocalManager.getIntance(app).getLocalWallpaperDrawable("101") == null; i++) {
                AppRunner.settle(500);
            }
            assertNotNull(WallpaperLocalManager.getIntance(app).getLocalWallpaperDrawable("101"));
            assertTrue(wallpaper.isFile());
            assertTrue(new File(ApplicationEnv.Path.WALLPAPER_THUMB_DIR, "101.jpg").isFile());
            assertTrue(DiaryWallpaperDataRequest.mIsDiaryUpdate);
        } finally {
            server.stop();
        }
    }
}
