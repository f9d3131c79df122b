/*
 * Interpolator that goes out and back: starting near 0, it reaches 1 at input 0.35, falls to 0 by
 * 0.70, hops to 0.18 near 0.85 and returns 0 from 0.998 on, so an animation ends at its start
 * value.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class TapBounceInterpolator implements Interpolator {
    public TapBounceInterpolator() {
    }

    public TapBounceInterpolator(Context context, AttributeSet attrs) {
    }

    private static float bounce(float t) {
        return t * t * 8.0f;
    }

    public float getInterpolation(float t) {
    	float result = 0;
        t *= 1.0085f;
        if (t < 0.3535f){
        	result = 1 - bounce(t - 0.3535f);
        }
        else {
        	t = t - 0.3535f;
        	if(t < 0.3535f) {
        		result = 1 - bounce(t);
        	} else if (t < 0.6535f) { 
        		result = 1 - (bounce(t - 0.5035f) + 0.82f);
        	} else {
        		result = 0;
        	}
        }
        return result;
    }
}
