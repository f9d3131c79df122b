package com.brivario.diarylocker.utils.process;

/**
 * 急速解锁定义
 */
public class EmergencyUnlockType {
    /**
     * 关闭急速解锁
     */
    public static final int UT_OFF = 0;

    /**
     * 使用音量键急速解锁
     */
    public static final int UT_VOLUME = 1;

    /**
     * 使用组合键急速解锁
     */
    public static final int UT_COMBINATION = 2;
}
