/*
 * Keeps the screen's density, usable size, real size and status bar height in static fields, so
 * the rest of the app can convert units and size views without a Context. resetDensity is the only
 * method that reads new display values. dip2px, px2dip, sp2px and the size getters all return
 * whatever the last resetDensity call stored. getNavigationBarHeight runs resetDensity itself
 * before it takes the difference.
 */
package com.brivario.diarylocker.utils.process;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen metrics, refreshed by resetDensity. Widths and heights are pixels; the real size includes
 * the navigation bar, the *Pixels values do not.
 */
public class DrawUtil {
    /**
     * Stays 1.0 until resetDensity runs, so a dip2px call made before that just rounds the dp
     * value, for example dip2px(4) returns 4.
     */
    public static float sDensity = 1.0f;
    public static float sScaledDensity = 1.0f;
    public static int sWidthPixels;
    public static int sHeightPixels;
    public static int sTopStatusHeight;
    private static int sRealWidth;
    private static int sRealHeight;

    /**
     * A null context returns at once and leaves every stored value as it was.
     */
    public static void resetDensity(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sDensity = metrics.density;
        sScaledDensity = metrics.scaledDensity;
        sWidthPixels = metrics.widthPixels;
        sHeightPixels = metrics.heightPixels;
        // The real size starts out equal to the usable size, so without a WindowManager
        // getNavBarHeight gives 0.
        sRealWidth = sWidthPixels;
        sRealHeight = sHeightPixels;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics real = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(real);
            sRealWidth = real.widthPixels;
            sRealHeight = real.heightPixels;
        }
        sTopStatusHeight = getStatusBarHeight(context);
    }

    public static int dip2px(float dipValue) {
        // Adding 0.5 before the int cast rounds instead of truncating: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dipValue * sDensity + 0.5f);
    }

    public static int px2dip(int pxValue) {
        return (int) (pxValue / sDensity + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * sScaledDensity + 0.5f);
    }

    public static int getRealWidth() {
        return sRealWidth;
    }

    public static int getRealHeight() {
        return sRealHeight;
    }

    /** 导航栏高度：真实高度与可用高度之差（横屏时为宽度之差） */
    public static int getNavBarHeight() {
        // In portrait, a real height of 1920 and a usable height of 1794 give 126. In landscape
        // the width difference is the larger one and is used instead.
        return Math.max(0, Math.max(sRealHeight - sHeightPixels, sRealWidth - sWidthPixels));
    }

    public static int getNavigationBarHeight(Context context) {
        resetDensity(context);
        return getNavBarHeight();
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the platform's own dimen by name and returns 0 when the resource id is not
        // found.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
