/*
 * Integer codes used as Message.what values to select which action a handler runs. The set skips
 * 3, and each code must stay distinct from the others.
 */
package com.brivario.diarylocker.keyguard;

/**
 * 记录msg.what 用来执行对应的方法
 */
public class RequestId {
    public static final int REQUESTID_START_SERVICE = 0;
    public static final int REQUESTID_STOP_SERVICE = 1;
    public static final int REQUESTID_CREATE_KEYGUARD = 2;
    public static final int REQUESTID_SERVICE_RECYCLE = 4;
    public static final int REQUESTID_UNLOCKSCREEN = 5;
    public static final int REQUESTID_CREATE_UPDATE_MONITOR = 6;
    public static final int REQUESTID_APPLICATION_INVOKE = 7;
    public static final int REQUESTID_DISABLE_KEYGUARD = 8;
    public static final int REQUESTID_CLEAN_LOCKER=9;
    public static final int REQUESTID_SCREEN_ON=10;
}
