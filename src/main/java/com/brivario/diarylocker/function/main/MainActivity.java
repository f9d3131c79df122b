/*
 * Home screen: it fades the layout in, slides the logo upward and shows a blurred copy of the
 * background image built on a worker thread. Five ripple buttons lead to the about page, the
 * wallpaper page, settings, the lock-screen service, or the system lock settings. A click only
 * arms a flag, and navigation happens in onComplete once that view's ripple finishes. onComplete
 * clears the flag, so each click triggers at most one action. Analytics sessions are opened in
 * onResume and closed in onPause.
 */
package com.brivario.diarylocker.function.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.enrique.stackblur.StackBlurManager;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.function.main.about.AboutActivity;
import com.brivario.diarylocker.function.main.setting.SettingsActivity;
import com.brivario.diarylocker.function.main.wallpaper.WallpaperActivity;
import com.brivario.diarylocker.keyguard.KeyguardControl;
import com.brivario.diarylocker.keyguard.RequestId;
import com.brivario.diarylocker.utils.animation.InterpolatorFactory;
import com.brivario.diarylocker.utils.process.AndroidDevice;
import com.brivario.diarylocker.utils.process.AppUtils;
import com.brivario.diarylocker.utils.process.DrawUtil;
import com.brivario.diarylocker.view.RippleView;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends AppCompatActivity implements RippleView.OnRippleCompleteListener, View.OnClickListener {

    private RelativeLayout mMainScreen;

    private ImageView mIcon;
    private ImageView mMainBg;
    private RippleView mAbout;
    private RippleView mGallery;
    private RippleView mSetting;
    private RippleView mDisplayLocker;
    private RippleView mSystemLocker;

    private int mCurrentBlur = 0;

    private static final int MSG_CHANGE_BLUR_BG = 100;
	/**
	 * Set by onClick and consumed by onComplete; a ripple that completes without a preceding click
	 * does nothing.
	 */
	private boolean mIsRippleFinished = false;

    /**
     * Created on the activity's thread, so the bitmap posted from the worker thread is set on the
     * ImageView on the UI thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if(msg.what == MSG_CHANGE_BLUR_BG){
                Bitmap bmp = (Bitmap) msg.obj;
                mMainBg.setImageBitmap(bmp);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_diary_locker);

		// initView must run first, because setOnClickListener uses the views it looks up.
		initView();
		setOnClickListener();
    }

	private void initView() {

		mMainScreen = (RelativeLayout)findViewById(R.id.main_screen);

		mIcon = (ImageView) findViewById(R.id.logo);
        mMainBg = (ImageView)findViewById(R.id.app_bg);
		mAbout = (RippleView)findViewById(R.id.rv_main_about);
		mGallery = (RippleView)findViewById(R.id.rv_main_gallery);
		mSetting = (RippleView)findViewById(R.id.rv_main_setting);
		mDisplayLocker = (RippleView)findViewById(R.id.btn_display_locker);
		mSystemLocker = (RippleView)findViewById(R.id.btn_close_system_locker);

        //imageView 高斯模糊
		new Thread(new Runnable() {

            @Override
            public void run() {
                // Decoding and blurring run off the UI thread, and only the finished bitmap is
                // posted back under MSG_CHANGE_BLUR_BG.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.app_bg);
                Bitmap tempBitmap = StackBlurManager.getInstance().processNatively(bitmap, 16);
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_CHANGE_BLUR_BG;
                msg.obj = tempBitmap;
                mHandler.sendMessage(msg);
            }
        }).start();

        // One animation is shared by the main screen and the cover, fading both from transparent
        // to opaque over three seconds and keeping the final state.
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(3000);
        alphaAnim.setFillAfter(true);

        // Upward travel for the logo: screen height minus the status bar, the navigation bar and a
        // 231dp offset. E.g. height 1920, status bar 72, no navigation bar and dip2px(231) = 693
        // give tranY 1155.
        int tranY = (DrawUtil.sHeightPixels - DrawUtil.getStatusBarHeight(this) - DrawUtil.getNavigationBarHeight(this) - DrawUtil.dip2px(231 - 0f));
        Log.i("zou", "DrawUtil.sHeightPixels = " + DrawUtil.sHeightPixels + "getNavigationBarHeight = " + DrawUtil.getNavigationBarHeight(this));
        // The negated delta moves the logo up by tranY pixels, from its laid-out position.
        TranslateAnimation  translateAnim  = new TranslateAnimation  (0, 0, 0, -tranY);

        translateAnim.setDuration(2000);
        translateAnim.setFillAfter(true);//为了在移动后的位置停留
        translateAnim.setInterpolator(InterpolatorFactory.getInterpolator(7, InterpolatorFactory.EASE_IN_OUT));
        mIcon.startAnimation(translateAnim);
        mMainScreen.startAnimation(alphaAnim);

        ImageView cover = (ImageView) findViewById(R.id.cover);
        cover.startAnimation(alphaAnim);
	}
	
	private void setOnClickListener() {

		// Each button gets both listeners: the click arms mIsRippleFinished, and the ripple
		// completion acts on it.
		mAbout.setOnClickListener(this);
		mGallery.setOnClickListener(this);
		mSetting.setOnClickListener(this);
		mDisplayLocker.setOnClickListener(this);
		mSystemLocker.setOnClickListener(this);	

		mAbout.setOnRippleCompleteListener(this);
		mGallery.setOnRippleCompleteListener(this);
		mSetting.setOnRippleCompleteListener(this);
		mDisplayLocker.setOnRippleCompleteListener(this);
		mSystemLocker.setOnRippleCompleteListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every listed id sets the same flag; onComplete decides which action runs by comparing
		// the view reference itself.
		switch (v.getId()) {
		//RIPPLE 动画结束后进行跳转
		case R.id.rv_main_about:
			mIsRippleFinished = true;
			break;
		case R.id.rv_main_gallery:
			mIsRippleFinished = true;
			break;
		case R.id.rv_main_setting:
			mIsRippleFinished = true;
			break;
		case R.id.btn_display_locker:
			mIsRippleFinished = true;
			break;
		case R.id.btn_close_system_locker:
			mIsRippleFinished=true;
			break;
		default:
			break;
		}
	}
	
	@Override
    public void onComplete(RippleView rippleView) {
		if(mIsRippleFinished) {
			// Cleared before acting, so a later ripple completion without a new click is ignored.
			mIsRippleFinished = false;
			if (rippleView == mAbout) {
 			   	Intent intent = new Intent();
 			   	intent.setClass(this, AboutActivity.class);
 			   	startActivity(intent);
			}
			else if (rippleView == mGallery) {
				Intent intent = new Intent();
				intent.setClass(this, WallpaperActivity.class);
				startActivity(intent);
			}
			else if (rippleView == mSetting) {
 			   	Intent intent = new Intent(this, SettingsActivity.class);
 			   	startActivity(intent);
			}
			else if (rippleView == mDisplayLocker) {
				// Asks KeyguardControl to start the lock service instead of opening a screen; 1
				// and true are passed as given.
				KeyguardControl.getInstance().request(RequestId.REQUESTID_START_SERVICE, 1, true);
			}
			else if (rippleView == mSystemLocker) {
				// Where the system lock setting lives depends on the device. The first
				// AndroidDevice check opens developer settings in a new task, and the second opens
				// security settings. Any other device falls back to AppUtils.openSystemLocker.
				if (AndroidDevice.isMIUI(this)) {
				    Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                this.startActivity(intent);
				}
                else if (AndroidDevice.isMEIZU(this)) {
                    Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
                    this.startActivity(intent);
                }
				else {
			        AppUtils.openSystemLocker(this);
				}
			}
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
		// Paired with the onPause call, so the analytics library can time each visit to this
		// screen.
		MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
		MobclickAgent.onPause(getApplicationContext());
   }
}
