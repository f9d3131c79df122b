/*
 * Bends animation progress from 0 to 1 along an exponential curve picked by a type code. The
 * no-argument constructor leaves the code at 0, which is EASE_OUT. Any unknown code returns the
 * input unchanged.
 */
package com.brivario.diarylocker.keyguard.transition;

import android.view.animation.Interpolator;

public class ExponentialInterpolator implements Interpolator {

    public static final int EASE_OUT = 0;
    public static final int EASE_IN = 1;
    public static final int EASE_IN_OUT = 2;

    int mType;

    public ExponentialInterpolator(int type) {
        mType = type;
    }

    public ExponentialInterpolator() {
    }


    @Override
    public float getInterpolation(float input) {

        switch (mType) {
            case EASE_OUT:
                // Input 1 yields 1 - 2^-10, about 0.999, so the curve ends just short of 1.
                input = (-(float) Math.pow(2, -10 * input) + 1);
                break;

            case EASE_IN:
                input = (float) Math.pow(2, 10 * input - 10);
                break;


            case EASE_IN_OUT:
                // Doubling splits the range in halves: input 0.25 becomes 0.5, takes the first
                // branch and yields 0.5 * 2^-5, about 0.016.
                input = input * 2;
                if (input < 1) {
                    input = 0.5f * (float) Math.pow(2, 10 * input - 10);
                } else {
                    // second half mirrors the first so the curve rises from 0.5 to 1
                    input = 0.5f * (-(float) Math.pow(2, -10 * (input - 1)) + 2);
                }
                break;


            default:
                break;

        }

        return input;

    }
}
