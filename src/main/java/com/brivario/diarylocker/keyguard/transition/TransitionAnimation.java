package com.brivario.diarylocker.keyguard.transition;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Drives a TransitionView: each frame hands the interpolated time to the view's onAnimate.
 */
public class TransitionAnimation extends Animation {
    private TransitionView mTransitionView;

    public void setTransitonView(TransitionView view) {
        mTransitionView = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (mTransitionView != null) {
            mTransitionView.onAnimate(interpolatedTime);
        }
    }
}
