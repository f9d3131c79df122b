package com.brivario.diarylocker.utils.process;

/**
 * 定义普通解锁提示音的情况
 */
public class CustomRing {
    /**
     * 普通定义提示音对应的key 开
     */
    public static final String CUSTOM_RING_KEY_ON = "custom_ring_key_on";

    /**
     * 普通定义提示音对应的key 关
     */
    public static final String CUSTOM_RING_KEY_OFF = "custom_ring_key_off";

    /**
     * 没有声音
     */
    public static final int RING_NONE = 0;

    /**
     * 系统默认声音
     */
    public static final int RING_DEFAULT = 1;

    /**
     * 主题自带声音
     */
    public static final int RING_THEME = 2;

    /**
     * 用户自定义声音
     */
    public static final int RING_SELECT = 3;

    /**
     * 系统锁屏对应的声音
     */
    public static final int RING_SYSTEM = 2;
}
