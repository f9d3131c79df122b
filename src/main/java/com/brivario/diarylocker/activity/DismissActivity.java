/*
 * Title-less activity that sets status and navigation bar visibility from a saved full-screen
 * setting, the current theme's version and the password-unlock setting. It consumes key events and
 * back presses, and finishes itself on resume whenever the keyguard reports it is not locked. A
 * static field points at the latest instance so that killSel can send it to the back and finish it
 * from other code. Analytics resume is reported only while locked, and pause is always reported.
 */
package com.brivario.diarylocker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivario.diarylocker.keyguard.KeyguardControl;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.keyguard.theme.ThemeSkin;
import com.brivario.diarylocker.keyguard.theme.ThemeSkinData;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.Machine;
import com.umeng.analytics.MobclickAgent;

public class DismissActivity extends Activity {
	/**
	 * Set in onCreate and cleared in finish only when it still refers to the finishing instance,
	 * so a newer instance's reference survives an older one finishing.
	 */
	public static DismissActivity sDismissActivity = null;
	
	private ThemeSkinData mCurThemeBean = null;
	/**
	 * Stays 0 when there is no current theme, so isNeedTransBar then depends only on SDK level and
	 * the password-unlock setting.
	 */
	private int mCurrThemeVersion = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing the flag as its own mask changes only FLAG_ALT_FOCUSABLE_IM and leaves the other
		// window flags as they were.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		super.onCreate(savedInstanceState);
		sDismissActivity = this;
		LogUtil.d("cover", "dismissActivity oncreate");
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ThemeSkin instance = ThemeSkin.getInstance(this.getApplicationContext());
		mCurThemeBean = instance.getCurThemeSkin();
		if (null != mCurThemeBean) {
			mCurrThemeVersion = mCurThemeBean.getThemeVersion();
		}
		// hideSystemUI runs here and again in onAttachedToWindow, so the same flags are applied a
		// second time once the window is attached.
		hideSystemUI();
	}
	
	/**
	 * True only when Machine.s_IS_SDK_ABOVE_KITKAT holds and either the theme version is at least
	 * 1 or password unlock is on. For example, version 0 with password unlock off gives false.
	 */
	private boolean isNeedTransBar() {
		boolean isUsePswUnlock = SettingData.getInstance().getAsBoolean("IS_USE_PSW_UNLOCK");
		return Machine.s_IS_SDK_ABOVE_KITKAT && (mCurrThemeVersion >= 1
		|| isUsePswUnlock);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		hideSystemUI();
	}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
	
	
	@Override
	protected void onDestroy() {
		LogUtil.d("cover", "sDismissActivity  ------onDestroy ");
		super.onDestroy();
	}

    /**
     * With full screen on, the flags come from one of three cases: translucent bars with sticky
     * immersive flags, the Meizu immersive flags, or the plain FLAG_FULLSCREEN window flag. With
     * full screen off, both cases hide navigation immersively but leave out
     * SYSTEM_UI_FLAG_FULLSCREEN, so the status bar stays shown. Translucent status and navigation
     * flags are added only when isNeedTransBar is true.
     */
    @SuppressLint("NewApi")
    private void hideSystemUI(){
        if(SettingData.getInstance().getAsBoolean("mIsFullScreen") ){
            Log.i("zou","hideSystemUI  ISFULLSCREEN = true");
            if (isNeedTransBar()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }else if(mCurrThemeVersion > 1
                    && Machine.isMeizu() && Machine.IS_HONEYCOMB){
                // This case uses a strict check that the theme version is above 1. Such a version
                // already makes isNeedTransBar true when Machine.s_IS_SDK_ABOVE_KITKAT holds, so
                // this case is reached only when that flag is false.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                );
            }else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }else {
            if (isNeedTransBar()) {
                Log.i("zou","hideSystemUI  ISFULLSCREEN = false isNeedTransBar");
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                );
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                Log.i("zou","hideSystemUI  ISFULLSCREEN = false");
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }
    }


    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returns false without calling super, so key events never reach the views or the
		// activity's own key callbacks. Together with the empty onBackPressed, this keeps the back
		// key from closing the activity.
		return false;
	}

    @Override
    public void onBackPressed() {
    }

	/**
	 * Does nothing when no instance is recorded. Otherwise it moves the task to the back before
	 * finishing, and any exception is logged rather than thrown.
	 */
	public static void killSel() {

		try {
			if (sDismissActivity != null) {
				sDismissActivity.moveTaskToBack(true);
				sDismissActivity.finish();
			}
		} catch (Exception e) {
			LogUtil.d("cover", "sDismissActivity killSel ------Exception ");
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		LogUtil.d("cover", "sDismissActivity onStart()----- ");
		super.onStart();
	}


	@Override
	protected void onResume() {

		LogUtil.d("cover", "sDismissActivity onResume()----- ");

		super.onResume();

        // When the keyguard is not locked, the activity finishes at once and the analytics resume
        // call is skipped. onPause still reports pause in that case.
        if(!KeyguardControl.getInstance().isLocked()){
			LogUtil.d("cover", "sDismissActivity onResume()-----finish ()------");
			finish();
		}else{

            MobclickAgent.onResume(getApplicationContext());
        }

	}

	@Override
	protected void onPause() {
		LogUtil.d("cover", "sDismissActivity onPause()----- ");
		super.onPause();
        MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onStop() {
		LogUtil.d("cover", "sDismissActivity onStop()----- ");
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
		// Drops the exit animation and clears the static reference when it is this instance, so
		// later killSel calls do nothing.
		overridePendingTransition(0,0);
		if (sDismissActivity == this) {
			sDismissActivity = null;
		}
	}
	
}
