/*
 * Bit-flag codes for variable kinds. Each code is a distinct power of two, from 1 << 1 (2) up to 1
 * << 11 (2048), so codes can be combined with OR and tested with AND. For example, TIME | TOUCH is
 * 8 | 16 = 24.
 */
package com.brivario.diarylocker.keyguard.xml;

/**
 * 变量类型
 */
public class VarType {
    public static final int CONSTANT = 1 << 1; // 常数
    public static final int SCREEN = 1 << 2; // 分辨率
    public static final int TIME = 1 << 3; // 时间
    public static final int TOUCH = 1 << 4; // 触摸
    public static final int BATTERY_LEVEL = 1 << 5; // 电池电量
    public static final int SMS = 1 << 6; // 短信
    public static final int UNLOCK_STATE = 1 << 7; // 解锁状态
    public static final int CALL = 1 << 8; // 未接电话
    public static final int BATTERY_STATE = 1 << 9; // 电池状态
    public static final int TOUCH_UP = 1 << 10; // 手指抬起事件
    public static final int THEMEPREVIEW = 1 << 11; // 主题预览
}
