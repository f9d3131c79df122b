/*
 * Builds a vertical lock-screen block in code: a large time row (time plus AM/PM), a
 * weekday-and-date row, and a battery percentage line, all tinted white. The text is not filled at
 * construction. It is set only by updateTimeAndDate and updateChargLevel, and a once-a-minute
 * ACTION_TIME_TICK receiver posts updateTimeAndDate onto mHandler while registered. onStart
 * registers that receiver and onStop unregisters it, so the two calls must be paired. The
 * 12/24-hour choice and the battery level come from the shared LockConfig.sLockerSettingBean.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.keyguard.defaulttheme.LockConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseInfoView extends LinearLayout implements ILockView {
    /**
     * Static, so every instance shares one font loaded from assets by the first instance
     * constructed.
     */
    public static Typeface sDateTypeface = null;


    private TextView mTimeView;
    private TextView mAmpmView;
    private TextView mWeekView;
    private TextView mDateView;
    private TextView mChargView;


    /**
     * Created in init but receives nothing until onStart registers it.
     */
    BroadcastReceiver mReceiver = null;
    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the view, so
     * tick updates run on that thread.
     */
    Handler mHandler;

    public BaseInfoView(Context context) {
        super(context);
        mHandler = new Handler();
        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init() {
        // Runs before the Global.dip2px conversions used further down.
        Global.setScale(getContext());

        setOrientation(VERTICAL);
        setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        if (sDateTypeface == null) {
            sDateTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto_thin.ttf");
        }

        LinearLayout timeLayout = new LinearLayout(getContext());
        timeLayout.setOrientation(HORIZONTAL);
        timeLayout.setGravity(Gravity.LEFT);


        mTimeView = new TextView(getContext());
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
        mTimeView.setGravity(Gravity.TOP|Gravity.LEFT);
        mTimeView.setTypeface(sDateTypeface);
        timeLayout.addView(mTimeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mAmpmView = new TextView(getContext());
        // The single-argument setTextSize uses scaled pixels (sp), unlike the dip sizes set on the
        // other time and date views.
        mAmpmView.setTextSize(46);
        timeLayout.addView(mAmpmView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mAmpmView.setVisibility(VISIBLE);

        addView(timeLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        LinearLayout  dateLayout = new LinearLayout(getContext());
        dateLayout.setOrientation(HORIZONTAL);
        dateLayout.setGravity(Gravity.LEFT);

        mWeekView = new TextView(getContext());
        mWeekView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mWeekView.setGravity(Gravity.LEFT);
        mWeekView.setPadding(Global.dip2px(15), Global.dip2px(0), 0, 0);
        dateLayout.addView(mWeekView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


        mDateView = new TextView(getContext());
        mDateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mDateView.setGravity(Gravity.LEFT);
        mDateView.setTypeface(sDateTypeface);
        mDateView.getPaint().setFakeBoldText(true); //加粗
        mDateView.setPadding(0, Global.dip2px(0), 0, 0);
        dateLayout.addView(mDateView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


        LinearLayout.LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A negative margin pulls the date row 1.5dp up toward the time row.
        lParams.topMargin = Global.dip2px(-1.5f);
        addView(dateLayout, lParams);


        mChargView = new TextView(getContext());
        mChargView.setTextSize(16);
        addView(mChargView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        initReceiver();


        // Runs last, so all five text views exist and each one gets the colour.
        setColor(Color.WHITE);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void updateChargLevel() {
        if (mChargView != null) {
            // The level is shown with a percent sign, e.g. 85 becomes "85%".
            mChargView.setText(LockConfig.sLockerSettingBean.getmBatteryLevelInt() + "%");
        }
    }

    public void updateTimeAndDate() {

        if (mTimeView != null && mAmpmView != null) {
            // A value of 0 selects 12-hour mode. At 14:05 that shows "02:05 " (the trailing space
            // separates it from the AM/PM view) and the locale's PM marker. Any other value shows
            // "14:05" and clears the AM/PM view.
            if(LockConfig.sLockerSettingBean.getmTime24Int() == 0){
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm ");
                mTimeView.setText(sdf.format(new Date()));
                SimpleDateFormat ampmFormat = new SimpleDateFormat("a");
                mAmpmView.setText(ampmFormat.format(new Date()));
            }else{
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                mTimeView.setText(sdf.format(new Date()));
                mAmpmView.setText("");
            }

        }

        if (mDateView != null && mWeekView != null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index from 0 to 6.
            // week_array must therefore start on Sunday and hold at least seven entries.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String[] weeks = getContext().getResources().getStringArray(R.array.week_array);
            // Calendar.MONTH is zero-based, so 5 March gives month 2 and the text "3/5".
            String date = (month + 1) + "/" + day;

            mDateView.setText(date);
            mWeekView.setText(weeks[dayOfWeek] + ",");
        }
    }

    /**
     * Normalises a date pattern. null or "default" becomes "yyyy-MM-dd EEEE". Any other pattern
     * whose last character is not E or e gets " EEEE" appended, e.g. "MM/dd" becomes "MM/dd EEEE".
     */
    private String checkDateFormat(String currentDateFormat) {
        String dateFormat = "default";

        if (currentDateFormat == null) {
            currentDateFormat = "yyyy-MM-dd EEEE";
        } else if (currentDateFormat != null && currentDateFormat.equals(dateFormat)) {
            currentDateFormat = "yyyy-MM-dd EEEE";
        } else if (!currentDateFormat.toUpperCase().endsWith("E")) {
            currentDateFormat = currentDateFormat + " EEEE";
        }

        return currentDateFormat;
    }


    /**
     * Each view is null-checked, so this can be called at any point after construction.
     */
    public void setColor(int color) {
        if (mTimeView != null) {
            mTimeView.setTextColor(color);
        }

        if (mAmpmView != null) {
            mAmpmView.setTextColor(color);
        }

        if (mDateView != null) {
            mDateView.setTextColor(color);
        }

        if (mChargView != null) {
            mChargView.setTextColor(color);
        }

        if (mWeekView != null) {
            mWeekView.setTextColor(color);
        }
    }

    private void initReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    // Posts the update to mHandler, so it runs later on the handler's thread
                    // instead of inside onReceive.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateTimeAndDate();
                        }
                    });
                }
            }
        };
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code, as
        // this one is.
        getContext().registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        getContext().unregisterReceiver(mReceiver);
    }


    @Override
    public void onResume() {


    }

    @Override
    public void onStart(Bundle args) {
        // Registration happens here and not in the constructor, so minute updates only arrive
        // between onStart and onStop.
        registerReceiver();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // e.g. onStop without an earlier onStart. The catch keeps that from propagating.
        try {
            unregisterReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMonitor(Bundle args) {

    }

    @Override
    public void onDestroy() {
    }
}
