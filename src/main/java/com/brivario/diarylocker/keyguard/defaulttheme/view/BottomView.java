/*
 * Builds the lock screen's bottom bar in code: on the left, a small container stacks a rotating
 * image above a static theme image, and on the right sits a camera image. setTranslateX fades all
 * three images as the content is dragged sideways. addClick toggles a pressed background on one of
 * the two buttons. A FirstTipsEvent starts the rotation once the view has registered for events in
 * the constructor, and onDestroy stops the rotation, drops the animation and unregisters, so it
 * must be called when the view is discarded.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.keyguard.defaulttheme.FirstTipsEvent;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.utils.process.DrawUtil;

/**
 *  底部视图，左侧为主题切换按钮（带旋转动画），右侧为相机按钮
 */
public class BottomView extends RelativeLayout implements ILockView{
    /**
     * Fraction of the screen width over which the bar fades; on a 700 px wide screen a 300 px drag
     * brings the computed opacity to zero before clamping.
     */
    private static final float SW_FACTOR = 300f/700f;

    private int mTranslateX = 0;
    private int mState = -1;        // 图片状态
    private RelativeLayout mThemeTopLayout;
    private ImageView mThemeChangeMoveView;   // 旋转动画
    private ImageView mThemeChangeView;
    private ImageView mCameraView;
    /**
     * Set true by onResume and false by onPause, onStop and onDestroy.
     */
    private boolean mOnLight = false;           //  是否点亮屏幕
    private Animation operatingAnim = null;
    public BottomView(Context context) {
        super(context);
        mThemeTopLayout = new RelativeLayout(context);
        mThemeTopLayout.setId(R.id.default_theme_cn_camera_id);
        addView(mThemeTopLayout);
        LayoutParams topLayout = new LayoutParams(DrawUtil.dip2px(35),DrawUtil.dip2px(44));
        topLayout.addRule(ALIGN_PARENT_LEFT,TRUE);
        topLayout.addRule(CENTER_VERTICAL,TRUE);
        topLayout.leftMargin = DrawUtil.dip2px(10);
        mThemeTopLayout.setLayoutParams(topLayout);

        mThemeChangeMoveView = new ImageView(context);
        mThemeChangeMoveView.setId(R.id.default_theme_bottom_move_id);
        mThemeChangeMoveView.setImageResource(R.drawable.default_theme_cn_theme_2);
        mThemeChangeMoveView.setScaleType(ImageView.ScaleType.CENTER);
        mThemeTopLayout.addView(mThemeChangeMoveView);
        LayoutParams moveParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        moveParams.addRule(CENTER_IN_PARENT,TRUE);
        mThemeChangeMoveView.setLayoutParams(moveParams);




        mThemeChangeView = new ImageView(context);
        mThemeChangeView.setId(R.id.default_theme_bottom_id);
        mThemeChangeView.setImageResource(R.drawable.default_theme_cn_theme_1);
        mThemeChangeView.setScaleType(ImageView.ScaleType.CENTER);
        mThemeTopLayout.addView(mThemeChangeView);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Places the static theme image directly below the rotating one inside the left container.
        bottomParams.addRule(BELOW,R.id.default_theme_bottom_move_id);
        mThemeChangeView.setLayoutParams(bottomParams);


        mCameraView = new ImageView(context);
        mCameraView.setId(R.id.default_theme_cn_camera_id);
        mCameraView.setImageResource(R.drawable.default_theme_cn_camera_2);
        mCameraView.setScaleType(ImageView.ScaleType.CENTER);
        addView(mCameraView);
        LayoutParams cameraParams = new LayoutParams(DrawUtil.dip2px(35),DrawUtil.dip2px(44));
        cameraParams.addRule(ALIGN_PARENT_RIGHT,TRUE);
        cameraParams.addRule(CENTER_VERTICAL,TRUE);
        cameraParams.rightMargin = DrawUtil.dip2px(12);
        mCameraView.setLayoutParams(cameraParams);
        // The 10 here is raw pixels, not converted from dip like the sizes and margins above.
        mCameraView.setPadding(0,10,0,0);

        // The linear interpolator keeps the rotation speed constant instead of easing in and out.
        operatingAnim = AnimationUtils.loadAnimation(context,R.anim.rotate_anim);
        operatingAnim.setInterpolator(new LinearInterpolator());
        // This registration is paired with the unregister call in onDestroy.
        sfApplication.globalRegisterEvent(this);
    }

    private void setViewAlpha(ImageView view,int value) {
        if (view != null) {
            view.setAlpha(value);
        }
    }

    public void setTranslateX(int translateX) {
        mTranslateX = translateX;
        // 透明度 随着位置改变
        float ctrl =1-  Math.abs(mTranslateX) / (Global.sScreenWidth * SW_FACTOR);
        // Clamps opacity to 0.1..1.0 so the buttons never vanish completely; a 400 px drag on that
        // screen computes a negative value, ends at 0.1 and gives alpha 25.
        if(ctrl>0.1f){
            if(!(ctrl < 1.0f)){
                ctrl = 1.0f;
            }
        }else {
            ctrl = 0.1f;
        }
        int alpha = ColorUtil.getAlphaInt(ctrl);
        setViewAlpha(mThemeChangeMoveView, alpha);
        setViewAlpha(mThemeChangeView, alpha);
        setViewAlpha(mCameraView, alpha);
    }

    @Override
    public void onResume() {
        mOnLight = true;
    }

    @Override
    public void onStart(Bundle bundle) {
    }


    @Override
    public void onPause() {
        mOnLight = false;
    }

    @Override
    public void onStop() {
        mOnLight = false;
    }

    @Override
    public void onDestroy() {
        mOnLight = false;
        if (mThemeChangeMoveView != null) {
            mThemeChangeMoveView.clearAnimation();
        }
        if(operatingAnim!=null){
            // With the reference cleared, a later FirstTipsEvent no longer starts the rotation.
            operatingAnim = null;
        }
        sfApplication.globalUnRegisterEvent(this);
    }

    @Override
    public void onMonitor(Bundle bundle) {

    }

    /**
     * 按下时设置按钮背景，index为1时是主题按钮，否则是相机按钮
     */
    public void addClick(int index,boolean isClick){
        if(index == 1){
            if(isClick){
                mThemeChangeView.setBackgroundResource(R.drawable.main_btn_center_selector);
            }else{
                mThemeChangeView.setBackgroundColor(Color.TRANSPARENT);
            }
        }else {
            if(isClick){
                mCameraView.setBackgroundResource(R.drawable.main_btn_center_selector);
            }else{
                mCameraView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Receives the event FirstTipsView posts when its close button is tapped and starts the
     * rotation on the upper theme image, unless onDestroy has already cleared the animation.
     */
    public void onEventMainThread(FirstTipsEvent e){
        if(e!=null){
            if(operatingAnim!=null){
                mThemeChangeMoveView.startAnimation(operatingAnim);
            }
        }
    }
}
