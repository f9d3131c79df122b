package com.brivario.diarylocker.keyguard.defaulttheme.view.util;

import com.brivario.diarylocker.keyguard.defaulttheme.view.Constant;

/**
 * Converts sizes from the 720 x 1280 design of the default theme to this screen's pixels.
 */
public class ViewUtils {
    private static final int DESIGN_WIDTH = 720;
    private static final int DESIGN_HEIGHT = 1280;

    public static int getPXByWidth(int designPx) {
        return designPx * Constant.sRealWidth / DESIGN_WIDTH;
    }

    public static int getPXByHeight(int designPx) {
        return designPx * Constant.sRealHeight / DESIGN_HEIGHT;
    }
}
