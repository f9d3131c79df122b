package com.brivario.diarylocker.keyguard;

import java.util.HashMap;

/**
 * 手机与锁屏的全局状态：监听器写入，锁屏与主题变量（#变量）读取。
 * Labelled unlock states and touch offsets are kept by name: "label.state", "label.move_x",
 * "label.move_y", "label.up_x", "label.up_y".
 */
public class MobileState {
    public static boolean sIsLocked = false;
    public static float sDensity = 1.0f;
    /** 屏幕宽高（dp） */
    public static int sWidth = 0;
    public static int sHeight = 0;
    /** 未接电话数 */
    public static int sMissCount = 0;
    /** 未读短信数 */
    public static int sUnreadCount = 0;
    /** 电量 0-100 */
    public static int sBatteryLevel = 0;
    /** 电池状态：0 未充电，1 充电中，2 已充满 */
    public static int sBatteryStateXML = 0;
    public static int sThemePreviewId = 0;

    private static final HashMap<String, Integer> sLabelValues = new HashMap<>();

    /** 清除监听得到的状态 */
    public static synchronized void resetAll() {
        sMissCount = 0;
        sUnreadCount = 0;
        sBatteryLevel = 0;
        sBatteryStateXML = 0;
        sThemePreviewId = 0;
        sLabelValues.clear();
    }

    /** 记录解锁点的状态，返回状态是否改变 */
    public static synchronized boolean setState(String label, int state) {
        Integer old = sLabelValues.put(label + ".state", state);
        return old == null || old != state;
    }

    public static synchronized void setMoveState(String label, int x, int y) {
        sLabelValues.put(label + ".move_x", x);
        sLabelValues.put(label + ".move_y", y);
    }

    public static synchronized void setMoveUpState(String label, int x, int y) {
        sLabelValues.put(label + ".up_x", x);
        sLabelValues.put(label + ".up_y", y);
    }

    /** 按名字取标记的状态值，没有时为null */
    public static synchronized Integer getLabelValue(String name) {
        return sLabelValues.get(name);
    }
}
