/*
 * A tap records the down point in onTouchEvent; performClick then stamps the start time, requests
 * a redraw and posts mEndRipple for the ripple's duration. Each draw works out the radius from the
 * time elapsed and keeps asking for animation frames until the circle is full size. mEndRipple
 * clears the start time, redraws without the circle and then calls the listener, so the listener
 * runs after the last ripple frame.
 */
package com.brivario.diarylocker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout whose click draws a ripple spreading from the touch point (or from the centre when
 * centered). The click listener runs at once; OnRippleCompleteListener.onComplete runs when the
 * ripple has ended.
 */
public class RippleView extends RelativeLayout {
    private static final int DEFAULT_DURATION = 400;

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRippleDuration = DEFAULT_DURATION;
    private boolean mCentered = false;
    private float mTouchX;
    private float mTouchY;
    /**
     * -1 means no ripple is showing; draw checks this before painting.
     */
    private long mStartTime = -1;
    private OnRippleCompleteListener mListener;

    private final Runnable mEndRipple = new Runnable() {
        @Override
        public void run() {
            mStartTime = -1;
            invalidate();
            if (mListener != null) {
                mListener.onComplete(RippleView.this);
            }
        }
    };

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout with this flag left on can skip its own draw, and then the overridden draw
        // would never paint the ripple.
        setWillNotDraw(false);
        // Makes the layout clickable, so taps reach performClick even when no click listener is
        // set.
        setClickable(true);
        // The ripple colour is white with partial alpha, so the content stays visible under it.
        mPaint.setColor(0x55ffffff);
    }

    public void setCentered(boolean centered) {
        mCentered = centered;
    }

    public void setRippleDuration(int duration) {
        mRippleDuration = duration;
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down point is kept; performClick runs after the up event and uses that point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Centred mode ignores where the finger went down.
        if (mCentered) {
            mTouchX = getWidth() / 2f;
            mTouchY = getHeight() / 2f;
        }
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
        // Removing any pending end first means a second click restarts the timer, and onComplete
        // then fires once, for the last click only.
        removeCallbacks(mEndRipple);
        postDelayed(mEndRipple, mRippleDuration);
        return super.performClick();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mStartTime >= 0) {
            // With the 400 ms default, 100 ms after the click the fraction is 0.25; it is capped
            // at 1.
            float fraction = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) mRippleDuration);
            // The final radius is the distance to the farthest corner, so the circle covers the
            // whole view at the end. For a 200x100 view touched at (50,20), that is hypot(150, 80)
            // = 170.
            float maxRadius = (float) Math.hypot(Math.max(mTouchX, getWidth() - mTouchX),
                    Math.max(mTouchY, getHeight() - mTouchY));
            canvas.drawCircle(mTouchX, mTouchY, maxRadius * fraction, mPaint);
            // Once the fraction reaches 1 the full circle stays drawn without new frames until
            // mEndRipple clears mStartTime.
            if (fraction < 1f) {
                postInvalidateOnAnimation();
            }
        }
    }
}
