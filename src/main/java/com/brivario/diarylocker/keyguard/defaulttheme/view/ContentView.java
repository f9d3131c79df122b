/*
 * A lock-screen content layer that hosts a top battery view, a time and date view, and a bottom
 * view. It turns touch drags into horizontal and vertical offsets, kept in the static sTranslateX
 * and sTranslateY. The time and date view gets the first claim on each touch. Presses in the
 * bottom corners become camera or theme clicks run through mHandler. Other drags slide the content
 * sideways, and a rightward release past 37.5% of the width, or a fast rightward fling, arms
 * unlock through the time view's unlock listener. dispatchDraw advances the timed animation
 * selected by mState and mStart until the state returns to NORMAL_STATE. Lifecycle calls are
 * passed on to ILockView children, and onStart and onDestroy manage a minute-tick receiver that
 * refreshes the clock.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.keyguard.defaulttheme.AlphaEvent;
import com.brivario.diarylocker.keyguard.defaulttheme.ClickEvent;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.AndroidDevice;
import com.brivario.diarylocker.utils.process.DrawUtil;

import java.util.HashMap;

/**
 * Implements ILockView so a host can drive it through lifecycle calls, which it forwards to each
 * child that also implements ILockView.
 */
public class ContentView extends FrameLayout implements ILockView {

    public static final String TAG = "ContentView";
    /**
     * Message codes for mHandler: the camera code sends an unlock intent tagged "camera", and the
     * theme code posts a change-theme ClickEvent.
     */
    private static final int CLICK_CAMARA = 1100;

    private static final int CLICK_THEME = 1101;
    public static int sMarginTop;
    /**
     * Fraction of the screen width past which a right drag unlocks on release and vibrates once.
     * For example, a 720 px screen gives 270 px.
     */
    private static final float SW_FACTOR = 0.375f;
    /**
     * Width fraction at which the alpha helpers reach full value. On a 700 px screen that is 700 ×
     * 3/7 = 300 px.
     */
    private static final float ALPHA_FACTOR = 3 / 7f;

    static final int X_DATETIME_OFFSET = 20;
    static final int Y_CAMERA_OFFSET = 33;

    /**
     * The current content offsets, shared by every instance because they are static. Touch code
     * and dispatchDraw both write them, and reset() sets them back to zero.
     */
    public static int sTranslateX = 0;
    public static int sTranslateY = 0;

    /**
     * Gesture and animation states. dispatchDraw animates TOUCH_CAMERA, CLICK_CAMERA, TOUCH_BLANK,
     * CLICK_BLANK, BACK and SLIDE_UP. NORMAL, TOUCH_X and TOUCH_Y have no frame logic, so the
     * offsets stay where the finger left them.
     */
    public static final int NORMAL_STATE = 0;
    public static final int TOUCH_X_STATE = 1;
    public static final int BACK_STATE = 2;
    public static final int TOUCH_Y_STATE = 4;
    public static final int CLICK_CAMERA_STATE = 5;
    public static final int TOUCH_CAMERA_STATE = 6;
    public static final int CLICK_BLANK_STATE = 7;
    public static final int TOUCH_BLANK_STATE = 8;
    public static final int SLIDE_UP_STATE = 9;
    private static final int GET_SHOW_DATA_DONE = 0;
    /**
     * The platform tap timeout. A down-to-up interval shorter than this counts as a tap in
     * changeState and in the two delayed runnables.
     */
    static final int TAP_TIME = ViewConfiguration.getTapTimeout();
    private VelocityTracker mVelocityTracker;
    /**
     * Counts consecutive move events past the unlock threshold. Vibration fires only when it
     * equals 1, on the first crossing. It drops back to 0 whenever the offset falls under the
     * threshold, so crossing again vibrates again.
     */
    private int mVerb = 0;

    private boolean mIsShowInfo = false;

    private int mSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * A rightward fling must exceed 30 times the platform minimum fling velocity to unlock. For
     * example, a minimum of 50 px/s requires more than 1500 px/s.
     */
    private int mFlingSpeed;

    private Paint mPaint;
    private Paint mPaint1;
    private BatteryTopView mBatteryTopView;
    private TimeDateCenterView mTimeDateAlarmLayout;
    private BottomView mBottomView;

    /**
     * Alpha derived from the horizontal offset, in the range 25 to 255 while dragging. It is set
     * back to 255 when a back animation ends and in onStop.
     */
    private int mScrollAlpha = 255;

    private int mState = NORMAL_STATE;
    /**
     * Start time in wall-clock ms of the current timed state. mTmpX and mTmpY hold the offsets
     * that BACK_STATE eases from toward zero.
     */
    private long mStart = 0;
    private int mTmpX = 0;
    private int mTmpY = 0;

    /**
     * Each timed state has its own curve: bounce for the vertical return, overshoot for the touch
     * nudges, decelerate for click lifts, slide-up and the horizontal return, and a separate curve
     * for the blank-tap return.
     */
    private Interpolator mInterpolator = new BounceInterpolator();
    private Interpolator mOvershootInterpolator = new OvershootInterpolator();
    private Interpolator mTouchBlankInterpolator = new OvershootInterpolator(3.2f);
    private Interpolator mClickBlankInterpolator = new DecelerateInterpolator();
    private Interpolator mClickBlankBackInterpolator = new SingleBounceInterpolator();
    private Interpolator mBackInterpolator = new DecelerateInterpolator(1);
    private Interpolator mClickCameraInterpolator = new DecelerateInterpolator();
    private Interpolator mSlideUpInterpolator = new DecelerateInterpolator();
    private Interpolator mAlphaInterpolator = new DecelerateInterpolator();

