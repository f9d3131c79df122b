/*
 * Draws a circular unlock control onto a canvas owned by another view: a stroked outer ring, a
 * filled band between an inner and a middle radius, and an optional amount with a plus sign. It is
 * not a View, so its time-based animations advance only when onDraw is called again. When idle it
 * loops, fading the ring in and then expanding it as it fades out. onTouchEvent switches to a
 * press animation that bounces the ring outward and fills the centre. On release it eases back to
 * rest unless setUnlocked(true) was called; onResume restarts the idle loop.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.brivario.diarylocker.keyguard.defaulttheme.Global;

public class UnlockCenterUnit implements ILockView {
    enum UnlockType {
        SHOW_MONEY,
        NONE
    }

    /**
     * Rest radius of the outer ring. The middle radius bounds the filled band and its layer, and
     * the inner radius is the hole inside that band.
     */
    static final float RADIUS_OUTER = Global.dip2px(29.8f);
    static final float RADIUS_MIDLE = Global.dip2px(28f);
    static final float RADIUS_INNER = Global.dip2px(22f);

    /**
     * Extra outer radius reached at the end of an idle expansion (10 dp) versus while pressed (6
     * dp).
     */
    static final float RADIUS_GAP = Global.dip2px(10f);
    static final float TOUCH_RADIUS_GAP = Global.dip2px(6f);
    private Rect  mPlusTextRect;

    /**
     * Durations in ms: 800 for an idle expansion and the press bounce, 1200 for the idle fade-in,
     * and 150 for the idle pause, the centre shrinking on press and the ease back on release.
     */
    static final long ANIMATION_TIME = 800L;
    static final long ANIMATION_LONG_TIME = 1200L;
    static final long ANIMATION_SHORT_TIME = 150L;
    static final int ALPHA = 255;
    static final float SCALE = 1f;

    float mShowRadiusOuter ;
    float mShowRadiusInner ;
    UnlockType mType = UnlockType.NONE;

    static enum State {
        //默认状态
        STAND_SHOW_CIRCLE,
        //默认状态缩放圈
        STAND_SCALE_CIRCLE,
        TOUCH_DOWN,
        TOUCH_UP,
        TOUCH_ING,
        STAND_NORMAL
    }
    private State mState = State.STAND_SHOW_CIRCLE;
    private Paint mPaint = new Paint();
    /**
     * Values captured at release, so TOUCH_UP can ease from wherever the press animation had
     * reached.
     */
    float mStandRadiusOuter;
    float mStandRadiusInner;
    private float mStandTextScale;
    private long mStartTime;
    float mRadiusW = Global.dip2px(1);
    private Interpolator mInterpolator = new DecelerateInterpolator();
    private Interpolator mDownInterpolator = new BounceInterpolator();
    private String mText = "0.0";
    private String mPlusText = "+";
    private float mTextScale = 1f;
    private boolean mShowText = false;
    private Rect mTextRect;
    private RectF mRectF;
    /**
     * Set from outside; while it is true, a release leaves the pressed look in place.
     */
    private boolean mUnlocked = false;
    private Xfermode mXfermode;
    /**
     * Applied to every draw on the canvas, so circles and text are antialiased and filtered.
     */
    private DrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public UnlockCenterUnit(Context context) {
        init();
    }

    /**
     * Copies the given rectangle. The one-argument constructor keeps an empty one centred at 0,0
     * until setRectf is called.
     */
    public UnlockCenterUnit(Context context, RectF pRectF) {
        mRectF = new RectF();
        mRectF.set(pRectF);
        init();
    }

    private void init() {
        if (mRectF == null) {
            mRectF = new RectF();
        }
        mTextRect = new Rect();
        mPlusTextRect = new Rect();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        // SRC_OUT keeps source pixels only where the destination is empty. onDraw uses this to cut
        // the inner disk out of the middle disk.
        mXfermode = new PorterDuffXfermode(Mode.SRC_OUT);
    }

    /**
     * Any position is accepted; no hit test is done here. DOWN, UP and CANCEL return true. Other
     * actions, such as MOVE, return false and change nothing.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mState = State.TOUCH_DOWN;
            mStartTime = System.currentTimeMillis();
            result = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!mUnlocked) {
                mState = State.TOUCH_UP;
                mStartTime = System.currentTimeMillis();
                // The mShow values hold what the last onDraw computed, so the ease back starts
                // from the frame that was shown.
                mStandRadiusOuter = mShowRadiusOuter;
                mStandRadiusInner = mShowRadiusInner;
                mStandTextScale = mTextScale;
            }
            result = true;
        }
        return result;
    }

    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mRadiusW);
        mPaint.setStyle(Style.STROKE);
        mPaint.setAlpha(ALPHA);
        // Rest values are restored each frame, so each state branch overrides only what it
        // animates.
        mShowRadiusOuter = RADIUS_OUTER;
        mShowRadiusInner = RADIUS_INNER;
        mTextScale = 1f;
        if (mState == State.STAND_NORMAL) {
            long now = System.currentTimeMillis();
            if (now - mStartTime >= ANIMATION_SHORT_TIME) {
                mState = State.STAND_SCALE_CIRCLE;
                mStartTime = System.currentTimeMillis();
            }
        } else if (mState == State.STAND_SHOW_CIRCLE) {
            long now = System.currentTimeMillis();
            // Fades in from alpha 0 to 255. At 600 ms of 1200, the ring is drawn at (int)(0.5 *
            // 255) = 127.
            float scale = (float) (now - mStartTime) / ANIMATION_LONG_TIME;
            mPaint.setAlpha((int)(scale * ALPHA));
            if (now -mStartTime >= ANIMATION_LONG_TIME) {
                mState = State.STAND_SCALE_CIRCLE;
                mStartTime = System.currentTimeMillis();
            }
        } else if (mState == State.STAND_SCALE_CIRCLE) {
            long now = System.currentTimeMillis();
            float scale = (float) (now - mStartTime) / ANIMATION_TIME;
            scale = mInterpolator.getInterpolation(scale);
            // The ring grows by up to 10 dp while fading out, then the loop returns to the
            // fade-in.
            mShowRadiusOuter = RADIUS_OUTER + RADIUS_GAP * scale;
            mPaint.setAlpha((int)((1 - scale) * ALPHA));
            if (now -mStartTime >= ANIMATION_TIME) {
                mState = State.STAND_SHOW_CIRCLE;
                mStartTime = System.currentTimeMillis();
            }
        } else if (mState == State.TOUCH_DOWN) {
            long now = System.currentTimeMillis();
            float scale = (float) (now - mStartTime) / ANIMATION_TIME;
            // Bounce timing over 800 ms pushes the ring out by up to 6 dp. Within the first 150
            // ms, the inner radius and text scale fall to zero on a decelerating curve.
            scale = mDownInterpolator.getInterpolation(scale);
            mShowRadiusOuter = RADIUS_OUTER + TOUCH_RADIUS_GAP * scale;
            if (now -mStartTime <= ANIMATION_SHORT_TIME) {
                scale = (float) (now - mStartTime) / ANIMATION_SHORT_TIME;
                scale = mInterpolator.getInterpolation(scale);
                mShowRadiusInner = RADIUS_INNER * (1 - scale);
                mTextScale = SCALE * (1 - scale);
            } else {
                mShowRadiusInner = 0;
                mTextScale = 0;
            }
            if (now -mStartTime >= ANIMATION_TIME) {
                mState = State.TOUCH_ING;
            }
        } else if (mState == State.TOUCH_ING) {
            // Holds the pressed look until release.
            mShowRadiusOuter = RADIUS_OUTER + TOUCH_RADIUS_GAP;
            mShowRadiusInner = 0;
            mTextScale = 0;
        } else if (mState == State.TOUCH_UP) {
            long now = System.currentTimeMillis();
            float scale = (float) (now - mStartTime) / ANIMATION_SHORT_TIME;
            scale = mInterpolator.getInterpolation(scale);
            // Moves from the captured values toward the rest values by the decelerated fraction,
            // reaching rest at 150 ms.
            mShowRadiusOuter = mStandRadiusOuter + (RADIUS_OUTER - mStandRadiusOuter) * scale;
            mShowRadiusInner = mStandRadiusInner + (RADIUS_INNER - mStandRadiusInner) * scale;
            mTextScale = mStandTextScale + (SCALE - mStandTextScale) * scale;
            if (now - mStartTime >= ANIMATION_SHORT_TIME) {
                mState = State.STAND_NORMAL;
                mStartTime = System.currentTimeMillis();
            }
        }
        canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mShowRadiusOuter, mPaint);
        mPaint.setAlpha(ALPHA);

        mPaint.setStyle(Style.FILL);

        canvas.save();
        // An offscreen layer sized to the middle-disk square means the SRC_OUT draw is judged only
        // against the inner disk, not against the outer ring or what lies beneath.
        int layerID = canvas.saveLayer(mRectF.centerX() - RADIUS_MIDLE, mRectF.centerY() - RADIUS_MIDLE,
                mRectF.centerX() + RADIUS_MIDLE, mRectF.centerY() + RADIUS_MIDLE, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mShowRadiusInner, mPaint);

        mPaint.setXfermode(mXfermode);

        // The result is a band from the inner radius out to 28 dp. It is 6 dp thick at rest, with
        // a 22 dp inner radius, and becomes a solid disk once the inner radius reaches 0 on press.
        canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), RADIUS_MIDLE, mPaint);

        canvas.restoreToCount(layerID);
        canvas.restore();

        // Cleared so the text and the next frame's ring are drawn normally.
        mPaint.setXfermode(null);


        if (mType == UnlockType.SHOW_MONEY && mShowText) {
            canvas.save();
            // Scaling about the centre lets the press animation shrink the text to nothing along
            // with the inner hole.
            canvas.scale(mTextScale, mTextScale, mRectF.centerX(), mRectF.centerY());
            mPaint.setTextSize(Global.dip2px(18));
            mPaint.setTextAlign(Align.CENTER);
            mPaint.getTextBounds(mText, 0, mText.length(), mTextRect);
            // Text bounds are measured relative to the baseline, so subtracting their centre y
            // centres the glyphs vertically on the circle.
            canvas.drawText(mText, mRectF.centerX() + Global.dip2px(2.5f), mRectF.centerY() - mTextRect.centerY(), mPaint);

            mPaint.setTextSize(Global.dip2px(10));
            mPaint.setTextAlign(Align.CENTER);
            mPaint.getTextBounds(mPlusText, 0, mPlusText.length(), mPlusTextRect);
            int plusOffect = Global.dip2px(2.5f);
            // Example: setMoney(1.5) gives "1.5" and a 2.5 dp gap; setMoney(12.5) gives "12.5",
            // which is longer than 3 characters, and a 1.1 dp gap.
            if (!TextUtils.isEmpty(mText) && mText.length() > 3) {
                plusOffect = Global.dip2px(1.1f);
            }
            // The plus sits left of the amount's measured left edge, 6.5 dp below the centre.
            canvas.drawText(mPlusText, mRectF.centerX() - mTextRect.width() / 2 - plusOffect, mRectF.centerY() + Global.dip2px(6.5f), mPaint);
            canvas.restore();
        }
    }

    /**
     * Zero or negative amounts still update mText but hide the text.
     */
    public void setMoney(double pMoney) {
        mText = String.valueOf(pMoney);
        if (pMoney > 0) {
            mShowText = true;
        } else {
            mShowText = false;
        }
    }

    public void setRectf(RectF pRectf) {
        mRectF.set(pRectf);
    }

    public void setUnlockType(UnlockType pType) {
        mType = pType;
    }

    public void setUnlocked(boolean pUnlocked) {
        mUnlocked = pUnlocked;
    }

    @Override
    public void onResume() {
        // Clears the unlock flag and restarts idle with the 150 ms pause before the ring expands.
        mUnlocked = false;
        mState = State.STAND_NORMAL;
        mStartTime = System.currentTimeMillis();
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
