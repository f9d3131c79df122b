package com.android.support.v4.view.animation;

import android.graphics.Path;
import android.view.animation.Interpolator;

/**
 * Static factory holder; the private constructor blocks instances, and every overload hands its
 * arguments to the support library's PathInterpolatorCompat unchanged.
 */
public class PathInterpolatorCompat {
    private PathInterpolatorCompat() {
    }

    public static Interpolator create(Path path) {
        return android.support.v4.view.animation.PathInterpolatorCompat.create(path);
    }

    public static Interpolator create(float controlX, float controlY) {
        return android.support.v4.view.animation.PathInterpolatorCompat.create(controlX, controlY);
    }

    public static Interpolator create(float controlX1, float controlY1, float controlX2, float controlY2) {
        return android.support.v4.view.animation.PathInterpolatorCompat.create(controlX1, controlY1, controlX2, controlY2);
    }
}
