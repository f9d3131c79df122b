/*
 * Shows a first-use hint overlay inflated from a layout resource, with a middle image forced
 * visible and a close button. Tapping close hides the overlay, stores false under the first_lock
 * setting and posts a FirstTipsEvent, which BottomView uses to start its rotating theme icon.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.keyguard.defaulttheme.FirstTipsEvent;
import com.brivario.diarylocker.keyguard.setting.SettingData;

/**
 * 首次提示使用锁屏的视图
 */
public class FirstTipsView extends FrameLayout implements View.OnClickListener{
    ImageView mCloseView;
    ImageView mMiddleView;
    public FirstTipsView(Context context) {
        super(context);
        init(context);
    }

    public FirstTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FirstTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        // Attaching to this view makes the inflated children its own, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.first_lock_tips_layout,this,true);
        mCloseView = (ImageView)findViewById(R.id.first_lock_close_imageView);
        mMiddleView = (ImageView)findViewById(R.id.first_lock_middle_imageView);
        mMiddleView.setVisibility(VISIBLE);
        mCloseView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if(v == mCloseView){
            setVisibility(GONE);
            SettingData.getInstance().put("first_lock",false);
            FirstTipsEvent fte = new FirstTipsEvent();
            sfApplication.postEvent(fte);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the overlay itself, so it does not fall through to the
        // lock screen beneath while the hint is shown.
        return true;
    }


}
