package com.android.support.v4.view.animation;

import android.graphics.Path;
import android.view.animation.Interpolator;

/**
 * Hands each call on to the support library's PathInterpolatorCompat.
 */
class PathInterpolatorCompatBase {
    private PathInterpolatorCompatBase() {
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
