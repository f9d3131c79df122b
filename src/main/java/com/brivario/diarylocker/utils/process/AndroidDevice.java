/*
 * Gathers device checks, a settings-gated vibration helper, and shortcuts that open system apps
 * from outside an activity. Every launch sets FLAG_ACTIVITY_NEW_TASK and goes through
 * AppUtils.safeStartActivity or AppUtils.gotoBrowser.
 */
package com.brivario.diarylocker.utils.process;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.MediaStore;

import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.utils.GlobalUtil;

/**
 * 设备相关：机型判断、震动以及解锁后启动的系统应用
 */
public class AndroidDevice {

    /**
     * Delegates to Machine.
     */
    public static boolean isMIUI(Context context) {
        return Machine.isMIUI(context);
    }

    public static boolean isMEIZU(Context context) {
        return Machine.isMeizu();
    }

    /**
     * 震动。force为false时只在设置打开震动（mIsQuake）时震动；time为0时用默认的短震动。
     */
    public static void getvibrator(Context context, boolean force, int time) {
        // A null context returns silently, before settings are read.
        if (context == null) {
            return;
        }
        SettingData settingData = SettingData.getInstance();
        // When SettingData has no instance, only a forced call vibrates. Example: (ctx, false, 50)
        // with mIsQuake off does nothing, while (ctx, true, 50) vibrates for 50 ms.
        if (!force && (settingData == null || !settingData.getAsBoolean("mIsQuake"))) {
            return;
        }
        // A negative time also falls through to the default vibration.
        if (time > 0) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(time);
        } else {
            AppUtils.getvibrator(context);
        }
    }

    public static void startActivity(Context context, String action) {
        Intent intent = new Intent(action);
        // The flag is required because the context may not be an Activity, and Android rejects
        // starting an activity from such a context without a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.safeStartActivity(context, intent);
    }

    /** url为null时打开浏览器首页 */
    public static void startBrowser(Context context, String url) {
        if (url != null) {
            AppUtils.gotoBrowser(context, url);
        } else {
            startMain(context, Intent.CATEGORY_APP_BROWSER);
        }
    }

    public static void startDial(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.safeStartActivity(context, intent);
    }

    public static void startSMS(Context context) {
        startMain(context, Intent.CATEGORY_APP_MESSAGING);
    }

    public static void startPic(Context context) {
        // Views the shared external image collection, so the gallery app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.safeStartActivity(context, intent);
    }

    public static void startMusic(Context context) {
        startMain(context, Intent.CATEGORY_APP_MUSIC);
    }

    /** Opens the system dialer. */
    public static void startGODial(Context context) {
        startDial(context);
    }

    /** Opens the system messaging app. */
    public static void startGOSMS(Context context) {
        startSMS(context);
    }

    public static void startGOLauncher(Context context) {
        // GlobalUtil.GO_LAUNCHER_INTENT is used as the intent action.
        startActivity(context, GlobalUtil.GO_LAUNCHER_INTENT);
    }

    private static void startMain(Context context, String category) {
        // A main selector intent lets the system resolve whichever app handles the category, so no
        // package is hard-coded.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, category);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.safeStartActivity(context, intent);
    }
}
