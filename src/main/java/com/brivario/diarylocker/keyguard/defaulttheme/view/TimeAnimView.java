/*
 * Shows the time as four separately animated digits around a fixed colon, using white, 50 sp,
 * shadowed text in one shared thin typeface. setTime splits an "HH:MM" string into four
 * characters. The first accepted call fills every digit at once. Later calls animate the most
 * significant digit that changed, and mRunnable then sets each lower digit in turn, 200 ms apart.
 * mState is the shared marker between setTime and the runnable. needInvalidate combines it with
 * each digit's own animation state.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivario.diarylocker.R;

public class TimeAnimView extends RelativeLayout implements ILockView {
    private TimeNumView mHourTenView;
    private TimeNumView mHourView;
    private TextView mDotView;
    private TimeNumView mMinTenView;
    private TimeNumView mMinView;

    /**
     * Any two characters, a colon, then any two characters. Strings such as "9:30" or "09:30:00"
     * fail the whole-string match, and setTime ignores them.
     */
    private static final String REGULAR_EXPRESSION = "..:..";
    private static final String DOT_TEXT = ":";
    private Context mContext;
    /**
     * Shared by every instance and loaded from the asset only on the first init call that finds it
     * null.
     */
    public static Typeface sTimeTypeface = null;
    /**
     * Names the next digit the delayed runnable should update; NONE means no staggered update is
     * pending.
     */
    enum State{
        SET_HOUR_TEN,
        SET_HOUR,
        SET_MIN_TEN,
        SET_MIN,
        NONE
    }
    State mState = State.NONE;

    public TimeAnimView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public TimeAnimView(Context context,AttributeSet set) {
        super(context,set);
        mContext = context;
        init(context);
    }

    /**
     * Alpha 229 of 255, about 90 percent opaque white. It is applied to all five children and can
     * be replaced through setTextColor.
     */
    int mTextColor = Color.argb(229, 255, 255, 255);
    private void init(Context context) {
        if(sTimeTypeface==null){
            sTimeTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto_thin.ttf");
        }
        // Centres the five children as one group. Only the hour-tens view has no horizontal rule;
        // the others chain to its right.
        setGravity(Gravity.CENTER);
        mHourTenView = new TimeNumView(context);
        mHourTenView.setId(R.id.default_theme_time_hour_ten_id);
        mHourTenView.setTextColor(mTextColor);
        mHourTenView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        mHourTenView.setGravity(Gravity.CENTER);
        mHourTenView.setTypeface(sTimeTypeface);
        mHourTenView.setShadowLayer(3F, 2F, 2F, Color.parseColor("#19000000"));
        addView(mHourTenView);

        mHourView = new TimeNumView(context);
        mHourView.setId(R.id.default_theme_time_hour_id);
        mHourView.setTextColor(mTextColor);
        mHourView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        mHourView.setGravity(Gravity.CENTER);
        mHourView.setTypeface(sTimeTypeface);
        mHourView.setShadowLayer(3F, 2F, 2F, Color.parseColor("#19000000"));
        addView(mHourView);

        mDotView = new TextView(context);
        mDotView.setId(R.id.default_theme_time_dot_id);
        mDotView.setTextColor(mTextColor);
        mDotView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        mDotView.setGravity(Gravity.CENTER);
        mDotView.setTypeface(sTimeTypeface);
        mDotView.setShadowLayer(3F, 2F, 2F, Color.parseColor("#19000000"));
        mDotView.setText(DOT_TEXT);
        addView(mDotView);

        mMinTenView = new TimeNumView(context);
        mMinTenView.setId(R.id.default_theme_time_min_ten_id);
        mMinTenView.setTextColor(mTextColor);
        mMinTenView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        mMinTenView.setGravity(Gravity.CENTER);
        mMinTenView.setTypeface(sTimeTypeface);
        mMinTenView.setShadowLayer(3F, 2F, 2F, Color.parseColor("#19000000"));
        addView(mMinTenView);

        mMinView = new TimeNumView(context);
        mMinView.setId(R.id.default_theme_time_min_id);
        mMinView.setTextColor(mTextColor);
        mMinView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        mMinView.setGravity(Gravity.CENTER);
        mMinView.setTypeface(sTimeTypeface);
        mMinView.setShadowLayer(3F, 2F, 2F, Color.parseColor("#19000000"));
        addView(mMinView);

        // Each child gets its own params object. The RIGHT_OF chain (hour-tens, hour, colon,
        // minute-tens, minute) uses the ids set above, so an id change must be matched here.
        RelativeLayout.LayoutParams param  = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        mHourTenView.setLayoutParams(param);

        param = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.RIGHT_OF,R.id.default_theme_time_hour_ten_id);
        mHourView.setLayoutParams(param);

        param = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.RIGHT_OF,R.id.default_theme_time_hour_id);
        mDotView.setLayoutParams(param);

        param = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.RIGHT_OF,R.id.default_theme_time_dot_id);
        mMinTenView.setLayoutParams(param);

        param = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.RIGHT_OF,R.id.default_theme_time_min_ten_id);
        mMinView.setLayoutParams(param);
    }

    /**
     * Digits cached from the last accepted setTime call; an empty mHourTenStr means no time has
     * been shown yet.
     */
    String mHourTenStr = "";
    String mHourStr = "";
    String mMinTenStr = "";
    String mMinStr = "";
    /**
     * Example: "09:59" to "10:00" animates the hour-tens now, the hour at 200 ms, the minute-tens
     * at 400 ms and the minute at 600 ms.
     */
    public void setTime(String pText) {
        if(TextUtils.isEmpty(pText)||!pText.matches(REGULAR_EXPRESSION)){
            return;
        }
        // A dot in the pattern can also match a colon. This length check rejects inputs such as
        // "1:::2", which split into four parts, so the two parts used below have two characters
        // each.
        String[] result = pText.split(DOT_TEXT);
        if(result.length!=2){
            return;
        }
        boolean isInit = false;
        if(TextUtils.isEmpty(mHourTenStr)){
            isInit = true;
        }
        mHourTenStr = result[0].substring(0,1);
        mHourStr = result[0].substring(1,2);
        mMinTenStr = result[1].substring(0,1);
        mMinStr = result[1].substring(1,2);

        // TimeNumView.setText sets the text without animation while its current text is empty, so
        // the first display appears at once.
        if(isInit){
            mHourTenView.setText(mHourTenStr);
            mHourView.setText(mHourStr);
            mMinTenView.setText(mMinTenStr);
            mMinView.setText(mMinStr);
            return;
        }
        // Only one branch runs. The highest changed digit animates now, and mState tells the
        // runnable where to continue.
        if(mHourTenView.isDifferent(mHourTenStr)){
            mHourTenView.setText(mHourTenStr);
            mState = State.SET_HOUR;
            postDelayed(mRunnable,200);
        }else if(mHourView.isDifferent(mHourStr)){
            mHourView.setText(mHourStr);
            mState = State.SET_MIN_TEN;
            postDelayed(mRunnable,200);
        }else if(mMinTenView.isDifferent(mMinTenStr)){
            mMinTenView.setText(mMinTenStr);
            mState = State.SET_MIN;
            postDelayed(mRunnable,200);
        }else if(mMinView.isDifferent(mMinStr)){
            mMinView.setText(mMinStr);
        }
    }

    /**
     * Steps through the remaining digits, one per 200 ms tick. TimeNumView ignores a setText whose
     * text is unchanged, so unchanged lower digits only cost the wait.
     */
    Runnable mRunnable = new Runnable(){
        @Override
        public void run() {
            if(mState == State.SET_HOUR){
                mHourView.setText(mHourStr);
                mState = State.SET_MIN_TEN;
            }else if(mState == State.SET_MIN_TEN){
                mMinTenView.setText(mMinTenStr);
                mState = State.SET_MIN;
            }else if(mState == State.SET_MIN){
                mMinView.setText(mMinStr);
                mState = State.NONE;
            }
            if(mState!=State.NONE) {
                postDelayed(this, 200);
            }
        }
    };

    public void setTextColor(int pTextColor) {
        mHourTenView.setTextColor(pTextColor);
        mHourView.setTextColor(pTextColor);
        mDotView.setTextColor(pTextColor);
        mMinTenView.setTextColor(pTextColor);
        mMinView.setTextColor(pTextColor);
    }

    /**
     * True while a staggered update is pending or any digit is still in its hide or show phase.
     */
    public boolean needInvalidate(){
        return mState!=State.NONE||mHourTenView.needInvalidate()||mHourView.needInvalidate()||mMinTenView.needInvalidate()||mMinView.needInvalidate();
    }

    @Override
    public void onResume() {
        LifeCycleHandle.onResume(this);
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
        LifeCycleHandle.onDestroy(this);
    }

    @Override
    public void onMonitor(Bundle bundle) {

    }
}
