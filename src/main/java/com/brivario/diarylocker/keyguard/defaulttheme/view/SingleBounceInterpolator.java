/*
 * Interpolator that rises as 8t² to about 1 at input 0.54, dips to 0.82 near input 0.77, climbs
 * back and returns exactly 1 from input 0.998 on.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class SingleBounceInterpolator implements Interpolator {
    public SingleBounceInterpolator() {
    }

    public SingleBounceInterpolator(Context context, AttributeSet attrs) {
    }

    private static float bounce(float t) {
        return t * t * 8.0f;
    }

    public float getInterpolation(float t) {
        t *= 0.655f;
        if (t < 0.3535f) return bounce(t);
        else if (t < 0.6535f) return bounce(t - 0.5035f) + 0.82f;
        else return 1;
    }
}
