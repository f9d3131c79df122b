/*
 * Counts frames as they are reported. Each time a full window has passed, it turns the count into
 * a whole frames-per-second figure, which getFps reports until the next window closes.
 */
package com.brivario.diarylocker.utils;

/**
 * Counts frames and gives the frame rate over a window of the given number of seconds.
 */
public class FpsCounter {
    private final long mWindowMs;
    private long mStartTime = -1;
    private int mFrames;
    private int mFps;

    public FpsCounter(int seconds) {
        mWindowMs = seconds * 1000L;
    }

    /**
     * The first call only opens the window and counts itself. Example: with a 1000 ms window, 30
     * frames counted when elapsed reaches 1200 ms gives 30 * 1000 / 1200 = 25. The count then
     * restarts from zero at this frame's time.
     */
    public void computeFps(long uptimeMs) {
        if (mStartTime < 0) {
            mStartTime = uptimeMs;
        }
        mFrames++;
        long elapsed = uptimeMs - mStartTime;
        if (elapsed >= mWindowMs) {
            mFps = (int) (mFrames * 1000L / elapsed);
            mFrames = 0;
            mStartTime = uptimeMs;
        }
    }

    /**
     * Stays 0 until the first window completes.
     */
    public int getFps() {
        return mFps;
    }
}
