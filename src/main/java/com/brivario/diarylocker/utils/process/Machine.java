/*
 * Flags for the running platform level and the device maker, all read from Build; the SDK flags
 * are fixed once, when the class loads.
 */
package com.brivario.diarylocker.utils.process;

import android.content.Context;
import android.os.Build;

/**
 * 系统版本与机型
 */
public class Machine {
    public static final boolean IS_HONEYCOMB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static final boolean IS_ICS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    public static final boolean s_IS_SDK_ABOVE_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * True when either the manufacturer or the brand matches, ignoring case.
     */
    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || "meizu".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * Looks only at Build.MANUFACTURER, ignoring case.
     */
    public static boolean isMIUI(Context context) {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
