/*
 * Tests that run the real Application through AppRunner. They check the first start's background
 * wallpaper copy and lock service, that the main screen's buttons each start exactly one screen,
 * and the About rows' broadcast and outgoing intents. Started activities are read from
 * Robolectric's queues, which each read empties.
 */
package com.brivario.diarylocker.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brivario.diarylocker.LockScreen;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.activity.DismissActivity;
import com.brivario.diarylocker.application.ApplicationEnv;
import com.brivario.diarylocker.crashreport.CrashReport;
import com.brivario.diarylocker.function.main.about.AboutActivity;
import com.brivario.diarylocker.function.main.setting.SettingsActivity;
import com.brivario.diarylocker.function.main.wallpaper.WallpaperActivity;
import com.brivario.diarylocker.function.main.wallpaper.local.WallpaperLocalManager;
import com.brivario.diarylocker.service.KeyguardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.brivario.diarylocker.AppRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app's start, its main screen and About, through the real Application. */
@RunWith(AppRunner.class)
public class AppStartTest {

    @Test
    public void firstStartCopiesTheBundledWallpapersAndStartsTheLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first start is expected to have started the lock service before anything else;
        // reading it takes it off the queue.
        assertEquals(KeyguardService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The copy runs in the background, so the test polls every 100 ms for up to 5.5 s until
        // five wallpapers are listed.
        long end = System.currentTimeMillis() + 5500;
        while (System.currentTimeMillis() < end
                && WallpaperLocalManager.getIntance(app).getLocalWallpaperList().size() < 5) {
            Thread.sleep(100);
        }
        assertEquals(5, WallpaperLocalManager.getIntance(app).getLocalWallpaperList().size());
        assertEquals(5, new File(ApplicationEnv.Path.WALLPAPER_DIR).list().length);
        assertEquals(5, new File(ApplicationEnv.Path.WALLPAPER_THUMB_DIR).list().length);
        // The download-info preferences must hold a record under key "29" whose value begins with
        // the same number and a #.
        assertTrue(app.getSharedPreferences(ApplicationEnv.PREFERENCES_WALLPAPER_DOWNLOAD_INFO, Context.MODE_PRIVATE)
                .getString("29", "").startsWith("29#"));
        // A wallpaper file with no download record and a later modification time: after
        // re-initialising, the list must still hold exactly five.
        File noRecord = new File(ApplicationEnv.Path.WALLPAPER_DIR, "4242.jpg");
        assertTrue(noRecord.createNewFile() && noRecord.setLastModified(System.currentTimeMillis() + 60000));
        WallpaperLocalManager.getIntance(app).initLocalWallpaperData();
        assertEquals(5, WallpaperLocalManager.getIntance(app).getLocalWallpaperList().size());
        // Waits out the rest of the 5.5 s window, so any start-up work still pending has run
        // before the crash handler is checked.
        Thread.sleep(Math.max(0, end - System.currentTimeMillis()));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReport);
    }

    @Test
    public void mainScreenButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(AboutActivity.class.getName(), clickAndGetStarted(main, R.id.rv_main_about).getComponent().getClassName());
        assertEquals(WallpaperActivity.class.getName(), clickAndGetStarted(main, R.id.rv_main_gallery).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), clickAndGetStarted(main, R.id.rv_main_setting).getComponent().getClassName());
        // This button is expected to open the platform's own lock settings screen, named by class.
        assertEquals("com.android.settings.ChooseLockGeneric",
                clickAndGetStarted(main, R.id.btn_close_system_locker).getComponent().getClassName());
        Intent lock = clickAndGetStarted(main, R.id.btn_display_locker);
        assertEquals(DismissActivity.class.getName(), lock.getComponent().getClassName());
        // Besides starting DismissActivity, showing the lock must also add its main window.
        assertNotNull(LockScreen.window());
    }

    private static Intent clickAndGetStarted(MainActivity main, int id) {
        // Empties the queue of earlier starts, so the next read returns only what this click
        // started.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(id).performClick();
        // A full second of looper time lets delayed or posted starts run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        // The click must start exactly one activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return started;
    }

    @Test
    public void aboutRowsSendTheUnlockAndOpenFacebookOrMail() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tv_about_facebook).performClick();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent is expected to be the unlock action, sent before the outside
        // screen opens.
        Intent unlock = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.jiubang.gohua.unlock", unlock.getAction());
        // A view intent must then open the page whose address is given below.
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.facebook.com/examplepage", browser.getDataString());
        about.findViewById(R.id.tv_about_email).performClick();
        // The email row must start a SENDTO intent to the support address.
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
    }
}
