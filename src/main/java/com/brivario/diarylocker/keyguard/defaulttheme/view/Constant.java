package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.brivario.diarylocker.utils.process.DrawUtil;

/**
 * 默认主题的屏幕量：真实宽高（含导航栏），以及屏幕是否亮着（锁屏显示中）。
 */
public class Constant {
    public static int sRealWidth = 720;
    public static int sRealHeight = 1280;
    public static boolean sScroonOn = false;

    public static void initMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        sRealWidth = Math.min(size.x, size.y);
        sRealHeight = Math.max(size.x, size.y);
    }

    public static int getStatusBarHeight(Context context) {
        return DrawUtil.getStatusBarHeight(context);
    }
}
