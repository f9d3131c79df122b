package com.brivario.diarylocker.keyguard.defaulttheme.view.util;

import android.view.View;

public class ViewHelper {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
