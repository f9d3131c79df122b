/*
 * Shows the lock screen as two system overlay windows, a thin status strip and the full-screen
 * main view, and tears them down on unlock. initForcePortalView measures the screen and adds the
 * strip. init then inflates the main view, loads the theme through GOLockScreenManager, adds the
 * main window and runs start and resume; when the display is wider than tall, that stage waits for
 * onConfigurationChanged. Unlock, emergency unlock and forced exit all end in recycle, which runs
 * pause, stop and destroy and removes both windows. MobileState.sIsLocked and mIsShowingLockerView
 * are the shared state these steps set and clear along the way.
 */
package com.brivario.diarylocker.keyguard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.activity.DismissActivity;
import com.brivario.diarylocker.keyguard.ihandler.IUnlockHandler;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.utils.KeyguardUtil;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.AndroidDevice;
import com.brivario.diarylocker.utils.process.CallInManager;
import com.brivario.diarylocker.utils.process.DrawUtil;
import com.brivario.diarylocker.utils.process.ICallInCallback;
import com.brivario.diarylocker.utils.process.Machine;

/**
 * Acts as the callback target for the main view's touches and keys, the theme's unlock events,
 * call-state changes and, when portrait is forced, the status strip, so each of those paths routes
 * back into this manager's lifecycle.
 */