    /**
     * Duration in ms of an ordinary BACK_STATE return. It starts at 150 and every non-corner press
     * sets it to 250. A return after a blank nudge uses 460 ms instead.
     */
    private float mBackTime = 150.0f;

    private boolean mIsDefalut = true;
    /**
     * Copied from RootView.ConstValus.sBgType at construction; drawBg paints only when it is 0.
     */
    private int mBgType = 0;

    /**
     * Stops SLIDE_UP_STATE from sending its camera unlock more than once. Only reset() clears it.
     */
    boolean mHasUnlocked = false;
    /**
     * Created and registered by the first onStart that receives a non-null bundle. Later starts
     * reuse it.
     */
    private BroadcastReceiver mReceiver = null;
    private int mOnStartCout = 0;

    /**
     * Click actions are queued as messages, so they run after the current touch dispatch has
     * returned rather than inside it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CLICK_CAMARA) {
                Global.sendUnlockWithIntent(getContext(), "camera", null, null, null);
            } else if (msg.what == CLICK_THEME) {
                ClickEvent ce = new ClickEvent(ClickEvent.CLICK_CHANGE_THEME);
                sfApplication.postEvent(ce);
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Reads the scaled touch slop and fling limits, then adds the battery, time and bottom views
     * in that order. The listener is handed to the time and date view.
     */
    public ContentView(Context context, UseLockInterfase.CmDialogListener listener) {
        super(context);
        mBgType = RootView.ConstValus.sBgType;
        Log.e(TAG, " TAP_TIME：" + TAP_TIME);

        final ViewConfiguration vc = ViewConfiguration.get(context);
        mSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mFlingSpeed = minFlingVelocity * 30;

        // Both paints are fully transparent. mPaint fills the strip that opens below the content
        // when it moves up.
        mPaint = new Paint();
        mPaint.setColor(0x00000000);
        mPaint1 = new Paint();
        mPaint1.setColor(0x00000000);
        mState = NORMAL_STATE;
        mBatteryTopView = new BatteryTopView(context);
        FrameLayout.LayoutParams batteryTopViewLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DrawUtil.dip2px(100));
        batteryTopViewLp.gravity = Gravity.TOP | Gravity.RIGHT;
        mBatteryTopView.setLayoutParams(batteryTopViewLp);
        addView(mBatteryTopView);

