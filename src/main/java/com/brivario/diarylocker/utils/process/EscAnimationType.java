/*
 * Integer codes for animation types, plus a separate set of positional indices from 0 to 7.
 */
package com.brivario.diarylocker.utils.process;

/**
 * 动画定义
 */
public class EscAnimationType {
    /**
     * 无动画
     */
    public static final int ESC_NOTHING = 0;

    /**
     * 渐隐
     */
    public static final int ESC_FADE_OUT = 1;

    /**
     * 放大
     */
    public static final int ESC_ZOOM = 2;

    /**
     * 风吹
     */
    public static final int ESC_WIND = 3;

    /**
     * 电视机
     */
    public static final int ESC_TV = 6;

    /**
     * 快速切换DIY动画
     */
    public static final int ESC_DIY_RANDOM = 7;

    /**
     * 快速切换内置动画
     */
    public static final int ESC_RANDOM = 4;

    /**
     * 翻转
     */
    public static final int ESC_FLIP = 5;

    /**
     * Indices and type codes match only for the first four entries. For example, ESC_TV is 6 but
     * ESC_TV_INDEX is 4, and ESC_RANDOM is 4 but ESC_RANDOM_INDEX is 6, so converting between them
     * needs an explicit mapping.
     */
    public static final int ESC_NOTHIN_INDEX = 0;
    public static final int ESC_FADE_OUT_INDEX = 1;
    public static final int ESC_ZOOM_INDEX = 2;
    public static final int ESC_WIND_INDEX = 3;
    public static final int ESC_TV_INDEX = 4;
    public static final int ESC_FLIP_INDEX = 5;
    public static final int ESC_RANDOM_INDEX = 6;
    public static final int ESC_DIY_RANDOM_INDEX = 7;
}
