/*
 * Draws one draggable unlock target that sits on a ring around a central touch area, at a given
 * angle, and animates it as a finger drags toward or away from it. The owner passes finger bounds
 * through setTouchRectF and touch events through onTouch. These move mState between eject, attract
 * (STATE_GONE), release (STATE_VISIBLE) and rebound states, and report a finished drag to
 * mUnlockInterface. Each onDraw call reads mState, works out the time-based progress of the
 * current animation, writes the new bounds into mRectF and sometimes advances mState, so
 * animations only move on while the owner keeps redrawing. Every transition first copies mRectF
 * into mTempRectF, and the running animation moves from that snapshot toward its goal.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.keyguard.defaulttheme.LockConfig;

public class UnlockUnit extends IUnlockUnit {

    /**
     * Current animation state; onDraw switches on it, while onTouch, rebound, reject and reset
     * change it. It starts as STATE_NORMAL, which draws nothing.
     */
    public int mState = -1;
    public static final int STATE_EJECT = 0;
    public static final int STATE_CYCLE = 1;
    public static final int STATE_FOLLOW = 4;
    public static final int STATE_REBOUND = 3;
    public static final int STATE_GONE = 5;
    public static final int STATE_VISIBLE = 6;
    public static final int STATE_NORMAL = -1;
    public static final int SHARE_WEIZHI = 7;
    /**
     * Duration in milliseconds of the rebound fade and the time base of MCycleInterpolator; the
     * eject, attract and release animations use their own 780, 100 and 600 ms.
     */
    public static final float ANIMATION_DURATION = 180;

    /**
     * Radius of the stroked ring drawn around the icon; it equals mRadiusS, so the ring meets the
     * edge of the 2·mRadiusS icon square.
     */
    static final float RADIUS_OUTER = Global.dip2px(28f);

    private String mTag;
    private float mAngle;
    /**
     * True while the finger is inside the attraction radius of the goal point; cleared on leaving
     * it, by reject and by reset.
     */
    private boolean mUnlockable = false;

    /**
     * Bounds where the icon is drawn this frame; every moving animation rewrites them.
     */
    private RectF mRectF;
    private long mAnimationStartTime;
    private int mRadiusS;

    private Interpolator mOutInterpolator = new ShakeBounceInterpolator(1);
    private Interpolator mInInterpolator = new LinearInterpolator();
    private Interpolator mDepartInterpolator = new ShakeBounceInterpolator(1);
    private MCycleInterpolator mCycleInterpolator = new MCycleInterpolator(0.5f);
    private Bitmap mBitmap;
    private Bitmap mUnlockBitmap;
    private Matrix mMatrix = new Matrix();
    private float mScale = 1;
    private int mAlpha = 255;
    /**
     * Alpha captured when a rebound starts, so the fade runs from the current opacity down to 0
     * rather than from 255.
     */
    private int mStandAlpha = 0;
    private Paint mPaint = new Paint();
    /**
     * Point halfway between the centre and mPoint; the icon ejects from here and rebounds back
     * here.
     */
    private Point mStartPoint = new Point();
    private String mText = "0.0";
    private String mPlusText = "+";
    private Rect mTextRect = new Rect();
    private boolean mShowText = false;
    private long mAnimationStartTimeVisible;
    /**
     * Finger bounds given by setTouchRectF; only their centre is used.
     */
    private RectF mTouchRectF = new RectF();
    private RectF mCenterRectF = new RectF();
    /**
     * Goal point, a fixed distance from the centre along mAngle.
     */
    private Point mPoint = new Point();
    private RectF mTempRectF;
    float mRadiusW = Global.dip2px(1f);
    boolean mOnTouch = false;
    /**
     * Time the attract animation began; 0 means the finger has not been attracted since it last
     * left the radius, so the attract step may fire again.
     */
    private long mAnimationStartTimeGone;
    /**
     * The finger counts as attracted when its squared distance to mPoint is below
     * mFator·mRadiusS², i.e. within √5 ≈ 2.24 icon radii; with mRadiusS = 56 px that is 15680 px²,
     * about 125 px.
     */
    int mFator = 5; // 吸附范围系数
    Context mContext;

    public UnlockUnit(Context context, Bitmap bitmap, Bitmap unlockBitmap,
                      RectF centerRectF, int angle, String tag) {

        mRadiusS = Global.dip2px(28f);
        mContext = context;
        mTag = tag;
        mBitmap = bitmap;
        mUnlockBitmap = unlockBitmap;
        mAngle = angle;


        float distance;
        // The goal distance comes from the screen width and scale held in Global, and the first
        // matching branch wins: 720 px or wider at scale below 2 gets 150 dp, exactly 600 px at
        // scale 1 gets 170 dp, anything else 120 dp.
        if ((Global.sScreenWidth >= 720)
                && (Global.sScale < 2)) {
            distance = Global.dip2px(150f);
        } else if (
                (Global.sScreenWidth == 600 && Global.sScale == 1)
        ) {
            distance = Global.dip2px(170f);
        } else {
            distance = Global.dip2px(120f);
        }
        mTouchRectF.set(centerRectF);
        mCenterRectF.set(centerRectF);

        // Angle 0 points straight up and angles grow clockwise, because x uses sin and y is
        // subtracted from the centre below; for angle 90 and distance D, x = D and y casts to 0,
        // so the goal lies D to the right of the centre.
        int x = (int) (Math.sin(angle / 180.0 * Math.PI) * distance);
        int y = (int) (Math.cos(angle / 180.0 * Math.PI) * distance);

        mPoint.set((int) centerRectF.centerX() + x,
                (int) (centerRectF.centerY() - y));

        mStartPoint.set((int) centerRectF.centerX() + x / 2,
                (int) (centerRectF.centerY() - y / 2));

        // The icon starts as an empty rectangle; the eject animation gives it its full size.
        mRectF = new RectF(mStartPoint.x, mStartPoint.y, mStartPoint.x,
                mStartPoint.y);
        // Scale that maps the bitmap width to 2·mRadiusS for the matrix-drawn states; a 112 px
        // bitmap with mRadiusS 56 gives 1.0.
        mScale = (mRadiusS * 2) / (float) mBitmap.getWidth();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xffffffff);
        mPaint.setStrokeWidth(mRadiusW);
    }

    /**
     * Every branch measures from mTouchRectF, so the finger bounds must already be updated through
     * setTouchRectF when the event arrives.
     */
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOnTouch = true;
                // Snapshot so the eject starts from wherever the icon currently is, including
                // partway through a rebound.
                mTempRectF = new RectF(mRectF);
                mState = STATE_EJECT;
                // Restarts the damped wobble so the cycle state after ejecting gets a fresh
                // amplitude.
                mCycleInterpolator.reset();
                mAnimationStartTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = mTouchRectF.centerX() - mPoint.x;
                float y = mTouchRectF.centerY() - mPoint.y;
                float r = x * x + y * y;
                // Attracts only once per entry: while mAnimationStartTimeGone is set, further
                // moves inside the radius change nothing.
                if (mOnTouch && r < mFator * mRadiusS * mRadiusS) {
                    if (mAnimationStartTimeGone == 0) {
                        mTempRectF = new RectF(mRectF);
                        mAnimationStartTimeGone = System.currentTimeMillis();
                        mState = STATE_GONE;
                        mUnlockable = true;
                        if (LockConfig.sLockerSettingBean.ismIsquake()) {
                            Global.getvibrator(mContext);
                        }
                    }
                } else {
                    // Leaving the radius rearms attraction and withdraws unlockability, even when
                    // the check below keeps the icon in STATE_GONE.
                    mAnimationStartTimeGone = 0;
                    mUnlockable = false;
                }
                // A finger exactly on the boundary takes the else branch above but not this one,
                // so it loses unlockability without starting the release animation.
                if (mOnTouch && r > mFator * mRadiusS * mRadiusS) {
                    // Dragging past the goal along its own direction (isCoaxial) keeps the icon
                    // attached to the finger; any other exit sends it back to mPoint through
                    // STATE_VISIBLE.
                    if (!isCoaxial() && mState == STATE_GONE) {
                        mTempRectF = new RectF(mRectF);
                        mAnimationStartTimeVisible = System.currentTimeMillis();
                        mState = STATE_VISIBLE;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mOnTouch = false;
                float dx = mTouchRectF.centerX() - mPoint.x;
                float dy = mTouchRectF.centerY() - mPoint.y;
                float dr = dx * dx + dy * dy;
                // CANCEL only clears mOnTouch and may rebound; only UP can report a selection,
                // either from within the radius or while the icon is still attached in STATE_GONE.
                if (event.getAction() == MotionEvent.ACTION_UP && (dr < mFator * mRadiusS * mRadiusS
                        || mState == STATE_GONE)) {
                    // Vibrates only when mUnlockable is false, so a release right after an
                    // attract, which already vibrated and set mUnlockable, does not vibrate again.
                    if (!mUnlockable) {
                        if (LockConfig.sLockerSettingBean.ismIsquake())
                            Global.getvibrator(mContext);
                    }
                    // SHARE_WEIZHI pins the icon at mPoint on every later frame, using the
                    // snapshot from the last transition.
                    if (mTag.equals(("share"))) {
                        mState = SHARE_WEIZHI;
                    }

                    //分享功能上拉后不会回弹
                    if (mUnlockInterface != null) {
                        mUnlockInterface.onHandleUnlock(mTag);
                    }

                }
                // Rebounds only when the finger bounds are centred on the central area after
                // rounding, i.e. the caller has already moved the finger rect back; otherwise the
                // icon keeps its current state.
                if (Math.round(mTouchRectF.centerX()) == Math.round(mCenterRectF
                        .centerX())
                        && Math.round(mTouchRectF.centerY()) == Math.round(mCenterRectF
                        .centerY())) {
                    rebound();
                }
                break;
        }
    }

    /**
     * True when the finger is farther from the centre than the goal and both directions agree
     * within 5 degrees. atan2(x, y) measures from the downward y axis and abs folds left and right
     * together; a goal at 90 degrees gives a4 = 90, and a finger at (2D, 0.05D) gives about 88.6,
     * which counts.
     */
    public boolean isCoaxial() {
        float x1 = mTouchRectF.centerX() - mCenterRectF.centerX();
        float y1 = mTouchRectF.centerY() - mCenterRectF.centerY();
        float r1 = x1 * x1 + y1 * y1;

        float x2 = mPoint.x - mCenterRectF.centerX();
        float y2 = mPoint.y - mCenterRectF.centerY();
        float r2 = x2 * x2 + y2 * y2;

        double a3 = Math.abs(Math.atan2(x1, y1) * 180 / Math.PI);
        double a4 = Math.abs(Math.atan2(x2, y2) * 180 / Math.PI);

        return r1 > r2 && (a3 <= a4 + 5 && a4 - 5 <= a3);
    }

    public boolean unlockable() {
        return mUnlockable;
    }

    /**
     * Returns the icon to the hidden idle state at once, without the rebound fade.
     */
    public void reset() {
        mState = STATE_NORMAL;
        mUnlockable = false;
    }

    /**
     * Starts a 180 ms fade and slide back to mStartPoint from the current position and opacity.
     */
    public void rebound() {
        mTempRectF = new RectF(mRectF);
        mState = STATE_REBOUND;
        mAnimationStartTime = System.currentTimeMillis();
        mStandAlpha = mAlpha;
    }

    public int getState() {
        return mState;
    }

    /**
     * Detaches an attracted icon and sends it back to mPoint; in any other state it does nothing.
     */
    public void reject() {
        if (mState == STATE_GONE) {
            mUnlockable = false;
            mTempRectF = new RectF(mRectF);
            mAnimationStartTimeVisible = System.currentTimeMillis();
            mState = STATE_VISIBLE;
        }
    }

    /**
     * Clears the attract start time so the next move inside the radius attracts again, even
     * without leaving it first.
     */
    public void enableAttract() {
        mAnimationStartTimeGone = 0;
    }

    public void onDraw(Canvas canvas) {
        // Full opacity each frame; only the eject and rebound states lower it afterwards.
        mPaint.setAlpha(255);
        switch (mState) {
            case STATE_NORMAL:
                break;
            case STATE_EJECT: {
                long time = System.currentTimeMillis();
                // Progress over 780 ms; once it reaches 1 it is clamped there and the unit hands
                // over to STATE_CYCLE with a restarted timer.
                float interpolation = (time - mAnimationStartTime + 0.1f)
                        / 780f;
                if (interpolation < 1.0f) {
                    interpolation = (mOutInterpolator
                            .getInterpolation(interpolation));
                } else {
                    interpolation = 1.0f;
                    mAnimationStartTime = System.currentTimeMillis();
                    mState = STATE_CYCLE;
                }

                // Opacity follows the same progress, so the icon fades in as it moves out.
                mAlpha = (int) (interpolation * 255);
                mPaint.setAlpha(mAlpha);
                float x = (mTempRectF.centerX() - mPoint.x);
                float y = (mTempRectF.centerY() - mPoint.y);
                // xr makes the rect exactly 2·mRadiusS wide from the first frame, since width +
                // 2·xr = 2·mRadiusS, and only the centre moves, from the snapshot centre to
                // mPoint; from the empty start rect xr equals mRadiusS.
                float xr = mRadiusS - mTempRectF.width() / 2;
                mRectF.left = mTempRectF.left - x * interpolation - xr;
                mRectF.right = mTempRectF.right - x * interpolation + xr;
                mRectF.top = mTempRectF.top - y * interpolation - xr;
                mRectF.bottom = mTempRectF.bottom - y * interpolation + xr;

                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(mRectF.centerX(), mRectF.centerY(),
                        RADIUS_OUTER, mPaint);
                canvas.drawBitmap(mBitmap, null, mRectF, mPaint);
                drawText(canvas);
                break;
            }
            // The icon stays where the eject left it; the damped wobble value only decides when to
            // move on to STATE_FOLLOW.
            case STATE_CYCLE: {
                float x = mTouchRectF.centerX() - mPoint.x;
                float y = mTouchRectF.centerY() - mPoint.y;
                if (mAngle % 180 != 0) {
                    x = mPoint.x - mTouchRectF.centerX();
                    y = mPoint.y - mTouchRectF.centerY();
                }
                float angle = (float) (Math.atan2(x, y) * 180 / Math.PI);

                float interpolation = mCycleInterpolator.getInterpolation();
                // The matrix draws the bitmap at mScale from mRectF's top-left corner, giving a
                // 2·mRadiusS square there.
                mMatrix.setScale(mScale, mScale);
                mMatrix.postTranslate(mRectF.left, mRectF.top);

                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(mRectF.centerX(), mRectF.centerY(),
                        RADIUS_OUTER, mPaint);
                canvas.drawBitmap(mBitmap, mMatrix, mPaint);
                drawText(canvas);
                if (interpolation == 0) {
                    mState = STATE_FOLLOW;
                }
                break;
            }
            // Linear progress over 180 ms: opacity falls from mStandAlpha to 0 while the centre
            // slides from the snapshot to mStartPoint with the size unchanged.
            case STATE_REBOUND: {
                float interpolation = getInterpolation();
                float ip = (1.0f - interpolation);
                mAlpha = (int) (mStandAlpha * ip);
                mPaint.setAlpha(mAlpha);

                float x = (mTempRectF.centerX() - mStartPoint.x);
                float y = (mTempRectF.centerY() - mStartPoint.y);
                float xr = (mTempRectF.width() / 2);
                mRectF.left = mTempRectF.left - x * interpolation;
                mRectF.right = mTempRectF.right - x * interpolation;
                mRectF.top = mTempRectF.top - y * interpolation;
                mRectF.bottom = mTempRectF.bottom - y * interpolation;

                // When finished the unit returns to STATE_NORMAL, which draws nothing, so the
                // faded icon is gone.
                if (interpolation >= 1.0f) {
                    mState = STATE_NORMAL;
                }

                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(mRectF.centerX(), mRectF.centerY(),
                        RADIUS_OUTER, mPaint);
                canvas.drawBitmap(mBitmap, null, mRectF, mPaint);
                drawText(canvas);
                break;
            }
            // Resting state: the icon stays at mRectF until a touch event or reject moves it on.
            case STATE_FOLLOW: {
                float x = mTouchRectF.centerX() - mPoint.x;
                float y = mTouchRectF.centerY() - mPoint.y;
                if (mAngle % 180 != 0) {
                    x = mPoint.x - mTouchRectF.centerX();
                    y = mPoint.y - mTouchRectF.centerY();
                }
                float angle = (float) (Math.atan2(x, y) * 180 / Math.PI);
                mMatrix.setScale(mScale, mScale);
                mMatrix.postTranslate(mRectF.left, mRectF.top);

                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(mRectF.centerX(), mRectF.centerY(),
                        RADIUS_OUTER, mPaint);// 小圆圈
                canvas.drawBitmap(mBitmap, mMatrix, mPaint);
                drawText(canvas);
                break;
            }
            case STATE_GONE: {
                long time = System.currentTimeMillis();
                // Attract animation: over 100 ms the icon slides from its snapshot centre to the
                // finger centre, keeping its size.
                float interpolation = (time - mAnimationStartTimeGone) / 100f;
                if (interpolation < 1.0f) {
                    interpolation = mInInterpolator.getInterpolation(interpolation);
                } else {
                    interpolation = 1.0f;
                }

                // The offset is measured to the finger's current centre each frame, so the icon
                // keeps tracking the finger after arriving.
                float x = mTempRectF.centerX() - mTouchRectF.centerX();
                float y = mTempRectF.centerY() - mTouchRectF.centerY();
                mRectF.left = mTempRectF.left - x * interpolation;
                mRectF.right = mTempRectF.right - x * interpolation;
                mRectF.top = mTempRectF.top - y * interpolation;
                mRectF.bottom = mTempRectF.bottom - y * interpolation;

                x = mTouchRectF.centerX() - mPoint.x;
                y = mTouchRectF.centerY() - mPoint.y;

                if (mAngle % 180 != 0) {
                    x = mPoint.x - mTouchRectF.centerX();
                    y = mPoint.y - mTouchRectF.centerY();
                }

                float angle = (float) (Math.atan2(x, y) * 180 / Math.PI);
                mMatrix.setScale(mScale, mScale);
                mMatrix.postTranslate(mRectF.left, mRectF.top);
                // Only after the slide has fully finished does the unlock bitmap replace the ring
                // and normal icon; it is stretched into mRectF rather than drawn through the
                // matrix, and no amount text is drawn in this state.
                if (interpolation == 1.0f) {
                    canvas.drawBitmap(mUnlockBitmap, null, mRectF, mPaint);
                } else {
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(mRectF.centerX(), mRectF.centerY(),
                            RADIUS_OUTER, mPaint);// 小圆圈
                    canvas.drawBitmap(mBitmap, mMatrix, mPaint);
                }
                break;
            }
            case STATE_VISIBLE: {
                long time = System.currentTimeMillis();
                // Release animation: over 600 ms the icon moves from the snapshot back to mPoint,
                // then rests in STATE_FOLLOW.
                float interpolation = (time - mAnimationStartTimeVisible) / 600f;
                if (interpolation < 1.0f) {
                    interpolation = mDepartInterpolator
                            .getInterpolation(interpolation);
                } else {
                    interpolation = 1.0f;
                    mState = STATE_FOLLOW;
                }

                float x = mTempRectF.centerX() - mPoint.x;
                float y = mTempRectF.centerY() - mPoint.y;
                mRectF.left = mTempRectF.left - x * interpolation;
                mRectF.right = mTempRectF.right - x * interpolation;
                mRectF.top = mTempRectF.top - y * interpolation;
                mRectF.bottom = mTempRectF.bottom - y * interpolation;

                x = mTouchRectF.centerX() - mPoint.x;
                y = mTouchRectF.centerY() - mPoint.y;
                if (mAngle % 180 != 0) {
                    x = mPoint.x - mTouchRectF.centerX();
                    y = mPoint.y - mTouchRectF.centerY();
                }
                float angle = (float) (Math.atan2(x, y) * 180 / Math.PI);
                mMatrix.setScale(mScale, mScale);
                mMatrix.postTranslate(mRectF.left, mRectF.top);

                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(mRectF.centerX(), mRectF.centerY(),
                        RADIUS_OUTER, mPaint);// 小圆圈
                canvas.drawBitmap(mBitmap, mMatrix, mPaint);
                drawText(canvas);
                break;
            }
            // Places the icon each frame at mPoint with size 2·mRadiusS, using the same offsets as
            // a finished eject, at full opacity.
            case SHARE_WEIZHI: {
                mAnimationStartTime = System.currentTimeMillis();
                float x = (mTempRectF.centerX() - mPoint.x);
                float y = (mTempRectF.centerY() - mPoint.y);
                float xr = mRadiusS - mTempRectF.width() / 2;
                mRectF.left = mTempRectF.left - x - xr;
                mRectF.right = mTempRectF.right - x + xr;
                mRectF.top = mTempRectF.top - y - xr;
                mRectF.bottom = mTempRectF.bottom - y + xr;

                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(mRectF.centerX(), mRectF.centerY(),
                        RADIUS_OUTER, mPaint);
                canvas.drawBitmap(mBitmap, null, mRectF, mPaint);
                drawText(canvas);
                break;
            }
        }
    }

    /**
     * Draws the amount below the icon with a smaller plus sign to its left, only after setMoney
     * received a positive value.
     */
    private void drawText(Canvas canvas) {
        if (mShowText) {
            // setColor also sets the alpha, so the frame's opacity is read first and reapplied,
            // letting the text fade with the icon.
            int alpha = mPaint.getAlpha();
            canvas.save();
            mPaint.setColor(0xffffffff);
            mPaint.setAlpha(alpha);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(Global.dip2px(10 + 8));
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Bounds are measured at the 18 dp size and reused for both baselines, so both strings
            // sit mTextRect.height() + 4 dp below the icon.
            mPaint.getTextBounds(mText, 0, mText.length(), mTextRect);
            canvas.drawText(mText, mRectF.centerX() + Global.dip2px(2.5f),
                    mRectF.bottom + mTextRect.height() + Global.dip2px(4),
                    mPaint);
            mPaint.setTextSize(Global.dip2px(10));
            mPaint.setTextAlign(Paint.Align.CENTER);
            int dipValue = Global.dip2px(2.5f);
            // Longer amounts pull the plus sign closer: "12.5" has four characters and gets a 1.1
            // dp gap, while "5.0" keeps 2.5 dp.
            if (!TextUtils.isEmpty(mText) && mText.length() > 3) {
                dipValue = Global.dip2px(1.1f);
            }
            canvas.drawText(mPlusText, mRectF.centerX() - mTextRect.width()
                            / 2 - dipValue,
                    mRectF.bottom + mTextRect.height() + Global.dip2px(4),
                    mPaint);
            canvas.restore();
        }
    }

    /**
     * Linear rebound progress; after 180 ms it clamps to 1 and clears mAnimationStartTime.
     */
    private float getInterpolation() {
        long time = System.currentTimeMillis();
        float interpolation = (time - mAnimationStartTime) / ANIMATION_DURATION;
        if (interpolation < 1.0f) {
            interpolation = mInInterpolator.getInterpolation(interpolation);
        } else {
            interpolation = 1.0f;
            mAnimationStartTime = 0;
        }
        return interpolation;
    }

    public void setTouchRectF(RectF rectF) {
        mTouchRectF.set(rectF);
    }

    /**
     * String.valueOf gives forms such as "5.0" or "12.5"; zero, negative and NaN amounts hide the
     * text because the comparison is false.
     */
    public void setMoney(double money) {
        mText = String.valueOf(money);
        if (money > 0) {
            mShowText = true;
        } else {
            mShowText = false;
        }
    }

    /**
     * Damped sine used as a countdown for STATE_CYCLE; the float overload returns 0, and only the
     * no-argument form is called here.
     */
    class MCycleInterpolator implements Interpolator {

        private float mII = 1;
        private float mCycles;

        public MCycleInterpolator(float f) {
            mCycles = f;
        }

        public void reset() {
            mII = 1;
        }

        public float getInterpolation() {
            // The amplitude drops by 0.04 per call rather than per unit of time, so it reaches 0
            // after about 25 frames however quickly they come.
            mII = (float) (mII - 0.04);
            mII = mII < 0.0f ? 0.0f : mII;
            long time = System.currentTimeMillis();
            float input = (time - mAnimationStartTime) / ANIMATION_DURATION;
            // With mCycles 0.5 this is sin(π·t / 180 ms) times the amplitude; once the amplitude
            // is 0, or the sine is exactly 0 as when t is 0, the result is 0 and the amplitude
            // resets to 1 for the next run.
            input = (float) Math.sin(2.0f * mCycles * Math.PI * input) * mII;
            mII = input == 0 ? 1 : mII;
            return input;
        }

        @Override
        public float getInterpolation(float input) {
            return 0;
        }
    }
}
