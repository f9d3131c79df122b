/*
 * Interpolator that rises on a decelerating curve, then settles with two small wobbles. Input is
 * scaled by 1.5: the first third climbs from 0 to 1, then four quarter-wide steps dip to 0.98,
 * return to 1, dip to 0.99 and return to 1, reaching exactly 1 at input 1.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class ShakeBounceInterpolator implements Interpolator {
    private float mFactor = 1.0f;
    
    public ShakeBounceInterpolator() {
    }

    public ShakeBounceInterpolator(float factor) {
        mFactor = factor;
    }

    public ShakeBounceInterpolator(Context context, AttributeSet attrs) {
    }

    private static float bounce(float t) {
        return t * t * 8.0f;
    }

    public float getInterpolation(float t) {
        t *= 1.5;

        float result = 1.0f;
        if (t < 0.5f) {
            return decelerate(t * 2);
        } else if (t < 0.75f) {
            return 1.0f - 0.02f * decelerate((t - 0.5f) * 4);
        } else if (t < 1.0f) {
            return 0.98f + decelerate((t - 0.75f) * 4) * 0.02f;
        } else if (t < 1.25f) {
            return 1.0f - decelerate((t - 1.0f) * 4) * 0.01f;
        } else if (t < 1.5f) {
            return 0.99f + decelerate((t - 1.25f) * 4) * 0.01f;
        }
        return result;
    }
    
    private float decelerate(float t) {
        float result;
        // With factor 1 this is 1 - (1 - t)², so t 0.5 gives 0.75; other factors raise (1 - t) to
        // twice the factor.
        if (mFactor == 1.0f) {
            result = 1.0f - (1.0f - t) * (1.0f - t);
        } else {
            result = (float) (1.0f - Math.pow(1.0f - t, 2 * mFactor));
        }
        return result;
    }
}
