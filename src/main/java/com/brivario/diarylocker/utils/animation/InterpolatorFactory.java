/*
 * Builds Android interpolators from one family of ease-in curves. easeIn computes the curve for a
 * type, and getInterpolator derives the out and in-out forms from it by mirroring. As a result,
 * every combination starts at 0 when t = 0 and reaches 1 when t = 1.
 */
package com.brivario.diarylocker.utils.animation;

import android.view.animation.Interpolator;

/**
 * Easing curves. type: 0 linear, 1 quad, 2 cubic, 3 quart, 4 quint, 5 sine, 6 expo, 7 circ.
 * ease: 0 in, 1 out, 2 in-out.
 */
public class InterpolatorFactory {
    public static final int EASE_IN = 0;
    public static final int EASE_OUT = 1;
    public static final int EASE_IN_OUT = 2;

    public static Interpolator getInterpolator(final int type, final int ease) {
        return new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // Unknown ease values fall through to plain ease-in. Out reflects the curve: quad
                // at t = 0.25 gives 1 - 0.75² = 0.4375. In-out runs ease-in at double speed over
                // the first half, scaled into 0..0.5, then the mirrored curve over the second
                // half: quad at t = 0.25 gives 0.125, and at 0.75 it gives 0.875.
                switch (ease) {
                    case EASE_OUT:
                        return 1 - easeIn(type, 1 - t);
                    case EASE_IN_OUT:
                        return t < 0.5f ? easeIn(type, t * 2) / 2 : 1 - easeIn(type, (1 - t) * 2) / 2;
                    default:
                        return easeIn(type, t);
                }
            }
        };
    }

    private static float easeIn(int type, float t) {
        switch (type) {
            case 1:
                return t * t;
            case 2:
                return t * t * t;
            case 3:
                return t * t * t * t;
            case 4:
                return t * t * t * t * t;
            case 5:
                return (float) (1 - Math.cos(t * Math.PI / 2));
            case 6:
                // The check is needed because 2^(10·(0-1)) is about 0.001, not 0. At t = 1 the
                // curve reaches exactly 1.
                return t == 0 ? 0 : (float) Math.pow(2, 10 * (t - 1));
            case 7:
                return (float) (1 - Math.sqrt(1 - t * t));
            // Type 0 and any unknown type are linear.
            default:
                return t;
        }
    }
}