@SuppressLint("NewApi")
public class NewLockScreenManager implements InfoUpdateMonitor.ActivityOperateCallback,
		IUnlockHandler, NewMainView.TouchCallBack, ICallInCallback, TopStatusView.IForcePortalCallback {
	private static final String TAG = "NewLockScreenManger";

	private WindowManager.LayoutParams mRootViewParams;
	private WindowManager.LayoutParams mStatusViewParams;

	private NewMainView mMainView;

	private WindowManager mWindowManager;

	private Context mContext = null;

	private InfoUpdateMonitor mInfoMonitor = null;

	private GOLockScreenManager mLockScreenManager = null;

	private UnlockerPoint.UnlockIntent mUnlockIntent = null;

	/**
	 * Loaded from the "go_lock_status_down_key" setting; when true, init removes the status strip
	 * again.
	 */
	private boolean mIsStatusDown = false;

	private LayoutInflater mLayoutInflater = null;
	private TopStatusView mStatusView = null;
	/**
	 * Chooses the full-screen branch of the window flags, and decides whether removeView restores
	 * the system UI before removing the window.
	 */
	private boolean mIsFullScreen = false;

	/**
	 * Fallback pixel sizes; initForcePortalView and init overwrite them before any window is built
	 * from them.
	 */
	private int mStatusBarHeight = 25;
	private int mScreenWidth = 480;
	private int mScreenHeight = 800;
	/**
	 * Guards initForcePortalView against a second overlay; removeView, recycle and a failed window
	 * add clear it.
	 */
	private boolean mIsShowingLockerView = false;

	private CallInManager mCallInManager = null;
	private int mCurrThemeVersion = 0;

	private boolean mIsSupportTransNavbar = false;
	/**
	 * True when the display was wider than tall at setup. It defers init, hands this manager to
	 * the status strip, and makes init pause after resuming; onDestroy clears it.
	 */
	private boolean mNeedForce = false;

	/**
	 * Refreshed in onStart; exit uses it to decide whether to show the double-lock tip.
	 */
	private boolean mIsDoubleLock = false;

	public static final int SYSTEM_UI_FLAG_SHOW_FULLSCREEN_4 = 0x00000004;
	public static final int SYSTEM_UI_FLAG_SHOW_FULLSCREEN_41 = 0x00000008;
	private long mLastTarget = 0;

	/**
	 * Call listening starts as soon as the manager is built; the call-state callback itself is
	 * only registered after a theme loads in initTheme.
	 */
	public NewLockScreenManager(Context context) {
		mIsShowingLockerView = false;
		mContext = context;
		mCallInManager = CallInManager.getInstance(mContext
				.getApplicationContext());
		mCallInManager.startCallInListen();
	}

	/**
	 * Entry point for showing the lock screen; it returns at once if already showing, so repeated
	 * calls add no second strip. Example: a 1920x1080 report has width above height, so
	 * mScreenWidth comes from getRealHeight, mScreenHeight from sWidthPixels, and mNeedForce is
	 * set, leaving init to onConfigurationChanged(true).
	 */
	public void initForcePortalView(boolean force) {
		if (mIsShowingLockerView) {
			return;
		}
		LogUtil.writeFile("步骤3：initForcePortalView,初始化悬浮层");
		mIsShowingLockerView = true;
		DrawUtil.resetDensity(mContext);
		mNeedForce = false;
		if (DrawUtil.sWidthPixels > DrawUtil.sHeightPixels) {
			mScreenWidth = DrawUtil.getRealHeight();
			mScreenHeight = DrawUtil.sWidthPixels;
			mNeedForce = true;
		} else {
			mScreenWidth = DrawUtil.sWidthPixels;
			mScreenHeight = DrawUtil.getRealHeight();
			mNeedForce = false;
		}
		mStatusBarHeight = DrawUtil.sTopStatusHeight;
		mIsFullScreen = SettingData.getInstance().getAsBoolean(
				"mIsFullScreen");
		mIsStatusDown = SettingData.getInstance().getAsBoolean(
				"go_lock_status_down_key");
		// MobileState receives the density and the width and height chosen above, converted to
		// dip.
		MobileState.sDensity = DrawUtil.sDensity;
		MobileState.sHeight = DrawUtil.px2dip(mScreenHeight);
		MobileState.sWidth = DrawUtil.px2dip(mScreenWidth);
		addStatusView(mNeedForce);
		if (!mNeedForce) {
			init(force);
		}
	}

	/**
	 * Adds the strip across the top, mScreenWidth wide and one status bar high; any failure is
	 * only logged, so showing continues without the strip.
	 */
	private void addStatusView(boolean needforce) {
		try {
			if (mWindowManager == null) {
				mWindowManager = (WindowManager) mContext
						.getSystemService(Context.WINDOW_SERVICE);
			}
			// This manager becomes the strip's callback only when portrait must be forced;
			// otherwise the strip gets null.
			mStatusView = new TopStatusView(mContext,
					needforce ? NewLockScreenManager.this : null);
			mStatusViewParams = new WindowManager.LayoutParams();
			mStatusViewParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			mStatusViewParams.format = PixelFormat.RGBA_8888;
			mStatusViewParams.width = mScreenWidth;
			mStatusViewParams.height = mStatusBarHeight;
			mStatusViewParams.x = 0;
			mStatusViewParams.y = 0;
			mStatusViewParams.gravity = Gravity.RIGHT | Gravity.TOP;
			mStatusViewParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			mStatusViewParams.flags = 4785000;
			mStatusViewParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			mWindowManager.addView(mStatusView, mStatusViewParams);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("cover", "addStatusView catch exception ：：" + e.getCause());
		}
	}

	/**
	 * Builds and shows the main window. Order matters: mMainView must be inflated before initTheme
	 * passes it to GOLockScreenManager, and initTheme must run before initSuspendView, whose flags
	 * depend on the theme version and navbar support it stores.
	 */
	public void init(boolean force) {
		long start = System.currentTimeMillis();
		// 初始化window
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
		}
		// 状态栏下拉或全屏时移除悬浮状态栏
		if (mIsStatusDown || (Machine.s_IS_SDK_ABOVE_KITKAT && mIsFullScreen)) {
			try {
				if (mStatusView != null) {
					mWindowManager.removeView(mStatusView);
				}
			} catch (Exception e) {
				Log.w(TAG, "init and remove the status view exception ： + "
						+ e.getMessage());
				// A failed removal clears the showing flag; it is set true again once the main
				// view is inflated.
				mIsShowingLockerView = false;
			}
		}
		mLayoutInflater = LayoutInflater.from(mContext);
		// longSide becomes mScreenHeight and shortSide mScreenWidth.
		int longSide = DrawUtil.getRealHeight();
		int shortSide = DrawUtil.sWidthPixels;
		// 获得屏幕高宽。
		if (shortSide >= longSide) {
			if (mContext != null) {
				try {
					// 新的获得屏幕高宽的方法
					if (Machine.s_IS_SDK_ABOVE_KITKAT) {
						Display display = mWindowManager
								.getDefaultDisplay();
						Point size = new Point();
						display.getRealSize(size);
						shortSide = size.x;
						longSide = size.y;
					} else {
						DisplayMetrics dm = mContext.getResources()
								.getDisplayMetrics();
						shortSide = dm.widthPixels;
						longSide = dm.heightPixels;
					}
				} catch (Exception ex) {

				}
			}
			// Makes sure shortSide is the shorter side. For example, a landscape real size of
			// 1920x1080 gives mScreenWidth 1080 and mScreenHeight 1920.
			if (shortSide > longSide) {
				int temp = shortSide;
				shortSide = longSide;
				longSide = temp;
			}
		}
		mScreenWidth = shortSide;
		mScreenHeight = longSide;

		mMainView = (NewMainView) mLayoutInflater.inflate(
				R.layout.lock_main, null);
		mMainView.setCallBack(this);
		LogUtil.d(TAG,
				"new Lock manager init time : "
						+ (System.currentTimeMillis() - start));
		// Set true before initTheme so the check below sees false only when loading the theme
		// removed the views.
		mIsShowingLockerView = true;
		// 初始化其他信息
		initTheme(mContext, force);
		// A theme that fails to load has removed the views and cleared the flag.
		if (!mIsShowingLockerView) {
			return;
		}
		// 初始化悬浮层
		initSuspendView();
		onStart();
		onResume();
		// 需要强制竖屏时，先暂停锁屏
		if (mNeedForce) {
			// onPause also sets MobileState.sIsLocked to true.
			onPause();
		}
	}

	/**
	 * Builds the main window's parameters and adds it. Example: with full screen on, theme version
	 * 2 and s_IS_SDK_ABOVE_KITKAT true, isNeedTransBar holds, so the immersive flags and both
	 * translucent flags are used and the bottom view keeps its layout height. The Meizu branch
	 * inside full screen is reached only when s_IS_SDK_ABOVE_KITKAT is false, because otherwise a
	 * theme version above 1 already makes isNeedTransBar true.
	 */
	@SuppressLint("NewApi")
	private void initSuspendView() {

		mRootViewParams = new WindowManager.LayoutParams();
		mRootViewParams.format = PixelFormat.RGBA_8888;
		mRootViewParams.height = mScreenHeight;
		mRootViewParams.y = 0;
		View topView = mMainView.findViewById(R.id.top_statusview);
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) topView
				.getLayoutParams();
		// 不需要透明状态栏，并且显示状态栏。
		if ((!isNeedTransBar()) && !mIsFullScreen) {
			layoutparams.height = DrawUtil.sTopStatusHeight;
			topView.setLayoutParams(layoutparams);
		}

		mRootViewParams.x = 0;
		mRootViewParams.width = mScreenWidth;
		mRootViewParams.gravity = Gravity.RIGHT | Gravity.TOP;
		mRootViewParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		mRootViewParams.flags = 4948832;

		mRootViewParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

		if (Machine.IS_HONEYCOMB) {
			mRootViewParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		}

		// 按系统版本选择窗口类型。
		if (!Machine.IS_HONEYCOMB) {
			mRootViewParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		} else {
			mRootViewParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		// 调整底部的高度。
		View bottomView = mMainView.findViewById(R.id.bottom_view);
		RelativeLayout.LayoutParams bottomLP = (RelativeLayout.LayoutParams) bottomView
				.getLayoutParams();
		if (mIsFullScreen) {
			if (isNeedTransBar()) {
				mRootViewParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_FULLSCREEN;
			} else if (mCurrThemeVersion > 1 && Machine.isMeizu()
					&& Machine.IS_HONEYCOMB) {
				mRootViewParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			} else if (Machine.IS_HONEYCOMB) {
				mRootViewParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_FULLSCREEN; // 隐藏状态栏

				// No hide-navigation flag is set in this branch, and the bottom view is sized to
				// DrawUtil.getNavBarHeight().
				bottomLP.height = DrawUtil.getNavBarHeight();
				bottomView.setLayoutParams(bottomLP);
			} else {
				mRootViewParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			}
		} else {
			// 非全屏的情况。
			if (mCurrThemeVersion > 1 && Machine.isMeizu()
					&& Machine.IS_HONEYCOMB) {
				mRootViewParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				// Within the non-full-screen case, only the Meizu branch adds layout-fullscreen,
				// and only when s_IS_SDK_ABOVE_KITKAT holds.
				if (Machine.s_IS_SDK_ABOVE_KITKAT) {
					mRootViewParams.systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				}
			}
			// 非透明导航栏的情况下：
			if (!isNeedTransBar()) {
				bottomLP.height = DrawUtil.getNavBarHeight();
				bottomView.setLayoutParams(bottomLP);
			}
		}
		// 需要透明栏时，透明状态栏和导航栏。
		if (isNeedTransBar()) {
			mRootViewParams.flags |=
			// 透明状态栏
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			// 透明导航栏
			mRootViewParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		}
		try {
			mWindowManager.addView(mMainView, mRootViewParams);
		} catch (Exception e) {
			// A failed add resets the locked state and the showing flag and closes
			// DismissActivity; init still calls onStart and onResume afterwards.
			MobileState.sIsLocked = false;
			mIsShowingLockerView = false;
			DismissActivity.killSel();
			Log.e("cover", "add mainview exception : " + e.getMessage());
		}
	}

	/**
	 * Reads the password setting on every call, so the answer can change between calls. Example:
	 * with s_IS_SDK_ABOVE_KITKAT true, theme version 1, no navbar support and password unlock on,
	 * it returns true; with s_IS_SDK_ABOVE_KITKAT false it is always false.
	 */
	private boolean isNeedTransBar() {
		boolean isUsePswUnlock = SettingData.getInstance().getAsBoolean("IS_USE_PSW_UNLOCK");
		return Machine.s_IS_SDK_ABOVE_KITKAT
				&& (mCurrThemeVersion > 1 || mIsSupportTransNavbar || isUsePswUnlock);
	}

	/**
	 * Creates the info monitor and the theme manager around mMainView, with this manager as the
	 * unlock handler. On failure the windows are removed, which also clears mIsShowingLockerView
	 * for init to check. On success the theme version and navbar support are stored for
	 * initSuspendView, and the call-state callback is registered.
	 */
	private void initTheme(Context context, boolean force) {
		// 信息监控器
		mInfoMonitor = new InfoUpdateMonitor(context);
		mInfoMonitor.registerActivityCloseCallback(this);
		mLockScreenManager = new GOLockScreenManager(context, mMainView, this,
				mInfoMonitor);
		if (!mLockScreenManager.init(context, force)) {
			LogUtil.writeFile("步骤4异常：锁屏View创建失败就退出Activity");
			removeView();
			DismissActivity.killSel();
		} else {
			LogUtil.writeFile("步骤7：锁屏View创建成功");
			// 如果OK开启自动收缩系统状态栏
			context.sendBroadcast(new Intent(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			mCurrThemeVersion = mLockScreenManager.getThemeVersion();
			mIsSupportTransNavbar = mLockScreenManager
					.isSupportTransNavbar();
			if (mCallInManager != null) {
				mCallInManager.registerCallStatusCallback(this);
			}
		}
	}

	/**
	 * mIsDoubleLock is refreshed on every start, so exit acts on the state read at the last start.
	 */
	public void onStart() {
		LogUtil.d("cover", "onStart");
		mIsDoubleLock = KeyguardUtil.isDoubleLocked(mContext);
		if (mLockScreenManager != null) {
			mLockScreenManager.onStart();
		}
	}

	public void onResume() {
		if (mLockScreenManager != null) {
			mLockScreenManager.onResume();
		}
	}

	/**
	 * Marks the device as locked even when no theme manager exists; recycle depends on this order
	 * and resets the flag afterwards.
	 */
	public void onPause() {
		LogUtil.d("cover", "onpause");
		if (mLockScreenManager != null) {
			mLockScreenManager.onPause();
		}
		MobileState.sIsLocked = true;
	}

	public void onStop() {
		LogUtil.d("cover", "onstop");
		if (mLockScreenManager != null) {
			mLockScreenManager.onStop();
		}
	}

	/**
	 * Nulling the theme manager makes later lifecycle calls, touches and back presses do nothing;
	 * removeView then takes down both windows.
	 */
	public void onDestroy() {
		LogUtil.d("cover", "onDestory");
		if (mLockScreenManager != null) {
			mLockScreenManager.onDestroy();
			mLockScreenManager = null;
		}
		mNeedForce = false;
		removeView();
	}

	/**
	 * Each teardown step sits in its own try, so one failure doesn't skip the rest. Because the
	 * view fields are nulled, a second call only resets the flags and closes DismissActivity.
	 */
	@SuppressLint("NewApi")
	public void removeView() {
		mIsShowingLockerView = false;
		MobileState.sIsLocked = false;
		LogUtil.d("cover", "removeView now!");
		DismissActivity.killSel();
		// 这个特殊处理的逻辑确保不会崩溃
		try {
			if (mWindowManager != null && mStatusView != null) {
				mWindowManager.removeView(mStatusView);
				mStatusView = null;
			}
		} catch (Exception e) {
			Log.e("cover", "remove mStatusView exception : " + e.getMessage());
		};
		/**
		 * 复位状态栏和导航栏
		 */
		try {
			// 复位状态栏和导航栏。
			if (mWindowManager != null && mMainView != null
					&& mRootViewParams != null) {
				// In full screen on Honeycomb or later, the main window is first updated with
				// cleared system UI flags and FLAG_FORCE_NOT_FULLSCREEN, and only then removed
				// below.
				if (mIsFullScreen) {
					if (Machine.IS_HONEYCOMB) {
						mRootViewParams.systemUiVisibility = 0;
						mRootViewParams.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
						mWindowManager.updateViewLayout(mMainView,
								mRootViewParams);
					}
				}
			}
		} catch (Exception e) {
			Log.e("cover", "update mainView exception : " + e.getMessage());
		};
		try {
			if (mWindowManager != null && mMainView != null) {
				mWindowManager.removeView(mMainView);
				mMainView = null;
			}
		} catch (Exception e) {
			Log.e("cover", "remove mainview exception : " + e.getMessage());
		};
	}

	/**
	 * Sends the unlock request with the stored intent and tears everything down. It then shows the
	 * double-lock tip at most once, since HAS_TIP_DOUBLE_LOCK is saved after the first tip.
	 */
	private void exit() {
		LogUtil.d("cover", "cover main exit : " + toString());
		KeyguardControl.getInstance().request(RequestId.REQUESTID_UNLOCKSCREEN, 0, mUnlockIntent);
		// 设置当前不是锁屏状态
		MobileState.sIsLocked = false;

		this.recycle();
		if (mIsDoubleLock
				&& !SettingData.getInstance().getAsBoolean(
						"HAS_TIP_DOUBLE_LOCK")) {
			KeyguardUtil.tipCloseSystemLock(mContext);
			SettingData.getInstance().put("HAS_TIP_DOUBLE_LOCK", true);
		}
	}

	/**
	 * Works like exit without the tip, and also clears the theme's unlock intent. Both steps share
	 * one try: if mLockScreenManager is already null, the request has been sent and the
	 * NullPointerException is only logged.
	 */
	public void forceExit() {
		LogUtil.d("cover", "cover forceExit");
		try {
			// 发送解锁消息事件
			KeyguardControl.getInstance().request(RequestId.REQUESTID_UNLOCKSCREEN, 0, mUnlockIntent);
			mLockScreenManager.setUnlockIntent(null);
		} catch (Exception e) {
			LogUtil.e("cover", "cover forceExit exception ：" + e.getMessage());
		}
		MobileState.sIsLocked = false;
		this.recycle();
	}

	/**
	 * Runs the lifecycle from pause through destroy, releases the info monitor and drops the
	 * call-state callback.
	 */
	private void recycle() {
		onPause();
		onStop();
		onDestroy();
		if (mInfoMonitor != null) {
			mInfoMonitor.recycle();
			mInfoMonitor = null;
		}
		if (mCallInManager != null){
			mCallInManager.removeCallStatusCallback(this);
		}
		// Needed because onPause above set sIsLocked to true.
		MobileState.sIsLocked = false;
		LogUtil.d("cover", "cover recycle, MobileState.sIsLocked " + MobileState.sIsLocked);
		mIsShowingLockerView = false;
	}

	@Override
	public void handleActivityClose() {
	}

	@Override
	public void handleUnlock(UnlockerPoint.UnlockIntent intent) {
		this.mUnlockIntent = intent;
		this.exit();
	}

	@Override
	public void handleReached() {
		AndroidDevice.getvibrator(mContext, false, 0);
	}

	/**
	 * 给解锁点的触摸事件直接分发——使用onTouchEvent来分发，不走mainView的dispatEvent。会方便一些。因为要xy计算。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false once the theme manager is destroyed, so touches then go unhandled.
		return mLockScreenManager != null ? mLockScreenManager.onTouchEvent(event) : false;
	}

	@Override
	public void handEmergencyUnlock() {
		// An emergency unlock is an ordinary unlock with a null intent.
		handleUnlock(null);
	}

	public boolean getIsShowingLockerView() {
		return mIsShowingLockerView;
	}

	/**
	 * 电话状态变化
	 */
	@Override
	public void callStatusChange(int stateCall) {
		LogUtil.d("cover", "callStatusChange");
		// Ringing hides both windows and idle shows them. Off-hook changes nothing, so a call
		// answered after ringing keeps the lock screen hidden until the line is idle again.
		switch (stateCall) {
		case TelephonyManager.CALL_STATE_IDLE:
			LogUtil.d("cover", "CALL_STATE_IDLE");
			setLockerVisibility(true);
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			LogUtil.d("cover", "CALL_STATE_RINGING");
			setLockerVisibility(false);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			LogUtil.d("cover", "CALL_STATE_OFFHOOK");
			break;
		default:
			break;
		}
	}

	public void setLockerVisibility(boolean b) {
		if (mMainView != null) {
			// Both views are null-checked because either may already be removed; GONE means a
			// hidden window draws nothing.
			mMainView.setVisibility(b ? View.VISIBLE : View.GONE);
		}
		if (mStatusView != null) {
			mStatusView.setVisibility(b ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 主界面执行onConfigurationChanged
	 * 
	 * @param needGenarate
	 */
	@Override
	public void onConfigurationChanged(boolean needGenarate) {
		LogUtil.d("cover", "onConfigurationChanged");
		// true rebuilds the main window through init(false); false ends the lock screen through
		// forceExit, which sends the unlock request.
		if (needGenarate) {
			init(false);
		} else {
			forceExit();
		}
	}

	@Override
	public void onBackKeyPressed() {
		// Back resets the theme's lock view and resumes it; nothing happens once the theme manager
		// is gone.
		if (mLockScreenManager != null) {
			mLockScreenManager.resetLockView(true);
			mLockScreenManager.onResume();
		}
	}
}
