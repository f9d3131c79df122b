/*
 * Holds one float that moves along a decelerating curve. start records where the value is now and
 * where it should end. Each animate call then recomputes the value from the time elapsed since
 * start, and getValue reads the result between steps.
 */
package com.brivario.diarylocker.utils.animation;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A value that moves toward a target over a duration. The caller drives it from its draw loop:
 * animate() steps it and returns true while a redraw is still needed; the last step lands exactly
 * on the target.
 */
public class InterpolatorValueAnimation {
    private final Interpolator mInterpolator = new DecelerateInterpolator();
    private float mValue;
    private float mFrom;
    private float mTarget;
    private long mStartTime;
    private int mDuration;
    private boolean mRunning = false;

    public InterpolatorValueAnimation(float start) {
        mValue = start;
        mTarget = start;
    }

    /**
     * Starts from the current value, not the previous target, so retargeting in mid-animation
     * continues without a jump.
     */
    public void start(float target, int durationMs) {
        mFrom = mValue;
        mTarget = target;
        mDuration = durationMs;
        mStartTime = SystemClock.uptimeMillis();
        mRunning = true;
    }

    /**
     * Returns true on the step that lands on the target, so that frame is still drawn; the call
     * after that returns false. A duration of 0 or less jumps straight to the target. Example:
     * from 0 to 100 over 300 ms, at 150 ms the fraction 0.5 decelerates to 0.75, giving 75.
     */
    public boolean animate() {
        if (!mRunning) {
            return false;
        }
        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        if (mDuration <= 0 || elapsed >= mDuration) {
            mValue = mTarget;
            mRunning = false;
        } else {
            mValue = mFrom + (mTarget - mFrom) * mInterpolator.getInterpolation(elapsed / (float) mDuration);
        }
        return true;
    }

    public float getValue() {
        return mValue;
    }
}
