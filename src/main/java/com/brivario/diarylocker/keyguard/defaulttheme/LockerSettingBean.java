/*
 * Plain mutable holder of lock-screen settings: clock and date format, sounds, theme name, shake
 * animation, call and message counts, wallpaper, music mode and battery. Fields start at Java
 * defaults (0, false, null) until set. Every setter stores its argument unchanged, except the call
 * and SMS setters, which clamp theirs. LockConfig keeps one shared instance.
 */
package com.brivario.diarylocker.keyguard.defaulttheme;

public class LockerSettingBean {
    // General Settings
    /* 时间格式   12/24 */
    private int mTime24Int;
    /* 日期格式 */
    private String mDateFormatStr;
    /* 锁屏音乐 */
    private boolean mIslocksound;
    private boolean mIsDisplayDate;
    /* 解锁音乐 */
    private boolean mIsunlocksound;
    /* 主题名称 */
    private String mThemeNameStr;
    /* 抖动动画 */
    private boolean mIsquake;
    // Call & SMS
    /* 未接来电 */
    private int mCallInt;
    /* 未读信息 */
    private int mSMSInt;
    // WallPaper
    /* 是否自动适应大小 */
    private boolean mIsFullScreen;
    private int mLockBGInt;
    /* 音乐播放模式 */
    private int mMusicModeInt;
    // Battery
    private int mBatteryStateInt;
    private int mBatteryLevelInt;

    public boolean ismIsDisplayDate() {
        return mIsDisplayDate;
    }

    public void setmIsDisplayDate(boolean _ismIsDisplayDate) {
        mIsDisplayDate = _ismIsDisplayDate;
    }

    /**
     * Returns null until setmDateFormatStr is called.
     */
    public String getmDateFormatStr() {
        return mDateFormatStr;
    }

    public void setmDateFormatStr(String _mDateFormatStr) {
        this.mDateFormatStr = _mDateFormatStr;
    }

    public boolean ismIslocksound() {
        return mIslocksound;
    }

    public void setmIslocksound(boolean mIslocksound) {
        this.mIslocksound = mIslocksound;
    }

    public boolean ismIsunlocksound() {
        return mIsunlocksound;
    }

    public void setmIsunlocksound(boolean mIsunlocksound) {
        this.mIsunlocksound = mIsunlocksound;
    }

    /**
     * Returns null until a theme name is set.
     */
    public String getmThemeNameStr() {
        return mThemeNameStr;
    }

    public void setmThemeNameStr(String mThemeNameStr) {
        this.mThemeNameStr = mThemeNameStr;
    }

    public boolean ismIsquake() {
        return mIsquake;
    }

    public void setmIsquake(boolean mIsquake) {
        this.mIsquake = mIsquake;
    }

    /**
     * Returns whatever int was stored; the 12/24 choice is not validated here.
     */
    public int getmTime24Int() {
        return mTime24Int;
    }

    public void setmTime24Int(int mTime24Int) {
        this.mTime24Int = mTime24Int;
    }

    public int getmCallInt() {
        return mCallInt;
    }

    /**
     * Clamps to 0..99: -3 stores 0, 150 stores 99, and 42 stores 42.
     */
    public void setmCallInt(int mCallInt) {
        if (mCallInt < 0) {
            this.mCallInt = 0;
        } else if (mCallInt > 99) {
            this.mCallInt = 99;
        } else {
            this.mCallInt = mCallInt;
        }
    }

    public int getmSMSInt() {
        return mSMSInt;
    }

    /**
     * Applies the same 0..99 clamp as setmCallInt.
     */
    public void setmSMSInt(int mSMSInt) {
        if (mSMSInt < 0) {
            this.mSMSInt = 0;
        } else if (mSMSInt > 99) {
            this.mSMSInt = 99;
        } else {
            this.mSMSInt = mSMSInt;
        }
    }

    public int getmBatteryStateInt() {
        return mBatteryStateInt;
    }

    /**
     * Stored without any range check, unlike the call and SMS counts.
     */
    public void setmBatteryStateInt(int mBatteryStateInt) {
        this.mBatteryStateInt = mBatteryStateInt;
    }

    public int getmBatteryLevelInt() {
        return mBatteryLevelInt;
    }

    /**
     * Also stored without a range check.
     */
    public void setmBatteryLevelInt(int mBatteryLevelInt) {
        this.mBatteryLevelInt = mBatteryLevelInt;
    }

    public int getmLockBGInt() {
        return mLockBGInt;
    }

    public void setmLockBGInt(int mLockBGInt) {
        this.mLockBGInt = mLockBGInt;
    }

    public boolean ismIsFullScreen() {
        return mIsFullScreen;
    }

    public void setmIsFullScreen(boolean mIsFullScreen) {
        this.mIsFullScreen = mIsFullScreen;
    }

    public int getmMusicModeInt() {
        return mMusicModeInt;
    }

    public void setmMusicModeInt(int mMusicModeInt) {
        this.mMusicModeInt = mMusicModeInt;
    }
}
