/*
 * Shows a battery icon and a percentage label in a horizontal row pinned to the top right, just
 * below the status bar. The icon is the inner BatteryView, which draws a white fill up to the
 * level, masked to the battery shape. While charging, it sweeps the fill from the current level up
 * to 100 over three seconds, again and again. onStart and onMonitor read the state and level from
 * LockConfig.sLockerSettingBean and hide both views unless the "mIsFullScreen" setting is true.
 * onResume enables the self-repeating redraw used while charging, onPause, onStop and onDestroy
 * disable it, and onDestroy also recycles the icon's bitmaps.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.keyguard.defaulttheme.LockConfig;
import com.brivario.diarylocker.keyguard.defaulttheme.view.util.ViewHelper;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.utils.process.BitmapManager;
import com.brivario.diarylocker.utils.process.DrawUtil;

public class BatteryTopView extends RelativeLayout implements ILockView {
    public static Typeface sOtherTypeface = null;
    /**
     * The icon fades out over a horizontal drag of 3/7 of the screen width.
     */
    private static final float SW_FACTOR = 3 / 7f;

    private BatteryView mBatteryView;
    private TextView mBatteryTextView;
    private int mState = -1;
    /**
     * Read by BatteryView.dispatchDraw to decide whether to schedule another frame while charging.
     */
    private boolean mOnLight = false;


    public BatteryTopView(Context context) {
        super(context);

        LinearLayout batteryTopLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);


        layoutParams.rightMargin = DrawUtil.dip2px(12f);
        // A top margin of the status bar height keeps the row below the status bar.
        layoutParams.topMargin = Global.statusBarHeight;

        batteryTopLayout.setGravity(Gravity.CENTER);
        batteryTopLayout.setOrientation(LinearLayout.HORIZONTAL);

        addView(batteryTopLayout, layoutParams);


        mBatteryView = new BatteryView(context);
        mBatteryView.setId(R.id.default_theme_battery_id);

        LinearLayout.LayoutParams batteryParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        batteryParams.rightMargin = DrawUtil.dip2px(5f);

        batteryTopLayout.addView(mBatteryView, batteryParams);


        // Static, so the font is loaded from assets once and shared by every instance.
        if (sOtherTypeface == null) {
            sOtherTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/droid_sans.ttf");
        }

        mBatteryTextView = new TextView(context);
        mBatteryTextView.setId(R.id.default_theme_battery_text_id);
        // An alpha of 229 is about 90% opaque white.
        mBatteryTextView.setTextColor(Color.argb(229, 255, 255, 255));
        mBatteryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mBatteryTextView.setTypeface(sOtherTypeface);
        mBatteryTextView.setShadowLayer(3, 2, 2, Color.parseColor("#19000000"));

        batteryTopLayout.addView(mBatteryTextView);
    }


    /**
     * Takes alpha on the 0–255 scale of ImageView.setAlpha(int), not the 0–1 float scale used in
     * setTranslateX.
     */
    private void setViewAlpha(ImageView view, int alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }


    public void setTranslateX(int translateX) {
        // Fades linearly and is clamped to the range [0.1, 1]. With a 700px-wide screen the fade
        // distance is 300px: translateX 150 gives 0.5, and 270 or more ends at 0.1.
        float alpha = 1 - Math.abs(translateX) / (Global.sScreenWidth * SW_FACTOR);

        if (alpha > 0.1f) {
            if (alpha >= 1) {
                alpha = 1f;
            }
        } else {
            alpha = 0.1f;
        }

        ViewHelper.setAlpha(mBatteryView, alpha);
        ViewHelper.setAlpha(mBatteryTextView, alpha);
    }


    @Override
    public void onResume() {
        mOnLight = true;
        // The charging animation only keeps itself going while mOnLight is true, so this
        // invalidate restarts it after a pause.
        mBatteryView.invalidate();
    }

    @Override
    public void onStart(Bundle args) {
        updateBattery();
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
        if (mBatteryView != null) {
            mBatteryView.onDestroy();
        }
    }

    @Override
    public void onMonitor(Bundle args) {
        updateBattery();
    }

    private void updateBattery() {
        // changeCharge resets the sweep's start time, so each onStart or onMonitor restarts a
        // charging sweep from the current level.
        mBatteryView.changeCharge(LockConfig.sLockerSettingBean.getmBatteryStateInt());
        mBatteryView.changeLevel(LockConfig.sLockerSettingBean.getmBatteryLevelInt());
        mBatteryTextView.setText(LockConfig.sLockerSettingBean.getmBatteryLevelInt() + "%");
        // When the setting is false, both views are GONE and take no space in the row.
        if (!SettingData.getInstance().getAsBoolean("mIsFullScreen")) {
            mBatteryView.setVisibility(GONE);
            mBatteryTextView.setVisibility(GONE);
        } else {
            mBatteryView.setVisibility(VISIBLE);
            mBatteryTextView.setVisibility(VISIBLE);
        }
    }


    /**
     * Non-static, so dispatchDraw can read the outer view's mOnLight.
     */
    public class BatteryView extends ImageView {

        private Paint mMaskPaint;
        private Paint mFillPaint;

        /**
         * Treated as a percentage from 0 to 100 by the fill-height calculation. It shows 50 until
         * changeLevel is first called.
         */
        private int mCurrLevel = 50;
        private int mDrawLevel = 0;
        /**
         * Separate from the outer view's mState. dispatchDraw treats only the value 1 as charging.
         */
        private int mState = 0;
        private long mStartTime = 0;
        private Bitmap mLightBitmap = null;
        private Bitmap mMaskBitmap = null;

        public BatteryView(Context context) {
            super(context);

            mLightBitmap = BitmapManager.getInstance().getBitmapByResid(getResources(), R.drawable.default_theme_cn_battery_2);
            mMaskBitmap = BitmapManager.getInstance().getBitmapByResid(getResources(), R.drawable.default_theme_cn_battery_mask);

            mFillPaint = new Paint();
            mFillPaint.setColor(Color.WHITE);

            mMaskPaint = new Paint();                      //白色不透明区域,其他区域全是透明的
            // DST_IN keeps the fill already drawn on the layer only where the mask is opaque,
            // which clips the fill to the battery shape.
            mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));


            setImageResource(R.drawable.default_theme_cn_battery_1);

        }

        public void changeCharge(int state) {
            this.mState = state;

            // Restarts the sweep clock, so the charging animation begins again from mCurrLevel.
            this.mStartTime = System.currentTimeMillis();
            invalidate();

        }

        public void changeLevel(int level) {

            this.mCurrLevel = level;
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The battery outline set with setImageResource is drawn first, and the fill goes on
            // top of it.
            super.dispatchDraw(canvas);
            final int height = getHeight();
            final int width = getWidth();

            mDrawLevel = mCurrLevel;
            if (this.mState == 1) {
                // Example: at level 40, after 1.5 s v is 0.5, so the drawn level is 40 + 60 × 0.5
                // = 70. At 3 s or later it draws 100 and resets the clock, so the next frame
                // starts from 40 again.
                float elapseTime = System.currentTimeMillis() - this.mStartTime;
                float keyTime = 3 * 1000;

                float v = elapseTime / keyTime;

                if (v < 1) {
                    mDrawLevel = (int) (mCurrLevel + (100 - mCurrLevel) * v);
                } else {
                    mDrawLevel = 100;
                    this.mStartTime = System.currentTimeMillis();
                }

            }

            // An offscreen layer confines the DST_IN mask to the fill, so the outline drawn
            // underneath is not erased.
            int sc = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

            // The fill rises from the bottom. For a height of 40 and a level of 25, the top edge
            // sits at 40 − 10 = 30.
            canvas.drawRect(0, height - mDrawLevel * height / 100f, width, height, mFillPaint);
            if (this.mMaskBitmap != null && !this.mMaskBitmap.isRecycled()) {
                canvas.drawBitmap(this.mMaskBitmap, 0, 0, mMaskPaint);
            }
            canvas.restoreToCount(sc);

            // Drawn after the layer is restored, so this charging overlay is not clipped by the
            // mask.
            if (this.mLightBitmap != null && !this.mLightBitmap.isRecycled() && this.mState == 1) {
                canvas.drawBitmap(this.mLightBitmap, 0, 0, null);
            }

            // Requests the next frame straight away, so the sweep animates on every frame until
            // charging stops or mOnLight is cleared.
            if (mOnLight && this.mState == 1) {//在充电,继续刷新
                invalidate();
            }
        }

        /**
         * Recycles and nulls both bitmaps. dispatchDraw checks for null and isRecycled, so later
         * draws skip them.
         */
        public void onDestroy() {

            if (mLightBitmap != null && !mLightBitmap.isRecycled()) {
                mLightBitmap.recycle();
                mLightBitmap = null;
            }
            if (mMaskBitmap != null && !mMaskBitmap.isRecycled()) {
                mMaskBitmap.recycle();
                mMaskBitmap = null;
            }
        }
    }
}
