/*
 * Static helpers that turn fractional opacity into the 0 to 255 alpha value used for views and
 * colours.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

public class ColorUtil {

    /**
     * 给一个颜色指定透明度
     * @return  新的颜色
     */
    static int getColor(int color, float factor) {
        // Scales only the top alpha byte, clamped between 0 and its old value, and keeps the RGB
        // bits; alpha 0x80 with factor 0.5 becomes 0x40.
        int alpha = Math.max(Math.min((int) (((color & 0xff000000) >>> 24) * factor),
                (color & 0xff000000) >>> 24), 0) << 24;
        return alpha | (color & 0x00ffffff);
    }

    /**
     * 将0~1的透明度转换为0~255的整数值
     */
    static int getAlphaInt(float alpha) {
        int result = (int) (255 * alpha);
        if (result >= 255) {
            result = 255;
        } else if (result <= 0) {
            result = 0;
        }
        return result;
    }
}
