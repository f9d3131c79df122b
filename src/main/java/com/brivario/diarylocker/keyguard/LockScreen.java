/*
 * Holds a version string and a frame rate, defaulting to 20.
 */
package com.brivario.diarylocker.keyguard;

public class LockScreen {
    public String mVersion;
    public int mFrameRate = 20;

}
