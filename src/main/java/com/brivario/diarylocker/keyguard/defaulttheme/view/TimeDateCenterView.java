/*
 * Draws a clock, weekday and date as three child views, moved, scaled and faded by hand in a
 * custom dispatchDraw rather than by normal layout. The host pushes a horizontal drag offset
 * through setTranslateY and forwards touches to onCustomTouchEvent and onSlideTouchEvent. Each
 * frame then moves every child toward that offset, runs the weather fade timeline, and can slide
 * everything off screen after setmIsUnlock(true), calling OnUnlockListener once. onStart reads the
 * time and date format settings from a Bundle, and onResume refreshes the text and resets all
 * slide state. Each animation keeps going by calling invalidate() again from dispatchDraw.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.defaulttheme.AnimateUtils;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.DrawUtil;
import com.brivario.diarylocker.utils.process.Machine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeDateCenterView extends RelativeLayout implements ILockView, View.OnClickListener {

    private final static String TAG = TimeDateCenterView.class.getSimpleName();

    private static final int X_DATE_OFFSET = Global.dip2px(-7 - 36);
    private static final int X_WEEK_OFFSET = Global.dip2px(12 + 22);
    private static final int X_WEATHER_OFFSET = Global.dip2px(47 + 28);

    private static final int Y_TIME_OFFSET = Global.dip2px(1);
    private static int sYDATEOFFSET = Global.dip2px(-42 - 6);
    private static int sYWEEKOFFSET = Global.dip2px(-16 - 6);
    private static int sYWEATHEROFFSET = Global.dip2px(-85 - 6);

    /**
     * Index 0 is the 12-hour pattern and index 1 the 24-hour pattern; mTime24 picks one, so it
     * must be 0 or 1.
     */
    public static String[] sStrTimeFormat = { "hh:mm", "HH:mm" };
    private static final float SCALE_DEFAULT_WEATHER_END = 0.56f;
    private static final float SCALE_TIME_END = 0.78f;
    private static final float SCALE_DATE_END = 0.93f;
    private static final float SCALE_WEATHER_END = 0.46f;
    private static final int ANIMATION_LONG_TIME = 800;
    private static final int ANIMATION_TIME = 300;
    private static final int AUTO_ANIMATION_TIME = 400;

    private static final int ALPHA_RANGE = 255;
    private static final int WEATHER_ANIMATION_TIME = 140;
    private static final int WEATHER_ANIMATION_MID_TIME = 160;
    private static final int WEATHER_ANIMATION_LONG_TIME = 140 * 2;
    private static final int WEATHER_AUTOHIDE_TIME = 2 * 1000;
    private static final float ALPHA_START = 1.0f;
    private static final float ALPHA_WEATEXT_END = 0f;
    private static final float ALPHA_DATETIME_LAYOUT_END = 0f;
    private static final int WEATHER_AUTOHIDE_SHORT_TIME = 2 * 1000;
    private static final float ALPHA_END = 0f;
    private static final float SCALE_START = 1f;
    private static final int WEATHERDETAIL_ANIMATION_TIME = 300;

    /**
     * Static, so the typefaces loaded from assets in init are shared by every instance and loaded
     * once.
     */
    public static Typeface sTimeTypeface = null;
    public static Typeface sOtherTypeface = null;
    private TimeAnimView mTimeView;
    private Context mContext;
    static final int TAP_TIME = ViewConfiguration.getTapTimeout();
    private int mTouchSlop;
    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    private int mRectFTopOffset = 0;
    private UseLockInterfase.CmDialogListener mCmDialogListener;
    /**
     * About 90% opaque white (229 of 255); the base colour that is faded by the layout alpha while
     * shrunk.
     */
    int mTextColor = Color.argb(229, 255, 255, 255);
    int mAmPmTextColor = Color.argb(127, 255, 255, 255);
    String mDateFormat;
    int mTime24;

    private TextView mWeekDayView = null;
    private TextView mDateView = null;
    private RelativeLayout mDateTimeLayout = null;

    boolean mIsTianqitongInstalled = false;

    private boolean mIsOnWeather = false;

    boolean mIsUnlock = false;
    boolean mHasUnlocked = false;

    private boolean mIsRunning = false;

    private long mStartAnimTime = 0;
    private long mStartAlphaTime = 0;
    private long mStartWDSlideTime = 0;
    private long mStartAutoSlideTime = 0;

    /**
     * Current per-frame drawing values that dispatchDraw reads when it positions and scales each
     * child.
     */
    private float mCurTimeScale = 1.0f;
    private float mCurDateScale = 1.0f;
    private float mCurWeatherScale = 1.0f;
    private float mCurWeatherAlpha = 1.0f;
    private float mCurWeatherDetailAlpha = 0.0f;
    private float mCurDateTimeLayoutAlpha = 1.0f;

    private int mCurTimeYOffset = 0;
    private int mCurDateYOffset = 0;
    private int mCurWeekYOffset = 0;
    private int mCurWeatherYOffset = 0;

    private int mCurDateXOffset = 0;
    private int mCurWeekXOffset = 0;
    private int mCurWeatherXOffset = 0;

    /**
     * mTranslateX is the latest drag offset from setTranslateY; mMaxTranslateX is the furthest
     * right offset reached before the drag turned back, or the auto-slide target.
     */
    private int mTranslateX = 0;
    private int mMaxTranslateX = 0;
    private int mCurTimeTranX = 0;
    private int mCurDateTranX = 0;
    private int mCurWeekTranX = 0;
    private int mCurWeatherTranX = 0;
    private int mCurWeatherTextTranX = 0;

    /**
     * Positions captured by setmIsUnlock, used as the start points of the automatic unlock slide.
     */
    private int mStandTimeTranX = 0;
    private int mStandDateTranX = 0;
    private int mStandWeekTranX = 0;
    private int mStandWeatherTranX = 0;
    private int mStandWeatherTextTranX = 0;

    static enum State {
        EXPANDSTAND, SHRINKSTAND, EXPAND, SHRINK
    }

    static enum WeatherState {
        STAND, SHOW, HIDE
    }

    static enum SlideState {
        IDLE, SLIDE_RIGHT, SLIDE_LEFT
    }

    static enum TouchState {
        NORMAL, SLIDE_WEATHER_DETAIL, CLICK_WEATHER, CLICK_DATETIME
    }

    public static interface OnUnlockListener {

        public void onUnlock(boolean isUnlocked);
    };

    OnUnlockListener mOnUnlockListener;

    public void setOnUnlockListener(OnUnlockListener l) {
        mOnUnlockListener = l;
    }

    State mState = State.EXPANDSTAND;
    WeatherState mWeatherState = WeatherState.STAND;
    SlideState mSlideState = SlideState.IDLE;
    TouchState mTouchState = TouchState.NORMAL;
    float mScale = 1;
    int mWDTopPadding = 0;
    int mWDMidPadding = 0;
    int mExtraTopPadding = 0;
    int mExtraMidPadding = 0;
    boolean mShake = true;

    int mLastRawX;
    boolean mIsUserOperateHideWeather = false;
    boolean mIsUserSlideHideWeather = false;

    /**
     * Horizontal offset of the weather-detail slide, with its target and the flags for crossing
     * the one-third-width threshold.
     */
    int mSlideWDTranX = 0;
    int mForwordSlideWDTranX = 0;
    boolean mIsUnLockToWD = false;
    boolean mHadUnLockToWD = false;
    int mSlideUpWDTranX;

    boolean mHasCatchSlide = false;
    int mLastDownRawY;
    int mLastDownRawX;
    int mDownWDRawX;
    int mPreWDRawX;
    boolean mResetLayout = false;
    int mTimeViewFontTopPadding = 0;

    /**
     * Auto-hide task posted by showWeather; it hides the weather only if it is still shown in one
     * of the two stand states.
     */
    Runnable mHideWDRunnable = new Runnable() {

        @Override
        public void run() {
            if (mState == State.SHRINKSTAND && (mWeatherState == WeatherState.SHOW)) {
                hideWeather();
            }
            if (mState == State.EXPANDSTAND && (mWeatherState == WeatherState.SHOW)) {
                hideWeather();
            }
        }
    };

    boolean mCanExpand = false;

    public TimeDateCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        init(context);
    }

    public TimeDateCenterView(Context context) {
        super(context);
        mContext = context;
        initData();
        init(context);
    }

    private void initData() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mScreenWidth = Global.sScreenWidth;
        mScreenHeight = Global.sScreenHeight;
        // Top offset is the status bar height only when the view is neither fullscreen nor on an
        // SDK above KitKat; otherwise 0.
        mRectFTopOffset = (!(RootView.ConstValus.sIsFullscreen || Machine.s_IS_SDK_ABOVE_KITKAT)) ? Global.statusBarHeight
                : 0;
        // Wide screens with a low density scale factor draw everything at 1.3x, applied in
        // dispatchDraw around the top centre.
        if (Global.sScreenWidth >= 720 && Global.sScale < 2) {
            mScale = 1.3f;
        }
        mWDTopPadding = DrawUtil.dip2px(30);
        mWDMidPadding = DrawUtil.dip2px(70);
        // Extra padding is the distance from the padding edge to the screen centre times the scale
        // growth; e.g. width 720, padding 45 px, mScale 1.3 gives (360 - 45) * 0.3 = 94. With
        // mScale 1 both values are 0.
        mExtraTopPadding = (int) (((Global.sScreenWidth / 2 - mWDTopPadding) * (mScale - 1)));
        mExtraMidPadding = (int) (((Global.sScreenWidth / 2 - mWDMidPadding) * (mScale - 1)));

        LogUtil.d(TAG, "Global.sScreenWidth:" + Global.sScreenWidth + " Global.sScale" + Global.sScale + " mScale:"
                + mScale);
        LogUtil.d(TAG, "mRectFTopOffset:" + mRectFTopOffset + " mTouchSlop:" + mTouchSlop);
    }

    private void init(Context context) {
        // Checked for null so the asset fonts are created only for the first instance.
        if (sTimeTypeface == null) {
            sTimeTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto_thin.ttf");
        }

        if (sOtherTypeface == null) {
            sOtherTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/droid_sans.ttf");
        }

        // A full-width container holds all three text views; the children are added here but
        // dispatchDraw draws them itself.
        mDateTimeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(Global.sScreenWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mDateTimeLayout.setLayoutParams(itemLayoutParams);
        mDateTimeLayout.setId(R.id.default_theme_layout_id);
        this.addView(mDateTimeLayout);

        mTimeView = new TimeAnimView(context);

        mTimeView.setId(R.id.default_theme_time_id);
        mTimeView.setTextColor(mTextColor);
        mDateTimeLayout.addView(mTimeView);

        mWeekDayView = new TextView(context);
        mWeekDayView.setId(R.id.default_theme_weekday_id);
        mWeekDayView.setTextColor(mTextColor);
        mWeekDayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mWeekDayView.setGravity(Gravity.LEFT);
        mWeekDayView.setSingleLine(true);
        mWeekDayView.setEllipsize(TextUtils.TruncateAt.END);

        // Style 2 is Typeface.ITALIC.
        mWeekDayView.setTypeface(Typeface.DEFAULT, 2);
        mWeekDayView.setShadowLayer(3.0f, 2.0f, 2.0f, Color.parseColor("#19000000"));
        mWeekDayView.setLineSpacing(0, 1);
        mDateTimeLayout.addView(mWeekDayView);

        mDateView = new TextView(context);
        mDateView.setId(R.id.default_theme_date_id);
        mDateView.setTextColor(mTextColor);
        mDateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mDateView.setGravity(Gravity.LEFT);
        mDateView.setSingleLine(true);
        mDateView.setEllipsize(TextUtils.TruncateAt.END);
        mDateView.setLineSpacing(0, 1);

        mDateView.setTypeface(Typeface.DEFAULT, 2);
        mDateView.setShadowLayer(3.0f, 2.0f, 2.0f, Color.parseColor("#19000000"));

        mDateTimeLayout.addView(mDateView);

        // Time is pinned top-left (18dp left, 50dp top); the weekday sits below it, and the date
        // sits right of the weekday on the same baseline.
        RelativeLayout.LayoutParams createTime = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        createTime.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        createTime.setMargins(0, DrawUtil.dip2px(50), 0, 0);
        createTime.leftMargin = DrawUtil.dip2px(18);
        mTimeView.setLayoutParams(createTime);

        RelativeLayout.LayoutParams createDayOfWeek = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        createDayOfWeek.addRule(RelativeLayout.BELOW, R.id.default_theme_time_id);
        createDayOfWeek.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        createDayOfWeek.setMargins(0, DrawUtil.dip2px(5), 0, 0);
        createDayOfWeek.leftMargin = DrawUtil.dip2px(18);
        mWeekDayView.setLayoutParams(createDayOfWeek);

        RelativeLayout.LayoutParams createDate = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        createDate.addRule(RelativeLayout.BELOW, R.id.default_theme_time_id);
        createDate.addRule(RelativeLayout.RIGHT_OF, R.id.default_theme_weekday_id);
        createDate.setMargins(0, DrawUtil.dip2px(5), 0, 0);
        createDate.addRule(RelativeLayout.ALIGN_BASELINE, R.id.default_theme_weekday_id);
        mDateView.setLayoutParams(createDate);
    }

    /**
     * Takes the horizontal drag offset despite the name. When the offset falls back during a
     * rightward slide, the previous value is kept as mMaxTranslateX, which tranYValue2 uses as a
     * floor.
     */
    public void setTranslateY(int sTranslateX, boolean shake) {
        mShake = shake;
        int lastTranX = mTranslateX;
        mTranslateX = sTranslateX;
        if (mTranslateX < lastTranX && mSlideState == SlideState.SLIDE_RIGHT) {
            mMaxTranslateX = lastTranX;
        }

        if (mTranslateX != lastTranX) {
            invalidate();
        }

        // A drag beyond 10 px hides a showing weather panel and marks it as a user slide, which
        // picks the 160 ms hide timing in dispatchDraw.
        if (Math.abs(sTranslateX) > 10 && mWeatherState == WeatherState.SHOW) {
            hideWeather();
            mIsUserOperateHideWeather = true;
            mIsUserSlideHideWeather = true;
        }
    }

    /**
     * Moves curTranX a fraction fator/1.4 of the way toward nextTranX. A positive target below
     * maxTranX is first raised to maxTranX. Example: cur 0, next 100, fator 0.99 gives 100 / 1.414
     * = 70.7, cast to 70. When |next| equals |cur| + 1 the value stays at cur. fator must not be
     * 0.
     */
    private int tranYValue2(int nextTranX, int maxTranX, int curTranX, float fator) {
        float adc = 1.4f;

        if (nextTranX > 0 && maxTranX > nextTranX) {
            nextTranX = maxTranX;
        }

        return (int) ((Math.abs(nextTranX) != (Math.abs(curTranX) + 1)) ? curTranX + (nextTranX - curTranX)
                / (adc / fator) : curTranX);
    }

    /**
     * Returns true only while a weather-detail slide is being tracked. That state makes MOVE
     * events update mSlideWDTranX; otherwise a move beyond the touch slop resets the touch state
     * to NORMAL.
     */
    public boolean onCustomTouchEvent(MotionEvent ev) {
        final int rawX = (int) ev.getRawX();
        final int rawY = (int) ev.getRawY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            mLastDownRawX = rawX;
            mLastDownRawY = rawY;
            mHasCatchSlide = false;
        } break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            float tempX = rawX - mLastDownRawX;
            float tempY = rawY - mLastDownRawY;
            LogUtil.d(TAG, "tempX:" + tempX + "tempY:" + tempY);
            mLastDownRawX = 0;
            mLastDownRawY = 0;
        } break;
        case MotionEvent.ACTION_MOVE:
            if (mTouchState == TouchState.SLIDE_WEATHER_DETAIL) {
                int temp = (rawX - mDownWDRawX);
                int moveX = rawX - mPreWDRawX;
                // Damping grows with the slide distance: tmp is clamped to the range 1 to 5, so
                // factor runs from 1/3 down to 1/7, and leftward moves get slower the further the
                // panel has been pulled.
                float tmp = Math.abs(mSlideWDTranX) * 4 / Global.sScreenWidth * 5 > 5 ? 5 : Math.abs(mSlideWDTranX)
                        * 4 / Global.sScreenWidth * 5 > 1 ? Math.abs(mSlideWDTranX) * 4 / Global.sScreenWidth
                        * 5 : 1;
                float factor = 1f / (2 + tmp);
                // A rightward offset from the down point is used directly; a leftward one adds the
                // damped move since the last event.
                mSlideWDTranX = (int) ((temp > 0) ? temp : (mSlideWDTranX + moveX * factor));

                // The first time the slide passes one third of the screen width,
                // Global.getvibrator is called and the settle target becomes full width. Going
                // back below one third clears both; exactly one third changes nothing.
                if (mSlideWDTranX > Global.sScreenWidth / 3 && !mIsUnLockToWD) {
                    Global.getvibrator(getContext());
                    mIsUnLockToWD = true;
                    mForwordSlideWDTranX = Global.sScreenWidth;
                } else if (mSlideWDTranX < Global.sScreenWidth / 3) {
                    mIsUnLockToWD = false;
                    mForwordSlideWDTranX = 0;
                }
                mHasCatchSlide = true;
            } else {
                int temp = rawX - mLastDownRawX;
                if (Math.abs(temp) > mTouchSlop) {
                    mHasCatchSlide = false;
                    mTouchState = TouchState.NORMAL;
                    break;
                }
            }
            default:
                break;
        }
        // Remembered after every event so the next MOVE can compute its per-event delta.
        mPreWDRawX = rawX;
        invalidate();
        return mHasCatchSlide;
    }

    /**
     * Records only the drag direction between MOVE events, for setTranslateY; it always returns
     * false so the host keeps handling the event.
     */
    public boolean onSlideTouchEvent(MotionEvent ev) {
        final int rawX = (int) ev.getRawX();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastRawX = rawX;
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            mSlideState = SlideState.IDLE;
            mLastRawX = 0;
            break;

        case MotionEvent.ACTION_MOVE:
            if (rawX > mLastRawX) {
                mSlideState = SlideState.SLIDE_RIGHT;
            } else if (rawX < mLastRawX) {
                mSlideState = SlideState.SLIDE_LEFT;
            } else {
                mSlideState = SlideState.IDLE;
            }
            mLastRawX = rawX;
            break;

        default:

            break;
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean Alphainvalidate = false;
        boolean invalidate = true;
        // In SHOW, the date/time layout fades from 1 to 0 over 140 ms, and the weather detail
        // fades in over 320 ms starting at 110 ms. Redrawing for the fade stops once 560 ms have
        // passed.
        if (mWeatherState == WeatherState.SHOW) {
            Alphainvalidate = true;
            long interval = System.currentTimeMillis() - mStartAlphaTime;
            mCurDateTimeLayoutAlpha = AnimateUtils.deccele(ALPHA_START, ALPHA_DATETIME_LAYOUT_END,
                    WEATHER_ANIMATION_TIME, interval);
            if (interval > WEATHER_ANIMATION_TIME - 30) {
                mCurWeatherDetailAlpha = AnimateUtils.deccele(ALPHA_END, ALPHA_START, WEATHER_ANIMATION_MID_TIME * 2,
                        interval - WEATHER_ANIMATION_TIME + 30);
            }

            if (interval >= WEATHER_ANIMATION_TIME * 4) {
                Alphainvalidate = false;
            }

        } else if (mWeatherState == WeatherState.HIDE) {
            Alphainvalidate = true;
            // Hide timing: 160 ms after a user slide, 140 ms after another user action, otherwise
            // 280 ms. The layout fade-in starts 30 ms before the detail fade-out ends and lasts
            // the duration plus i. For the 280 ms case, i = 140 + 70 - 30 = 180.
            int ANIMATIONTIME = WEATHER_ANIMATION_LONG_TIME;
            if (mIsUserOperateHideWeather) {
                if (mIsUserSlideHideWeather) {
                    ANIMATIONTIME = WEATHER_ANIMATION_MID_TIME;
                } else {
                    ANIMATIONTIME = WEATHER_ANIMATION_TIME;
                }
            }
            int i = (mIsUserOperateHideWeather && mIsUserSlideHideWeather) ? 0
                    : WEATHER_ANIMATION_LONG_TIME / 2 + WEATHER_ANIMATION_TIME / 2 - 30;

            long interval = System.currentTimeMillis() - mStartAlphaTime;
            mCurWeatherDetailAlpha = AnimateUtils.deccele(ALPHA_START, ALPHA_END, ANIMATIONTIME, interval);
            if (interval > ANIMATIONTIME - 30) {
                mCurDateTimeLayoutAlpha = AnimateUtils.deccele(ALPHA_DATETIME_LAYOUT_END, ALPHA_START,
                        ANIMATIONTIME + i, interval - ANIMATIONTIME + 30);
            }
            // After four durations the fade is over, so the user-hide flags are cleared for the
            // next hide.
            if (interval >= ANIMATIONTIME * 4) {
                mIsUserOperateHideWeather = false;
                mIsUserSlideHideWeather = false;
                Alphainvalidate = false;
            }
        } else if (mWeatherState == WeatherState.STAND) {
        }

        int maxTranX = mMaxTranslateX;
        int transX = mTranslateX;
        int nextTranYTime = mCurTimeTranX;
        int nextWeatherTextTranX = mCurWeatherTextTranX;
        int nextWeatherTranX = mCurWeatherTranX;
        int nextDateTranX = mCurDateTranX;
        int nextWeekTranX = mCurWeekTranX;
        // Per-element follow factors for tranYValue2: larger means a bigger step toward the target
        // each frame. Time, at 0.65, moves about 46% per frame and trails the others.
        float text = 0.99f;
        float weather = 0.9f;
        float date = 0.8f;
        float week = 0.75f;
        float time = 0.65f;

        // Auto-unlock slide: every element eases from its captured stand position to
        // mMaxTranslateX over 400 ms, using the time since setmIsUnlock.
        if (mIsUnlock) {
            long interval = System.currentTimeMillis() - mStartAutoSlideTime;
            mCurWeatherTextTranX = (int) AnimateUtils.deccele(mStandWeatherTextTranX, mMaxTranslateX,
                    AUTO_ANIMATION_TIME, interval);
            mCurWeatherTranX = (int) AnimateUtils.deccele(mStandWeatherTranX, mMaxTranslateX, AUTO_ANIMATION_TIME,
                    interval);
            mCurWeekTranX = (int) AnimateUtils.deccele(mStandWeekTranX, mMaxTranslateX, AUTO_ANIMATION_TIME, interval);
            mCurDateTranX = (int) AnimateUtils.deccele(mStandDateTranX, mMaxTranslateX, AUTO_ANIMATION_TIME, interval);
            mCurTimeTranX = (int) AnimateUtils.deccele(mStandTimeTranX, mMaxTranslateX, AUTO_ANIMATION_TIME, interval);

        } else if (mState == State.SHRINKSTAND && mShake) {

            // Shrunk chain: each element follows a value updated earlier in this frame. Afterwards
            // time copies date, and date and week copy weather.
            mCurWeatherTextTranX = -tranYValue2(transX, maxTranX, nextWeatherTextTranX, text);
            mCurWeekTranX = tranYValue2(mCurWeatherTranX, maxTranX, nextWeekTranX, date);
            mCurWeatherTranX = tranYValue2(mCurWeatherTextTranX, maxTranX, nextWeatherTranX, weather);
            mCurDateTranX = tranYValue2(mCurWeekTranX, maxTranX, nextDateTranX, week);
            mCurTimeTranX = tranYValue2(mCurDateTranX, maxTranX, nextTranYTime, time);

            mCurTimeTranX = mCurDateTranX;
            mCurDateTranX = mCurWeekTranX = mCurWeatherTranX;

        } else if (mShake) {
            // Expanded chain: each element chases the one updated just before it (text, weather,
            // date, week, then time), so the parts trail one another.
            mCurWeatherTextTranX = -tranYValue2(transX, maxTranX, nextWeatherTextTranX, text);
            mCurWeatherTranX = tranYValue2(mCurWeatherTextTranX, maxTranX, nextWeatherTranX, weather);
            mCurDateTranX = tranYValue2(mCurWeatherTranX, maxTranX, nextDateTranX, date);
            mCurWeekTranX = tranYValue2(mCurDateTranX, maxTranX, nextWeekTranX, week);
            mCurTimeTranX = tranYValue2(mCurWeekTranX, maxTranX, nextTranYTime, time);

        } else {
            // Without shake, every element jumps straight to the drag offset.
            mCurWeatherTextTranX = transX;
            mCurWeatherTranX = transX;
            mCurDateTranX = transX;
            mCurWeekTranX = transX;
            mCurTimeTranX = transX;
        }

        // Once the time element gets within 2 px of the remembered maximum, the floor is dropped
        // so the next drag is not held at it.
        if (mCurTimeTranX >= mMaxTranslateX - 2 && !mIsUnlock) {
            mMaxTranslateX = 0;
        }

        // During the auto-slide, the listener is called once the time passes four fifths of the
        // screen width; mHasUnlocked keeps it to one call until restoreAll clears it.
        if (mIsUnlock && mCurTimeTranX >= (Global.sScreenWidth * 4 / 5) && null != mOnUnlockListener && !mHasUnlocked) {
            mHasUnlocked = true;
            mOnUnlockListener.onUnlock(true);
        }

        if (Math.abs(mCurTimeTranX - mCurWeekTranX) != 0) {
            invalidate = true;
        }

        // After the finger lifts, the weather-detail offset settles from mSlideUpWDTranX to its
        // target over 300 ms. A settle that ends past the threshold sets mHadUnLockToWD once.
        if (mTouchState == TouchState.NORMAL && mStartWDSlideTime != 0) {
            long interval = System.currentTimeMillis() - mStartWDSlideTime;
            mSlideWDTranX = (int) AnimateUtils.deccele(mSlideUpWDTranX, mForwordSlideWDTranX, WEATHERDETAIL_ANIMATION_TIME, interval);
            if (interval < WEATHERDETAIL_ANIMATION_TIME) {
                invalidate = true;
            } else {
                if (mIsUnLockToWD && !mHadUnLockToWD) {
                    mHadUnLockToWD = true;
                }
            }
        }

        canvas.save();
        // The whole drawing is scaled by mScale around the top centre, so the 1.3x wide-screen
        // scale affects every child.
        canvas.scale(mScale, mScale, Global.sScreenWidth / 2, 0);
        long drawingTime = System.currentTimeMillis();

        if (mState == State.SHRINKSTAND) {
            // While shrunk, the text colours are rebuilt each frame from the base colour and the
            // layout alpha. EXPANDSTAND puts back the full base colour.
            mTimeView.setTextColor(ColorUtil.getColor(mTextColor, mCurDateTimeLayoutAlpha));
            mDateView.setTextColor(ColorUtil.getColor(mTextColor, mCurDateTimeLayoutAlpha));
            mWeekDayView.setTextColor(ColorUtil.getColor(mTextColor, mCurDateTimeLayoutAlpha));

            canvas.save();

            canvas.translate(mCurDateTranX + mSlideWDTranX, 0);
            canvas.restore();

        } else if (mState == State.EXPANDSTAND) {

            mTimeView.setTextColor(mTextColor);
            mDateView.setTextColor(mTextColor);
            mWeekDayView.setTextColor(mTextColor);
        }

        // Each child is drawn with its own translate and scale. The time pivots on the screen
        // centre; the date and weekday pivot on their own centres.
        canvas.save();
        canvas.translate(mCurTimeTranX, mCurTimeYOffset);
        canvas.scale(mCurTimeScale, mCurTimeScale, Global.sScreenWidth / 2, mTimeView.getHeight() / 2);
        drawChild(canvas, mTimeView, drawingTime);
        canvas.restore();

        canvas.save();
        canvas.translate(mCurDateTranX + mCurDateXOffset, mCurDateYOffset);
        canvas.scale(mCurDateScale, mCurDateScale, mDateView.getLeft() + mDateView.getWidth() / 2,
                mDateView.getTop() + mDateView.getHeight() / 2);
        drawChild(canvas, mDateView, drawingTime);
        canvas.restore();

        canvas.save();
        canvas.translate(mCurWeekTranX + mCurWeekXOffset, mCurWeekYOffset);
        canvas.scale(mCurDateScale, mCurDateScale, mWeekDayView.getLeft() + mWeekDayView.getWidth() / 2,
                mWeekDayView.getTop() + mWeekDayView.getHeight() / 2);
        drawChild(canvas, mWeekDayView, drawingTime);
        canvas.restore();

        // Requesting another frame here is what drives every running animation; no redraw is
        // scheduled once all flags are false.
        if (invalidate || Alphainvalidate || mIsUnlock) {
            invalidate();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Click state machine. SHRINK expands, and EXPAND or EXPANDSTAND shrinks. In SHRINKSTAND, the
     * first click toggles the weather panel; hiding it sets mCanExpand, so the next click expands
     * and clears the flag.
     */
    private void dateTimeClick() {
        if (mState == State.SHRINK) {
            expandAnim();
        } else if (mState == State.EXPAND || mState == State.EXPANDSTAND) {
            shrinkAnim();
        } else if (mState == State.SHRINKSTAND && !mCanExpand) {
            if (mWeatherState == WeatherState.SHOW) {
                hideWeather();
                mCanExpand = true;
            } else {
                showWeather();
            }
        } else if (mState == State.SHRINKSTAND) {
            mCanExpand = false;
            expandAnim();
        }
    }

    /**
     * Removes any pending copy first, so at most one auto-hide is queued.
     */
    void postHideWdRunnable(int delayMillis) {
        removeCallbacks(mHideWDRunnable);
        postDelayed(mHideWDRunnable, delayMillis);
    }

    void removeHideWdRunnable() {
        removeCallbacks(mHideWDRunnable);
    }

    public void shrinkAnim() {
        mStartAnimTime = System.currentTimeMillis();
        mState = State.SHRINK;
        invalidate();
    }

    public void expandAnim() {
        mStartAnimTime = System.currentTimeMillis();
        mState = State.EXPAND;
        invalidate();
    }

    /**
     * Resets the fade clock read by dispatchDraw and schedules an auto-hide after 2 seconds.
     */
    public void showWeather() {
        mStartAlphaTime = System.currentTimeMillis();
        mWeatherState = WeatherState.SHOW;
        invalidate();
        postHideWdRunnable(WEATHER_AUTOHIDE_TIME);
    }

    /**
     * Restarts the fade clock for the hide timeline and cancels any pending auto-hide.
     */
    public void hideWeather() {
        mStartAlphaTime = System.currentTimeMillis();
        mWeatherState = WeatherState.HIDE;
        invalidate();
        removeHideWdRunnable();
    }

    /**
     * Turning unlock on captures the current element positions as start points and sets the target
     * to the full screen width (width * 5 / 5). Turning it off clears only the flag.
     */
    public void setmIsUnlock(boolean mIsUnlock) {
        this.mIsUnlock = mIsUnlock;
        if (mIsUnlock) {
            mStartAutoSlideTime = System.currentTimeMillis();
            mStandTimeTranX = mCurTimeTranX;
            mStandDateTranX = mCurDateTranX;
            mStandWeekTranX = mCurWeekTranX;
            mStandWeatherTranX = mCurWeatherTranX;
            mStandWeatherTextTranX = mCurWeatherTextTranX;
            mMaxTranslateX = (int) (Global.sScreenWidth * 5 / 5);
        }
    }

    /**
     * update both Time & Date information.
     */
    public void updateTimeAndDate() {
        if (mDateView != null) {
            // The date uses the stored format, falling back to MM/dd. The weekday is the full day
            // name with a trailing comma. The time uses the 12- or 24-hour pattern chosen by
            // mTime24.
            mDateView.setText(Global.getDateTime(checkDateFormat(mDateFormat), mContext));
        }

        if (mWeekDayView != null) {
            mWeekDayView.setText(Global.getDateTime("EEEE", mContext) + ", ");
        }

        if (mTimeView != null) {
            // Locale.US keeps the digits and pattern output the same whatever the device locale
            // is.
            SimpleDateFormat sdf = new SimpleDateFormat(sStrTimeFormat[mTime24], Locale.US);
            String timeStr = sdf.format(new Date());
            mTimeView.setTime(timeStr);
        }

        invalidate();
    }

    private String checkDateFormat(String format) {
        // Null and the literal "default" both map to MM/dd; any other string is used as the date
        // pattern.
        return (format == null) ? ("MM/dd")
                : ((format != null && (format.equals("default"))) ? ("MM/dd") : ("" + format));
    }

    @Override
    public void onResume() {
        mIsRunning = true;
        LifeCycleHandle.onResume(this);
        if (mTimeView != null) {
            mTimeView.onResume();
        }

        // Text is refreshed before restoreAll, which returns every position to 0, clears unlock
        // progress and puts the weather in HIDE.
        updateTimeAndDate();
        restoreAll();

    }

    private void restoreAll() {
        mIsUnlock = false;
        mHasUnlocked = false;

        mTranslateX = 0;
        mMaxTranslateX = 0;
        mIsUnLockToWD = false;
        mHadUnLockToWD = false;
        mIsUserOperateHideWeather = false;
        mIsUserSlideHideWeather = false;

        mForwordSlideWDTranX = 0;
        mCurWeatherTextTranX = mTranslateX;
        mCurWeatherTranX = mTranslateX;
        mCurDateTranX = mTranslateX;
        mCurWeekTranX = mTranslateX;
        mCurTimeTranX = mTranslateX;

        mWeatherState = WeatherState.HIDE;

        invalidate();
    }

    @Override
    public void onStart(Bundle bundle) {
        if (bundle != null) {
            // Missing key defaults to 1, the 24-hour pattern; a stored value other than 0 or 1
            // would index past sStrTimeFormat.
            mTime24 = bundle.getInt("isdrawingTime4", 1);

            mDateFormat = bundle.getString("dateformat");

            updateTimeAndDate();

            // A false or missing isdisplaydate hides the whole view.
            if (!bundle.getBoolean("isdisplaydate")) {
                setVisibility(View.GONE);
            }

            boolean full = bundle.getBoolean("isfullscreen");

            if (Machine.s_IS_SDK_ABOVE_KITKAT && !full) {
            }
        }
    }

    @Override
    public void onPause() {
        mIsRunning = false;
    }

    @Override
    public void onStop() {
        mIsRunning = false;
    }

    @Override
    public void onDestroy() {
        LifeCycleHandle.onDestroy(this);

        if (mTimeView != null) {
            mTimeView.onDestroy();
        }
    }

    @Override
    public void onMonitor(Bundle bundle) {
    }

    public void setmCmDialogListener(UseLockInterfase.CmDialogListener mCmDialogListener) {
        this.mCmDialogListener = mCmDialogListener;
    }

}
