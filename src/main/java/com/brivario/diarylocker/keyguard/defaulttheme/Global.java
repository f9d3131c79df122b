package com.brivario.diarylocker.keyguard.defaulttheme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivario.diarylocker.utils.process.AppUtils;
import com.brivario.diarylocker.utils.process.DrawUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 默认主题的全局量：屏幕尺寸（RootView初始化时写入）、缩放比例和状态栏高度，以及解锁广播。
 */
public class Global {
    public static int sScreenWidth = 720;
    public static int sScreenHeight = 1280;
    public static int sDisplayHeight = 1280;
    public static int sNavBarHeight = 0;
    public static int statusBarHeight = 0;
    public static float sScale = 1.0f;

    public static void setScale(Context context) {
        sScale = context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * sScale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        statusBarHeight = DrawUtil.getStatusBarHeight(context);
        return statusBarHeight;
    }

    public static void getvibrator(Context context) {
        AppUtils.getvibrator(context);
    }

    public static String getDateTime(String pattern, Context context) {
        return new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale).format(new Date());
    }

    /**
     * 发送解锁广播。没有intent时同AppUtils.sendUnlockWithIntent（类型0-2）；有intent时为类型3，
     * intent放在Bundle "shareIntent"里，解锁后启动它。
     */
    public static void sendUnlockWithIntent(Context context, String action, String pkgname,
            String classname, Intent intent) {
        if (intent == null) {
            AppUtils.sendUnlockWithIntent(context, action, pkgname, classname);
        } else if (context != null) {
            Intent unlock = new Intent("com.jiubang.gohua.unlock");
            unlock.putExtra("theme", context.getPackageName());
            unlock.putExtra("type", 3);
            Bundle bundle = new Bundle();
            bundle.putParcelable("shareIntent", intent);
            unlock.putExtra("shareIntent", bundle);
            context.sendBroadcast(unlock);
        }
    }
}