        mTimeDateAlarmLayout = new TimeDateCenterView(context);
        mTimeDateAlarmLayout.setmCmDialogListener(listener);
        LayoutParams layoutPar;
        // On screens at least 720 px wide with a density scale under 2 the time view fills the
        // parent; otherwise it wraps its content. Either way it is pinned to the top.
        if (Global.sScreenWidth >= 720 && Global.sScale < 2f) {
            layoutPar = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            layoutPar = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        layoutPar.gravity = Gravity.TOP;
        mTimeDateAlarmLayout.setLayoutParams(layoutPar);
        addView(mTimeDateAlarmLayout);

        mBottomView = new BottomView(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, DrawUtil.dip2px(36));
        params.gravity = Gravity.BOTTOM;
        // Keeps the 36 dp bottom bar 12 dp above the navigation bar.
        params.bottomMargin = Global.sNavBarHeight + DrawUtil.dip2px(12);
        addView(mBottomView, params);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction() & MotionEvent.ACTION_MASK;
        boolean shouldIntercept = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float rx = e.getRawX();
                final float ry = e.getRawY();
                shouldIntercept = false;

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {

                        break;
                    }
                }
                break;
            }
        }
        return shouldIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        final int touchX = (int) e.getRawX();
        final int touchY = (int) e.getRawY();
        LogUtil.d("Action", "event.getAction()" + e.getAction());
        // While a tap or return animation runs, every event is consumed here. A blank-tap
        // animation, or a return that follows one, goes to onClickBlankStateTouchEvent so the
        // finger can take over mid-bounce. A camera click or an ordinary return only re-bases the
        // move baseline, so no jump occurs later.
        if (mState == CLICK_CAMERA_STATE || mState == CLICK_BLANK_STATE || mState == BACK_STATE) {
            if (mState != CLICK_CAMERA_STATE && (mIsBlankToBackState || mState != BACK_STATE)) {
                onClickBlankStateTouchEvent(e);
            } else {
                mPreX = touchX;
                mTotalX = 0;
                mTotalY = 0;
            }
            return true;
        }

        // If the time and date view consumes the event, the drag baseline is reset so the content
        // does not jump when this view resumes handling.
        if (mTimeDateAlarmLayout.onCustomTouchEvent(e)) {
            mPreX = touchX;
            mTotalX = 0;
            mTotalY = 0;
            return true;
        }

        // Switches on the unmasked action, so pointer actions that carry an index do not match any
        // case and only update the baseline.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouching = true;
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(e);
                mDownTime = System.currentTimeMillis();
                mUpTime = 0;
                mDownPreX = touchX;
                mDownPreY = touchY;
                // Classifies the gesture once, at the press. The corner flags then route every
                // later event of the same gesture.
                mIsCamera = isCamera(touchX, touchY);
                mIsChangeTheme = isChangeTheme(touchX, touchY);

                if (mIsCamera || mIsChangeTheme) {
                    if (mIsCamera) {
                        if (mBottomView != null) {
                            // Shows the pressed look on the bottom view: index 0 is the camera, 1
                            // is the theme.
                            mBottomView.addClick(0, true);
                        }
                    } else if (mIsChangeTheme) {
                        if (mBottomView != null) {
                            mBottomView.addClick(1, true);
                        }
                    }
                } else {
                    mTimeDateAlarmLayout.onSlideTouchEvent(e);

                    mPreX = touchX;

                    // Cancels any pending nudge from an earlier press, then schedules mXRunnable
                    // to run after TAP_TIME + 20 ms. If the finger is still down and has not moved
                    // past slop by then, the content starts the blank-touch nudge.
                    removeCallbacks(mXRunnable);
                    postDelayed(mXRunnable, TAP_TIME + 20);

                    mBackTime = 250.0f;

                }
                mTotalX = 0;
                mTotalY = 0;

                break;
            case MotionEvent.ACTION_MOVE:
                mIsTouching = true;

                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(e);
                }

                if (!mIsCamera && !mIsChangeTheme) {
                    mTimeDateAlarmLayout.onSlideTouchEvent(e);

                    // Pulling left against the edge is damped by integer math. For example, on a
                    // 720 px screen at sTranslateX -100, the term 400/720 gives 0, which clamps to
                    // 1, so the factor is 1/3. From a quarter width onward the term reaches 5 and
                    // the factor is 1/7. The int cast also drops small moves: -2 × 1/3 becomes 0.
                    int dx = touchX - mPreX;
                    mTotalX += dx;
                    if (sTranslateX < 0 && mTotalX <= 0) {
                        float factor = 1.0f;

                        float tmp = Math.abs(sTranslateX) * 4 / (Global.sScreenWidth) * 5;

                        if (tmp > 5) {
                            tmp = 5;
                        } else if (tmp < 1) {
                            tmp = 1;
                        }

                        factor = factor / (2 + tmp);

                        dx = (int) (dx * factor);

                    }

                    // updateX halves the delta again once the content is more than 30% of the
                    // width to the right.
                    updateX(dx);

                    // Once the accumulated drag exceeds slop, this is a real horizontal drag. It
                    // also ends the blank-return mode, so alpha tracks the offset again.
                    if (Math.abs(mTotalX) > mSlop) {
                        mState = TOUCH_X_STATE;
                        mIsBlankToBackState = false;
                    }

                    if (mState != TOUCH_BLANK_STATE && mState != CLICK_BLANK_STATE && !mIsBlankToBackState) {
                        // getInfoFlowAlphaX also posts an AlphaEvent on every call, so other
                        // listeners follow the drag.
                        mScrollAlpha = getInfoFlowAlphaX(sTranslateX);
                        if (mScrollAlpha < 0) {
                            mScrollAlpha = 0;
                        }


                    }
                    if (sTranslateX > Global.sScreenWidth * SW_FACTOR) {
                        mVerb += 1;
                    } else {
                        mVerb = 0;
                    }
                    // Uses AndroidDevice for the vibration, unlike the blank-state handler, which
                    // also checks a setting first.
                    if (mVerb == 1) {
                        AndroidDevice.getvibrator(getContext(), false, 0);
                    }

                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean swap2enter = false;
                mIsTouching = false;
                mUpTime = System.currentTimeMillis();
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(e);
                    // Velocities are in px per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = mVelocityTracker.getXVelocity();
                    float absXVelocity = Math.abs(mVelocityTracker.getXVelocity());
                    float absYVelocity = Math.abs(mVelocityTracker.getYVelocity());
                    LogUtil.d("ContentView", "mFlingSpeed : " + mFlingSpeed + "   absVelocityX: " + absXVelocity + "   minFlingVelocity : " + minFlingVelocity + " mSlop : " + mSlop);
                    // A fling unlocks only if it is rightward, within the platform bounds, at
                    // least twice as fast horizontally as vertically, and above mFlingSpeed. For
                    // example, x 2000 and y 900 pass, because 1800 < 2000, provided 2000 exceeds
                    // mFlingSpeed.
                    if (xVelocity > 0 && minFlingVelocity <= absXVelocity && absXVelocity <= maxFlingVelocity
                            && 2 * absYVelocity < absXVelocity) {
                        if (absXVelocity > mFlingSpeed) {
                            swap2enter = true;
                        }
                    }

                    // The tracker is recycled here and a new one is obtained on each press.
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                // Releasing a corner always clears the pressed look. The action fires only if the
                // finger ended within 30 raw pixels of the press point on both axes.
                if (mIsCamera || mIsChangeTheme) {
                    int noMove = 30;
                    int dx = touchX - mDownPreX;
                    int dy = touchY - mDownPreY;
                    if (mIsCamera) {
                        if (mBottomView != null) {
                            mBottomView.addClick(0, false);
                        }
                        if (Math.abs(dx) <= noMove && Math.abs(dy) <= noMove) {
                            mHandler.sendEmptyMessage(CLICK_CAMARA);
                        }

                    } else if (mIsChangeTheme) {
                        if (mBottomView != null) {
                            mBottomView.addClick(1, false);
                        }
                        if (Math.abs(dx) <= noMove && Math.abs(dy) <= noMove) {
                            mHandler.sendEmptyMessage(CLICK_THEME);
                        }
                    }
                    mDownPreX = touchX;
                    mDownPreY = touchY;
                } else {
                    mTimeDateAlarmLayout.onSlideTouchEvent(e);

                    if (!swap2enter) {
                        if (!(sTranslateX > Global.sScreenWidth * SW_FACTOR)) {
                            // A release below the threshold without a fling returns the content.
                            // changeState turns a short press that barely moved into a CLICK_BLANK
                            // bounce instead.
                            changeState(BACK_STATE, false);
                            invalidate();
                        } else {
                            // Unlock is armed, not sent: sendUnlock runs when the time view calls
                            // this listener back. The offset is left where the finger released it.
                            mTimeDateAlarmLayout.setmIsUnlock(true);
                            mTimeDateAlarmLayout.setOnUnlockListener(new TimeDateCenterView.OnUnlockListener() {
                                @Override
                                public void onUnlock(boolean isUnlocked) {
                                    sendUnlock(null);
                                }
                            });
                        }
                    } else {
                        mTimeDateAlarmLayout.setmIsUnlock(true);
                        mTimeDateAlarmLayout.setOnUnlockListener(new TimeDateCenterView.OnUnlockListener() {
                            @Override
                            public void onUnlock(boolean isUnlocked) {
                                sendUnlock(null);
                            }
                        });
                    }
                    LogUtil.d("ContentView", "mTotalX" + mTotalX);
                }
                // mIsChangeTheme is not cleared here; the next press recomputes it.
                mTotalX = 0;
                mIsCamera = false;
                break;
        }

        mPreX = touchX;
        mPreY = touchY;
        return true;
    }

    /**
     * Handles touches while a blank-tap animation or its return is running. It has no theme corner
     * and schedules no nudge. It moves the content only after the drag passes slop. Release calls
     * neither changeState nor unlock, so mState stays whatever the move steps left it.
     */
    public boolean onClickBlankStateTouchEvent(MotionEvent e) {
        final int touchX = (int) e.getRawX();
        final int touchY = (int) e.getRawY();
        LogUtil.d("ClickBlankState Action", "event.getAction()" + e.getAction());
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouching = true;
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(e);
                mDownTime = System.currentTimeMillis();
                mUpTime = 0;
                // Only the camera corner is checked here. mIsChangeTheme keeps its value from the
                // last normal press.
                mIsCamera = isCamera(touchX, touchY);

                if (!mIsCamera) {
                    mTimeDateAlarmLayout.onSlideTouchEvent(e);

                    mPreX = touchX;

                    mBackTime = 250.0f;
                }
                mTotalX = 0;
                mTotalY = 0;

                break;
            case MotionEvent.ACTION_MOVE:
                mIsTouching = true;

                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(e);
                }

                if (!mIsCamera) {
                    mTimeDateAlarmLayout.onSlideTouchEvent(e);
                    int dx = touchX - mPreX;
                    mTotalX += dx;
                    if (sTranslateX < 0 && mTotalX <= 0) {
                        float factor = 1.0f;

                        float tmp = Math.abs(sTranslateX) * 4 / (Global.sScreenWidth) * 5;

                        if (tmp > 5) {
                            tmp = 5;
                        } else if (tmp < 1) {
                            tmp = 1;
                        }
                        factor = factor / (2 + tmp);
                        dx = (int) (dx * factor);
                    }

                    // Jitter below slop leaves the running animation alone. Past slop,
                    // TOUCH_X_STATE takes over, and because dispatchDraw has no branch for it, the
                    // finger now drives sTranslateX.
                    if (Math.abs(mTotalX) > mSlop) {
                        mState = TOUCH_X_STATE;
                        mIsBlankToBackState = false;
                        updateX(dx);
                    }

                    if (mState != TOUCH_BLANK_STATE && mState != CLICK_BLANK_STATE && !mIsBlankToBackState) {
                        mScrollAlpha = getInfoFlowAlphaX(sTranslateX);
                        if (mScrollAlpha < 0) {
                            mScrollAlpha = 0;
                        }

                    }

                    if (sTranslateX > Global.sScreenWidth * SW_FACTOR) {
                        mVerb += 1;
                    } else {
                        mVerb = 0;
                    }
                    if (mVerb == 1) {
                        // This path vibrates only when the sIsQuake setting is on.
                        if (RootView.ConstValus.sIsQuake) {
                            Global.getvibrator(getContext());
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouching = false;
                mUpTime = System.currentTimeMillis();
                if (!mIsCamera) {
                    mTimeDateAlarmLayout.onSlideTouchEvent(e);

                    LogUtil.d("ContentView", "mTotalX" + mTotalX);
                }
                mTotalX = 0;
                mIsCamera = false;
                break;
        }

        mPreX = touchX;
        mPreY = touchY;
        return true;
    }


    /**
     * Ignores data and sends a plain unlock intent with all optional arguments null.
     */
    public void sendUnlock(HashMap<String, Object> data) {
        Log.e(TAG, " sendUnlock---------");
        Global.sendUnlockWithIntent(getContext(), null, null, null, null);
    }

    private void onDealTapUp() {
    }

    /**
     * Bottom-right zone, 86 dp wide and 96 dp tall, in screen coordinates. For example, a 1080 px
     * wide screen at density 3 gives x > 822.
     */
    private boolean isCamera(int x, int y) {
        boolean ret;
        if (x > (Global.sScreenWidth - DrawUtil.dip2px(86)) && y > Global.sScreenHeight - DrawUtil.dip2px(96)) {
            LogUtil.d("TestDraw", "isCamera true......");
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * The mirror zone in the bottom-left corner, with the same 86 dp by 96 dp size.
     */
    private boolean isChangeTheme(int x, int y) {
        boolean ret;
        if (x < DrawUtil.dip2px(86) && y > Global.sScreenHeight - DrawUtil.dip2px(96)) {
            LogUtil.d("TestDraw", "isChangeTheme true......");
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Past 30% of the width to the right, each delta is halved before it is applied. On a 1000 px
     * screen at 310, a move of 9 adds 4. mTmpX mirrors the new offset.
     */
    private void updateX(int dx) {
        if (Math.abs(sTranslateX) > Global.sScreenWidth * 0.3 && sTranslateX > 0) {
            dx = (int) (dx * 0.5f);
        }
        mTmpX = sTranslateX += dx;
        invalidate();
    }

    /**
     * Clamps the offset at 0, so content can move up but never below its resting place.
     */
    private void updateY(int dy) {
        mTmpY = sTranslateY += dy;

        if (sTranslateY > 0) {
            sTranslateY = 0;
            mTmpY = 0;
        }
        invalidate();

    }

    /**
     * Turns a BACK request into a click animation when the press was short and the content sits
     * near rest. Otherwise it starts the return, unless a return or the matching touch nudge is
     * already running, since that nudge hands over to BACK by itself. Other states are set
     * directly. A near-rest press that was not short leaves mState unchanged.
     */
    private void changeState(int state, boolean isFromV) {
        LogUtil.d("State1", "mState:" + mState + " state:" + state + " vertical:" + isFromV + " sTranslateY:" + sTranslateY + " sTranslateX:" + sTranslateX);
        if (state == BACK_STATE && isFromV) {
            if (sTranslateX == 0 && sTranslateY > -10) {
                Log.d("State11", " mUpTime - mDownTime=" + (mUpTime - mDownTime));
                // The tap test needs mUpTime > mDownTime. If a delayed runnable already fired, it
                // zeroed both times, so a later release compares against 0 and never counts as a
                // tap.
                if ((mUpTime > mDownTime && (mUpTime - mDownTime) < TAP_TIME) && mState != CLICK_CAMERA_STATE) {
                    mState = CLICK_CAMERA_STATE;
                    mStart = System.currentTimeMillis();
                    LogUtil.d("State12", "mState:" + mState + " state:" + state);
                }
            } else {
                if (mState != BACK_STATE && mState != TOUCH_CAMERA_STATE) {
                    mState = state;
                    mStart = System.currentTimeMillis();
                }
            }

            invalidate();
        } else if (state == BACK_STATE && !isFromV) {
            if (sTranslateY == 0 && Math.abs(sTranslateX) < 10) {
                LogUtil.d("State21", " mUpTime - mDownTime=" + (mUpTime - mDownTime));
                // Near rest means no vertical offset and under 10 px horizontally.
                if ((mUpTime > mDownTime && (mUpTime - mDownTime) < TAP_TIME) && mState != CLICK_BLANK_STATE) {
                    mState = CLICK_BLANK_STATE;
                    mStart = System.currentTimeMillis();
                    LogUtil.d("State22", "mState:" + mState + " state:" + state);
                }
            } else {
                if (mState != BACK_STATE && mState != TOUCH_BLANK_STATE) {
                    mState = state;
                    mStart = System.currentTimeMillis();
                }
            }

            invalidate();
        } else {
            mState = state;
            mStart = System.currentTimeMillis();
            invalidate();
        }

        LogUtil.d("State2", "mState:" + mState + " state:" + state + " vertical:" + isFromV);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            float t;
            drawBg(canvas);

            // Lifts the content 30 dp over 400 ms. Afterwards it holds in TOUCH_Y_STATE while the
            // finger is down, or starts a return from the lifted offset.
            if (mState == TOUCH_CAMERA_STATE) {

                t = (System.currentTimeMillis() - mStart) / 400.0f;

                if (t < 1) {
                    t = mOvershootInterpolator.getInterpolation(t);
                    sTranslateY = -(int) (DrawUtil.dip2px(30) * t);
                } else {
                    if (mIsTouching) {
                        mState = TOUCH_Y_STATE;
                        mTmpY = sTranslateY;
                    } else {
                        mTmpY = sTranslateY;
                        mState = BACK_STATE;
                        mStart = System.currentTimeMillis();
                    }
                }
                invalidate();
            } else if (mState == CLICK_CAMERA_STATE) {
                t = (System.currentTimeMillis() - mStart) / 220.0f;

                if (t < 1) {
                    t = mClickCameraInterpolator.getInterpolation(t);
                    sTranslateY = -(int) (DrawUtil.dip2px(33) * t);
                } else {
                    mTmpY = sTranslateY = -DrawUtil.dip2px(33);
                    mState = BACK_STATE;
                    mStart = System.currentTimeMillis();
                }
                invalidate();
            } else if (mState == TOUCH_BLANK_STATE) {
                t = (System.currentTimeMillis() - mStart) / 400.0f;

                if (t < 1) {
                    t = mTouchBlankInterpolator.getInterpolation(t);
                    sTranslateX = (int) (DrawUtil.dip2px(18) * t);

                } else {
                    if (mIsTouching) {
                        mTmpX = sTranslateX;
                        mIsBlankToBackState = true;
                    } else {
                        mIsBlankToBackState = true;
                        mTmpX = sTranslateX;
                        mState = BACK_STATE;
                        mStart = System.currentTimeMillis();
                    }
                }
                invalidate();
            } else if (mState == CLICK_BLANK_STATE) {
                t = (System.currentTimeMillis() - mStart) / 250.0f;

                if (t < 1) {
                    t = mClickBlankInterpolator.getInterpolation(t);
                    sTranslateX = (int) (DrawUtil.dip2px(20) * t);
                } else {

                    mIsBlankToBackState = true;
                    mIsClickBlankToBackState = true;

                    mTmpX = sTranslateX = DrawUtil.dip2px(20);
                    mState = BACK_STATE;
                    mStart = System.currentTimeMillis();
                }
                invalidate();
            } else if (mState == BACK_STATE) {
                // Duration is 460 ms after a blank nudge, otherwise mBackTime.
                t = (System.currentTimeMillis() - mStart) / (mIsBlankToBackState ? 460.0f : mBackTime);
                LogUtil.d("BackTime", "" + mBackTime);
                if (t < 1) {
                    float xT;
                    if (mIsBlankToBackState) {
                        xT = mClickBlankBackInterpolator.getInterpolation(t);
                    } else {
                        xT = mBackInterpolator.getInterpolation(t);
                    }
                    // X eases from the offset saved in mTmpX to 0. For example, mTmpX 200 at xT
                    // 0.5 draws at 100. Y uses the bounce curve on its own t.
                    sTranslateX = (int) (mTmpX * (1 - xT));

                    if (!mIsBlankToBackState) {
                        mScrollAlpha = getInfoFlowAlphaX(sTranslateX);
                        if (mScrollAlpha < 0) {
                            mScrollAlpha = 0;
                        }
                    }
                    t = mInterpolator.getInterpolation(t);
                    sTranslateY = (int) (mTmpY * (1 - t));
                } else {
                    sTranslateX = 0;
                    sTranslateY = 0;
                    mScrollAlpha = 255;
                    mTmpX = 0;
                    mTmpY = 0;
                    mState = NORMAL_STATE;
                    mIsClickBlankToBackState = false;
                }
                invalidate();
            } else if (mState == SLIDE_UP_STATE) {
                // Moves the content up from mTmpY by the remaining screen height over 250 ms. The
                // camera unlock fires once the offset is within 10 px of the full height.
                t = (System.currentTimeMillis() - mStart) / 250.0f;
                if (t < 1) {
                    t = mSlideUpInterpolator.getInterpolation(t);
                    sTranslateY = mTmpY - (int) ((Global.sScreenHeight - Math.abs(mTmpY)) * t);
                    if (Math.abs(sTranslateY) > (Global.sScreenHeight - 10) && !mHasUnlocked) {
                        mHasUnlocked = true;
                        Global.sendUnlockWithIntent(getContext(), "camera", null, null, null);
                    }
                } else {
                    // Every frame past the end posts another 1000 ms reset. The first one to run
                    // returns to NORMAL_STATE, and no further frames are requested after that.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sTranslateX = 0;
                            sTranslateY = 0;
                            mScrollAlpha = 255;
                            mTmpX = 0;
                            mTmpY = 0;
                            mState = NORMAL_STATE;
                            mIsBlankToBackState = false;
                            mIsClickBlankToBackState = false;
                            invalidate();
                        }
                    }, 1000);
                }
                invalidate();
            }

            canvas.save();
            final long drawingTime = System.currentTimeMillis();

            // Paints the strip between the raised content and the content bottom with the
            // transparent paint.
            canvas.drawRect(0, (RootView.ConstValus.sScreenContentHeight + sTranslateY), RootView.ConstValus.sScreenWidth, RootView.ConstValus.sScreenContentHeight + 1, mPaint);

            // The vertical offset moves all three children through the canvas. The horizontal
            // offset is handed to each child instead. The time view's flag is false during blank
            // nudges and their return.
            canvas.translate(0, sTranslateY);
            drawChild(canvas, mBatteryTopView, drawingTime);
            drawChild(canvas, mBottomView, drawingTime);
            mBatteryTopView.setTranslateX(sTranslateX);
            mBottomView.setTranslateX(sTranslateX);
            mTimeDateAlarmLayout.setTranslateY(sTranslateX, !(mState == TOUCH_BLANK_STATE || mState == CLICK_BLANK_STATE || mIsBlankToBackState));

            drawChild(canvas, mTimeDateAlarmLayout, drawingTime);

            canvas.translate(sTranslateX, 0);

            // restore undoes both translations, so later drawing on the canvas is unaffected.
            canvas.restore();
        } catch (Exception e) {
        }
    }

    /**
     * Wall-clock times of the last press and release. A quick tap is mUpTime > mDownTime with a
     * difference below TAP_TIME.
     */
    private long mDownTime = 0;
    private long mUpTime = 0;
    boolean mIsTouching = false;
    private long mFirstTime = 0;

    private int mTotalX = 0;
    private int mTotalY = 0;
    private int mPreY = 0;
    private int mPreX = 0;
    boolean mIsCamera = false;
    boolean mIsChangeTheme = false;

    /**
     * Press position, used for the 30 px click tolerance on corner releases.
     */
    private int mDownPreX = 0;
    private int mDownPreY = 0;

    /**
     * Vertical counterpart of mXRunnable. Unless the press was a quick tap, and while the content
     * is above -mSlop, it starts the camera lift. It zeroes both times afterwards, which defeats
     * later tap checks for this gesture.
     */
    Runnable mYRunnable = new Runnable() {

        @Override
        public void run() {
            if (!(mUpTime > mDownTime && (mUpTime - mDownTime) < TAP_TIME)) {
                if (sTranslateY > -mSlop) {
                    mState = TOUCH_CAMERA_STATE;
                    mStart = System.currentTimeMillis();
                }
            }

            mDownTime = 0;
            mUpTime = 0;
            invalidate();
        }

    };

    /**
     * Posted on each non-corner press. It starts the blank nudge only if the press was not a quick
     * tap and the content moved less than slop. Either way it zeroes the press and release times.
     */
    Runnable mXRunnable = new Runnable() {

        @Override
        public void run() {
            if (!(mUpTime > mDownTime && (mUpTime - mDownTime) < TAP_TIME)) {
                if (!(Math.abs(sTranslateX) >= mSlop)) {
                    mState = TOUCH_BLANK_STATE;
                    mStart = System.currentTimeMillis();
                }
            }

            mDownTime = 0;
            mUpTime = 0;
            invalidate();
        }

    };

    /**
     * Set when a blank nudge ends. It selects the slower single-bounce return, keeps alpha from
     * following the offset, and sends touches during BACK to onClickBlankStateTouchEvent.
     */
    boolean mIsBlankToBackState = false;
    boolean mIsClickBlankToBackState = false;

    /**
     * Paints only when the background type is 0.
     */
    private void drawBg(Canvas canvas) {
        if (mBgType == 0) {
            canvas.drawColor(0x00000000);
            LogUtil.d(TAG, "drawBg by color black !!!!");
        }
    }

    /**
     * Divides the offset by 3/7 of the width, posts that raw fraction, then applies a decelerate
     * curve and clamps the result to 25 to 255. For example, on a 700 px screen, x = 150 gives
     * 0.5, then 1 - 0.5² = 0.75, then 191.
     */
    public int getInfoFlowAlphaX(int x) {
        float alpha = Math.abs(x) / (Global.sScreenWidth * ALPHA_FACTOR);
        AlphaEvent ae = new AlphaEvent(alpha);
        sfApplication.postEvent(ae);
        int ret = (int) (255 * mAlphaInterpolator.getInterpolation(alpha));
        if (ret > 255) {
            ret = 255;
        } else if (ret < 25) {
            ret = 25;
        }
        return ret;
    }

    /**
     * Linear in the offset: 255 × |x| / (width × 3/7), clamped to 0 to 255. For example, on a 700
     * px screen, x = 150 gives 127.
     */
    public int getGaussBgAlphaX(int x) {
        float alpha = 1f - Math.abs(x) / (Global.sScreenWidth * ALPHA_FACTOR);
        int ret = (int) (255 * (1 - alpha));
        if (ret > 255) {
            ret = 255;
        } else if (ret < 0) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Background fade states. NO follows the offset, SHOW ramps from mStandGaussBgAlpha to 255
     * over 400 ms, NORMAL holds, and DISAPPEAR fades from 255 to 0 over 400 ms. A start time of 0
     * means the ramp has not begun; it is set on the first frame.
     */
    private long mStartGaussbg = 0;
    private int mBgState = STATE_GAUSS_NO;
    private static final int STATE_GAUSS_NO = 0;
    private static final int STATE_GAUSS_SHOW = 1;
    private static final int STATE_GAUSS_NORMAL = 2;
    private static final int STATE_GAUSS_DISAPPEAR = 3;
    int mGaussBgAlpha = 0;
    int mStandGaussBgAlpha = 0;

    private void drawGaussBg(Canvas canvas, int x) {
        if (mBgState == STATE_GAUSS_NO) {
            mGaussBgAlpha = getGaussBgAlphaX(x);
        }
        if (mBgState == STATE_GAUSS_SHOW) {
            if (mStartGaussbg == 0) {
                mStartGaussbg = System.currentTimeMillis();
            }
            float t = (System.currentTimeMillis() - mStartGaussbg) / 400.0f;
            if (t < 1) {
                mGaussBgAlpha = mStandGaussBgAlpha + (int) ((255 - mStandGaussBgAlpha) * t);

                invalidate();
            } else {
                mGaussBgAlpha = 255;
                mBgState = STATE_GAUSS_NORMAL;
                mStartGaussbg = 0;
            }
        } else if (mBgState == STATE_GAUSS_DISAPPEAR) {
            if (mStartGaussbg == 0) {
                mStartGaussbg = System.currentTimeMillis();
            }
            float t = (System.currentTimeMillis() - mStartGaussbg) / 400.0f;
            if (t < 1) {
                mGaussBgAlpha = (int) (255 * (1 - t));

                invalidate();
            } else {
                mGaussBgAlpha = 0;
                mBgState = STATE_GAUSS_NO;
                mStartGaussbg = 0;
            }
        }

        if (mGaussBgAlpha < 0) {
            mGaussBgAlpha = 0;
        }

        if (mGaussBgAlpha > 255) {
            mGaussBgAlpha = 255;
        }

        mGaussBgAlpha = 0;
        int color = (int) (mGaussBgAlpha * 0.4f) << 24 | 0x00000000;
        LogUtil.d(TAG, "draw gauss bg by color  = " + color);
        canvas.drawColor(color);
    }


    /**
     * Returns every gesture and animation field to idle and zeros the shared offsets. It pushes
     * the zero offset to the battery and bottom views at once; the time view receives it on the
     * next dispatchDraw.
     */
    private void reset() {
        mPreX = 0;
        mPreY = 0;
        mIsCamera = false;
        mHasUnlocked = false;
        mIsBlankToBackState = false;
        mIsClickBlankToBackState = false;
        mTotalX = 0;
        mTotalY = 0;
        sTranslateX = 0;
        sTranslateY = 0;
        mTmpX = 0;
        mTmpY = 0;
        mState = NORMAL_STATE;

        if (mBottomView != null) {
            mBottomView.setTranslateX(sTranslateX);
        }

        if (mBatteryTopView != null) {
            mBatteryTopView.setTranslateX(sTranslateX);
        }

        invalidate();
    }

    @Override
    public void onResume() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof ILockView) {
                ((ILockView) childView).onResume();
            }
        }

        reset();
    }

    private void addGuideNotifyitem() {

    }

    @Override
    public void onStart(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        mOnStartCout++;

        // A later start keeps the receiver that the first one registered.
        if (mReceiver == null) {
            initReceiver();
            registerReceiver();
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof ILockView) {
                ((ILockView) childView).onStart(bundle);
            }
        }
    }

    @Override
    public void onPause() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof ILockView) {
                ((ILockView) childView).onPause();
            }
        }
    }

    @Override
    public void onStop() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof ILockView) {
                ((ILockView) childView).onStop();
            }
        }

        mScrollAlpha = 255;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof ILockView) {
                ((ILockView) childView).onDestroy();
            }
        }
    }

    @Override
    public void onMonitor(Bundle bundle) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof ILockView) {
                ((ILockView) childView).onMonitor(bundle);
            }
        }
    }



    /**
     * On each minute tick, the refresh is posted to this view's queue. There it updates the time
     * view's text and redraws, printing any exception instead of throwing it.
     */
    private void initReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();

                if (Intent.ACTION_TIME_TICK.equals(action)) {    //时间变更
                    post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (mTimeDateAlarmLayout != null) {
                                    mTimeDateAlarmLayout.updateTimeAndDate();
                                }
                                invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        };
    }

    private void registerReceiver() {
        // Filters only the minute tick. That broadcast reaches only receivers registered at
        // runtime like this one.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);

        getContext().registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        getContext().unregisterReceiver(mReceiver);
    }

    /**
     * Callbacks for SmoothAnimator: once at start, once per frame with linear progress from 0 to
     * 1, and once at the end.
     */
    public interface SmoothAnimatorListerner {
        public void onAnimStart();

        public void onAnimStop();

        public void onAnimUpdate(float per);
    }

    /**
     * A frame loop that re-posts itself on this view's queue until its duration passes or it is
     * canceled. It reports linear progress to the listener each frame.
     */
    public class SmoothAnimator implements Runnable {

        private float mAlpha;
        private float mA, mB, mC, mD;
        protected long mStartTime;
        private boolean mCanceled;
        private float mDurationF;
        private SmoothAnimatorListerner mListerner;

        /**
         * alpha is the fraction of time spent in each curved end and must lie strictly between 0
         * and 1 to avoid dividing by zero. The coefficients make the three pieces meet. For
         * example, alpha 0.25 gives mA = mD ≈ 2.667, mB ≈ -0.167 and mC ≈ 1.333. Both sides then
         * equal 0.1667 at x = 0.25 and 0.8333 at x = 0.75.
         */
        public SmoothAnimator(float alpha, int duration) {
            mAlpha = alpha;
            mDurationF = duration;
            mD = 1 / (2 * alpha * (1 - alpha));
            mA = mD;
            mB = alpha / (2 * (alpha - 1f));
            mC = 1 / (1 - alpha);
        }

        public void setListener(SmoothAnimatorListerner listerner) {
            mListerner = listerner;
        }

        /**
         * Ease-in-out curve: quadratic up to alpha, linear in the middle, and a mirrored quadratic
         * ending at 1 when x = 1.
         */
        public float transform(float x) {
            float y;
            if (x < mAlpha) {
                y = mA * (x * x);
            } else if (x < 1 - mAlpha) {
                y = mB + (mC * x);
            } else {
                y = 1 - mD * (x - 1) * (x - 1);
            }
            return y;
        }

        public void start() {
            // Uses uptime, so changes to the wall clock do not affect progress. start also clears
            // any earlier cancel.
            mStartTime = SystemClock.uptimeMillis();
            mCanceled = false;

            onStart();


            post(this);
        }

        public void cancel() {
            // The next frame returns at once without calling onStop.
            mCanceled = true;
        }

        public void onStart() {
            if (mListerner != null) {
                mListerner.onAnimStart();
            }
        }

        /**
         * Only per reaches the listener; the eased ratio is not passed on.
         */
        public void onUpdate(float per, float ratio) {
            if (mListerner != null) {
                mListerner.onAnimUpdate(per);
            }
        }

        public void onStop() {
            if (mListerner != null) {
                mListerner.onAnimStop();
            }
        }

        @Override
        public void run() {
            if (mCanceled) {
                return;
            }

            float t = (SystemClock.uptimeMillis() - mStartTime) / mDurationF;
            // The last frame reports exactly 1 before onStop, so listeners always see the end
            // value unless the animation is canceled.
            if (t >= 1.0f) {
                onUpdate(1, 1);
                onStop();
            } else {
                onUpdate(t, transform(t));
                post(this);
            }
        }

    }
}
