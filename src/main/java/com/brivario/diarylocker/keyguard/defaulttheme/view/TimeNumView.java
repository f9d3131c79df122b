/*
 * Draws one digit that swaps its text in two phases: the old digit squeezes horizontally to
 * nothing while fading, then the new digit widens back and fades in. setText only records the
 * target and starts the HIDE phase. onDraw advances the phases by wall-clock time and invalidates
 * itself each frame until NORMAL. needInvalidate reports whether that loop is running.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.brivario.diarylocker.utils.LogUtil;

class TimeNumView extends TextView implements ILockView {
    /**
     * Target text held during HIDE and written into the TextView only when HIDE ends.
     */
    private String mNewText;
    enum State{
        SHOW,
        HIDE,
        NORMAL
    }
    State mState = State.NORMAL;

    /**
     * Zero means the current phase starts timing on its next draw, not when it was requested.
     */
    private long mStartAnimTime;
    private float mScale = 1;
    private float mAlpha = 1;
    private static final int ANIMATION_TIME = 250;
    private static final float ALPHA_START = 1;
    /**
     * Opacity moves between 1 and 1 - 0.85 = 0.15, so it never drops below 0.15.
     */
    private static final float ALPHA_DIFFER = 0.85F;

    private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    public TimeNumView(Context context) {
        super(context);
        init(context);
    }

    public TimeNumView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        init(context);
    }
    private void init(Context context) {

    }

    /**
     * Empty current text is replaced immediately. A non-empty, different value starts the
     * animation; equal or empty values are ignored. A call during an animation replaces the target
     * and restarts from HIDE.
     */
    public void setText(String pText) {
        if(TextUtils.isEmpty(getText())){
            super.setText(pText);
        }else if (!TextUtils.isEmpty(pText)&&!pText.equals(getText())) {
            mNewText = pText;
            mState = State.HIDE;
            mStartAnimTime = 0;
            invalidate();
        }
    }

    public boolean isDifferent(String pText){
        return !TextUtils.isEmpty(pText)&&!pText.equals(getText());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mState == State.HIDE){
            long time = System.currentTimeMillis();
            if(mStartAnimTime==0){
                mStartAnimTime = time;
            }
            // Elapsed time over 250 ms. At 125 ms this is 0.5 and the interpolator returns 0.5, so
            // the digit is drawn at half width with alpha 1 - 0.5 * 0.85 = 0.575.
            float scale = (float) (time - mStartAnimTime) / ANIMATION_TIME;
            mScale = mInterpolator.getInterpolation(1-scale);
            mAlpha = ALPHA_START-mInterpolator.getInterpolation(scale)*ALPHA_DIFFER;
            if (time - mStartAnimTime >= ANIMATION_TIME) {
                mState = State.SHOW;
                mStartAnimTime = 0;
                // The new text first appears at the HIDE-to-SHOW boundary, when the digit is at
                // its narrowest.
                super.setText(mNewText);
            }
        }else if(mState == State.SHOW){
            long time = System.currentTimeMillis();
            if(mStartAnimTime==0){
                mStartAnimTime = time;
            }
            // Clamped so the last frame lands exactly on full width and alpha 1.
            float scale = Math.min(1f, (float) (time - mStartAnimTime) / ANIMATION_TIME);
            mScale = mInterpolator.getInterpolation(scale);
            mAlpha = ALPHA_START-ALPHA_DIFFER+mInterpolator.getInterpolation(scale)*ALPHA_DIFFER;

            if (time - mStartAnimTime >= ANIMATION_TIME) {
                mState = State.NORMAL;
            }
        }
        LogUtil.d("mScale",""+mScale);
        canvas.save();
        // The layer applies the computed alpha to everything drawn in it. The scale squeezes only
        // the x axis, about the view's centre.
        int layer = canvas.saveLayerAlpha(0,0,getWidth(),getHeight(),ColorUtil.getAlphaInt(mAlpha),Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.scale(mScale,1,getWidth()/2,getHeight()/2);
        super.onDraw(canvas);
        canvas.restoreToCount(layer);
        canvas.restore();

        if(mState!=State.NORMAL){
            invalidate();
        }
    }

    public boolean needInvalidate(){
        return mState!=State.NORMAL;
    }

    @Override
    public void onResume() {
        // Drops any running phase and returns to full size and opacity.
        mState = State.NORMAL;
        mAlpha = 1;mScale = 1;
        invalidate();
    }

    @Override
    public void onStart(Bundle bundle) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onMonitor(Bundle bundle) {

    }
}
