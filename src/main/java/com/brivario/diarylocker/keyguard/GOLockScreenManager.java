/*
 * Runs a lock screen, shown either as a floating layer inside a caller's RelativeLayout or inside
 * an Activity, depending on which constructor builds it. Each constructor registers this object
 * with the InfoUpdateMonitor, reads the next alarm time and the screen size, and then init or
 * reInit loads the current theme's view into the lockview container. That view is the built-in
 * RootView, a theme package's RootView class or layout, or a class loaded from a copied dex
 * archive. Lifecycle calls and monitor updates reach the loaded view through reflection. Unlock
 * requests are posted to a Handler, may play an exit animation on the root view, and finally reach
 * the IUnlockHandler.
 */
package com.brivario.diarylocker.keyguard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.keyguard.defaulttheme.view.RootView;
import com.brivario.diarylocker.keyguard.ihandler.IUnlockHandler;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.keyguard.theme.ThemeSkin;
import com.brivario.diarylocker.keyguard.theme.ThemeSkinData;
import com.brivario.diarylocker.keyguard.xml.ExpressionException;
import com.brivario.diarylocker.keyguard.xml.VarType;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.BitmapManager;
import com.brivario.diarylocker.utils.process.DrawUtil;
import com.brivario.diarylocker.utils.process.LoadDexUtil;
import com.brivario.diarylocker.utils.process.Machine;
import com.brivario.diarylocker.utils.process.OutOfMemoryHandler;
import com.brivario.diarylocker.utils.process.SMSHide;
import com.brivario.diarylocker.utils.process.TestTime;
import com.brivario.diarylocker.utils.process.ThreadPoolUtils;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements the monitor, timer, unlock, Handler and animation callbacks on one object, so they
 * all share the same fields. Messages posted to mMainHandle run on the thread that built this
 * manager, which means unLock and the password background update always run there.
 */
public class GOLockScreenManager implements InfoUpdateMonitor.InfoCallback, TimeThreadLister,
		Handler.Callback, UnlockManager.UnlockCallback, Animation.AnimationListener,
		InfoUpdateMonitor.AppOperateCallback, InfoUpdateMonitor.AppCallback, UnlockerPoint.IUnlockType {
	private static final String TAG = "GOLockScreenManager";

	/**
	 * Message codes posted to mMainHandle and dispatched in handleMessage.
	 */
	private static final int MSG_TIMER_REFRESH = 0;
	private static final int MSG_UNLOCK = 1; // 解锁消息

	private static final int MSG_SET_PASSWORD_BG = 3;

	/**
	 * Action codes for callLockScreen. Each one becomes either a reflective call on the theme view
	 * or an onMonitor bundle sent through sendMonitorEvent.
	 */
	private static final int ACTION_START = 0;
	private static final int ACTION_STOP = 1;
	private static final int ACTION_RESUME = 2;
	private static final int ACTION_PAUSE = 3;
	private static final int ACTION_DESTROY = 4;
	private static final int ACTION_MISSCOUNT = 5;
	private static final int ACTION_UNREADCOUNT = 6;
	private static final int ACTION_BATTERY_STATE = 7;
	private static final int ACTION_BATTERY_LEVEL = 8;
	private static final int ACTION_THEMEPREVIEW = 9;
	private static final int ACTION_ACTIVITY = 10;
	private static final int ACTION_WALLPAPER_DATA = 11;
	private static final int ACTION_SHOW_PASSWORD = 12;
	private static final int ACTION_HIDE_PASSWORD = 13;

	/**
	 * Frame rate that getFrameRate returns when no LockScreen has been attached.
	 */
	private static final int TIMER_RATE = 1;

	/**
	 * Upper bound in milliseconds of the window used by onResume. A resume from 2 s before the
	 * stored alarm time up to 5 s after it releases the lock.
	 */
	private static final long TIME_GAP = 5000;

	/**
	 * Patterns tried in order against the system's formatted next-alarm text in 12-hour mode, and
	 * the first one that parses wins. They carry only weekday, hour, minute and am/pm, so
	 * getAlarmTime rebuilds the full date from the current week.
	 */
	private static final String[] TIME_FORMAT_12 = { "E aah:mm", "E h:mm aa", "E aa h:mm", "aah:mm E",
			"h:mm aa E", "aa h:mm E" };
	/**
	 * 24-hour counterparts of TIME_FORMAT_12, used when the device is set to 24-hour time.
	 */
	private static final String[] TIME_FORMAT_24 = { "E k:mm", "k:mm E" };

	/**
	 * Theme currently chosen in ThemeSkin. init and reCreate3DAppTheme set it, and most callers
	 * check it for null before use.
	 */
	ThemeSkinData mCurThemeData = null;

	private Activity mActivity = null;

	/**
	 * View supplied by the theme and placed inside mLockView. Every reflective lifecycle call
	 * targets it. It is null before loading and after destroyLockView.
	 */
	private View mAppLockView = null;
	/**
	 * The lockview container inside mRootView. Theme views are added to it and removed from it,
	 * and it is hidden rather than discarded on destroy.
	 */
	private ViewGroup mLockView = null;

	/**
	 * The mainlayout container. Its visibility hides the whole lock screen, and it plays the exit
	 * animation.
	 */
	private ViewGroup mRootView = null;

	private InfoUpdateMonitor mInfoMonitor = null;
	private LockScreen mLockScreen = null;
	private Context mContext = null;
	private IUnlockHandler mUnlockCallback = null;

	/**
	 * Handles touch unlocking and the flip-page view. destroyLockView nulls it, and reInit creates
	 * a new one.
	 */
	private UnlockManager mUnlockManager = null;

	/**
	 * Password background choice, NONE by default. It selects between SAMEAS_THEME and CUSTOM
	 * handling in init, setWallPaperToBgView, showLockView and hideLockView.
	 */
	WallPaperConfig mWPConfig = WallPaperConfig.NONE;

	/**
	 * Set once onDestroy has run, so repeated calls do nothing. A successful initLockView clears
	 * it, so a reloaded view can be destroyed again.
	 */
	private boolean mIsRecycle = false;

	public static final int VIEWTYPE_APP = 1;
	public static final int VIEWTYPE_THEME = 2;
	public static final int VIEWTYPE_APP_3D = 3;
	public static final int VIEWTYPE_NEW_THEME = 4;

	/**
	 * Set in initLockView and raised to VIEWTYPE_APP_3D when the loaded view is a GLSurfaceView.
	 * callLockScreen forwards only for the app and app 3D types, and onTouchEvent passes touches
	 * to UnlockManager only for the remaining types.
	 */
	public int mViewType = VIEWTYPE_THEME; // ViewType：主題 或 App

	/**
	 * Password background bitmap. LoadBgRunnable writes it on a pool thread, handleMessage hands
	 * it to PasswordBgView, and destroyLockView recycles it.
	 */
	private Bitmap mBgBitMap = null;

	private Drawable mDrawableBg = null;
	private DrawableResManager mDrawableResManager = null;
	/**
	 * Full-screen setting. When true, getStatusBarHeight returns 0, so touch coordinates are used
	 * unshifted.
	 */
	private boolean mIsFull = false;

	/**
	 * Bound to the looper of the thread that constructs this manager. onDestroy sets it to null
	 * under the object lock, and onTimerOver takes the same lock before posting.
	 */
	private Handler mMainHandle = new Handler(this);

	/**
	 * 1 when the 24-hour setting is on, otherwise 0. It reaches the theme as istime24 in both the
	 * start bundle and the init map.
	 */
	public int mTime24 = 0;
	/**
	 * Offset subtracted from the touch Y in onTouchEvent. getStatusBarHeight returns 0 instead
	 * when the screen is full.
	 */
	private int mStatusBarHeight = -1;

	/**
	 * Exit animation built from the mEscAnimation setting. When it ends, onAnimationEnd completes
	 * the unlock with mUnlockIntent.
	 */
	private Animation mExitAnim = null;
	/**
	 * Where to go after unlocking; null means a plain unlock. handleUnlock stores it before
	 * posting MSG_UNLOCK, so both unLock and onAnimationEnd read the same value.
	 */
	private UnlockerPoint.UnlockIntent mUnlockIntent = null;
	private View mZipLockView = null;

	private boolean mStarActivity = true;
	private boolean mIsCheckPassword = false;
	private boolean mIsUsingSuspensionLayer = false;

	/**
	 * Sentinels for mPreAlarmTime. ERROR means the alarm text did not parse, and NONE_ALARM means
	 * the system reports no alarm. Both are negative, so they cannot match a real epoch time.
	 */
	private static final long ERROR = -333;
	private static final long NONE_ALARM = -334;
	private long mPreAlarmTime = ERROR;

	/**
	 * Full-size view that shows mBgBitMap behind a password screen. setWallPaperToBgView creates
	 * it lazily, and destroyLockView recycles it.
	 */
	private PasswordBgView mPasswordBgView = null;
	private int mNotifythemestorecount = 0;

	public static final long DAYLYNOTIFICATIONPERIOD = 5 * 24 * 60 * 60 * 1000; // 5天
	public static final long DAYLYNOTIFICATIONPERIOD10 = 10 * 24 * 60 * 60 * 1000; // 10天
	public static final long NOTIFICATIONPERIOD = 3 * 24 * 60 * 60 * 1000; // 3天间隔第二次
	public static final long DEVIATIONPERIOD = 2 * 60 * 60 * 1000; // 两小时误正负差

	private boolean mIsOnWidgetView = false;

	public int mScreenHeight;

	public int mScreenWidth;

	private RelativeLayout mFrameLayout;

	/**
	 * Floating-layer constructor. The caller supplies the container and the unlock handler, and
	 * the size comes from DrawUtil's cached pixels without a density reset.
	 */
	public GOLockScreenManager(Context context, RelativeLayout frameLayout,
			IUnlockHandler unlockHandler, InfoUpdateMonitor monitor) {
		/** 标记：：：：：锁屏作为悬浮层显示 */
		mIsUsingSuspensionLayer = true;

		mInfoMonitor = monitor;
		mContext = context;
		mUnlockCallback = unlockHandler;
		mFrameLayout = frameLayout;
		// Needs this object as its callback, so it is built before any view exists.
		mUnlockManager = new UnlockManager(this);
		// 首先获取屏幕显示有关的参数
		mIsFull = SettingData.getInstance().getAsBoolean("mIsFullScreen");
		// 注册信息更新
		mInfoMonitor.registerAppCallback(this);
		// Registers for app, screen, app-unlock and other-app events. They arrive in onUpdateInfo,
		// onScreenInfoChange, handleAppUnlock and unlockGoLocker.
		mInfoMonitor.registerScreenCallback(this);
		mInfoMonitor.registerAppUnlockCallback(this);
		mInfoMonitor.registerOtherAppCallback(this);

		// Read now so that onResume can compare the resume time with the next alarm.
		mPreAlarmTime = getAlarmTime();
		// The layout must hold a mainlayout FrameLayout containing a lockview FrameLayout, or
		// these casts throw.
		mRootView = (FrameLayout) mFrameLayout.findViewById(R.id.mainlayout);
		mLockView = (FrameLayout) mRootView.findViewById(R.id.lockview);

		mScreenHeight = DrawUtil.sHeightPixels;
		LogUtil.d("cover", "默认主题背景高度 " + mScreenHeight);
		mScreenWidth = DrawUtil.sWidthPixels;
		// 12/24小时的设置
		if (SettingData.getInstance().getAsBoolean("mIsTime24")) {
			mTime24 = 1;
		}
		// 初始化退出锁屏的动画
		initExitAnimation();
	}

	/**
	 * Activity constructor. The activity must implement IUnlockHandler and already have mainlayout
	 * in its content, and DrawUtil is reset against it before the real size is read.
	 */
	public GOLockScreenManager(Activity activity, InfoUpdateMonitor monitor)
			 {
		/** 标记：：：：：锁屏作为activity运行 */
		mIsUsingSuspensionLayer = false;

		mActivity = activity;
		mContext = activity.getApplicationContext();
		mInfoMonitor = monitor;
		// Throws ClassCastException if the activity does not implement IUnlockHandler.
		mUnlockCallback = (IUnlockHandler) activity;
		mUnlockManager = new UnlockManager(this);
		// 首先获取屏幕显示有关的参数
		mIsFull = SettingData.getInstance().getAsBoolean("mIsFullScreen");
		// 注册信息更新
		mInfoMonitor.registerAppCallback(this);
		mInfoMonitor.registerScreenCallback(this);
		mInfoMonitor.registerAppUnlockCallback(this);
		mInfoMonitor.registerOtherAppCallback(this);

		mPreAlarmTime = getAlarmTime();
		mRootView = (FrameLayout) mActivity.findViewById(R.id.mainlayout);
		mLockView = (FrameLayout) mRootView.findViewById(R.id.lockview);
		// 获取Activity显示区域大小
		DrawUtil.resetDensity(mActivity);
		mScreenHeight = DrawUtil.getRealHeight();
		mScreenWidth = DrawUtil.getRealWidth();
		// 12/24小时的设置
		if (SettingData.getInstance().getAsBoolean("mIsTime24")) {
			mTime24 = 1;
		}
		// 初始化退出锁屏的动画
		initExitAnimation();
	}
	/**
	 * Rebuilds the UnlockManager and reloads the view for the theme already held in mCurThemeData,
	 * without reading ThemeSkin again. An ExpressionException is reported as false.
	 */
	public boolean reInit(Context context)  {
		mContext = context;
		initUnlockManager();
		try {
			if (!initLockView(false))
				return false;
		} catch (ExpressionException e) {
			return false;
		}
		return true;
	}
	/** 初始化 */
	public boolean init(Context context, boolean isTest)  {
		 
		long start = System.currentTimeMillis();
		mContext = context;
		mCurThemeData = ThemeSkin.getInstance(mContext.getApplicationContext())
				.getCurThemeSkin();
		LogUtil.d(TAG, "init ThemeSkin total time : "
				+ (System.currentTimeMillis() - start));
		if (mCurThemeData == null) {
			return false;
		}

		boolean isUsePswUnlock = SettingData.getInstance().getAsBoolean(
				"IS_USE_PSW_UNLOCK");
		LogUtil.d(TAG, "init SecurityManager total time : "
				+ (System.currentTimeMillis() - start));
		if (!isUsePswUnlock) {
			try {

				if (!initLockView(isTest)) {
					LogUtil.d(TAG,
							" 初始化锁屏失败  再一次");
					/** 程序可能已经不在，初始化锁屏view失败的时候，设置主题为默认主题，重新加载*/
					LogUtil.writeFile("初始化锁屏失败，重置为默认主题重新初始化一次, " + "主题包名为: "
							+ ThemeSkin.getInstance(mContext).getCurThemeSkin()
							.getPackageName());
					// Selecting the app's own package sends the second initLockView through
					// createDefaultDexView, which does not depend on another package being
					// installed.
					SettingData.getInstance().put("mThemeSelect", "com.brivario.diarylocker");
					ThemeSkin.getInstance(mContext)
					.notifySkinChanged("com.brivario.diarylocker");
					// Read again so that the retry uses the theme selected just above.
					mCurThemeData = ThemeSkin.getInstance(mContext.getApplicationContext()).getCurThemeSkin();
					if (!initLockView(isTest)) {
						return false;
					}
					
				}
			} catch (ExpressionException e) {
				return  false;
			}catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		 else if (mWPConfig == WallPaperConfig.SAMEAS_THEME
				&& mCurThemeData.isCanAsPasswordBg()) {
			try {
				if (!initLockView(false)) {
					return false;
				}
			} catch (ExpressionException e) {
				// Here an ExpressionException is only printed, and init still returns true.
				e.printStackTrace();
			}
		}

		LogUtil.d(TAG,
				"init total time : " + (System.currentTimeMillis() - start));
		return true;
	}

	public void initUnlockManager() {
		mUnlockManager = new UnlockManager(this);
		setUnlockManager(mUnlockManager);
	}

	/** 初始化锁屏界面 */
	public boolean initLockView(boolean isTest) throws ExpressionException {
		TestTime.startTime();
		TestTime.timing("initLockView ");
		// destroyLockView may have hidden the container, so it is shown again before loading.
		if(mLockView!=null){
			mLockView.setVisibility(View.VISIBLE);
		}
		
		// A new resource manager is created on every load, and destroyLockView cleans it up.
		mDrawableResManager = new DrawableResManager(
				mContext.getApplicationContext());
		
		if (mCurThemeData != null) {
			 LogUtil.writeFile("步骤5：initLockView 开始");
			// 按照版本分类
			if (mCurThemeData.getNewCore()) {
				mViewType = VIEWTYPE_NEW_THEME;
			} else {
				// 按照 主题or 桌面类 分类
				if (mCurThemeData.getIsApp()) 
				
				{
					mViewType = VIEWTYPE_APP;
				
					// The app's own package name selects the built-in RootView instead of loading
					// code from another package.
					if (mCurThemeData.getPackageName().equals(
							"com.brivario.diarylocker")) {
						if (!createDefaultDexView(isTest)) {
							 LogUtil.writeFile("步骤6：createDefaultDexView 异常");
							return false;
						}
					}  else if(mCurThemeData.getIsZipBean()){
						if(!createZipAppViewNew()){
							return false;
						}
					}
					else {
						if (!createAppView(mCurThemeData)) {
							 LogUtil.writeFile("步骤6：createAppView 异常");
							return false;
						}
					}
				
					if (mCurThemeData.getHasMusic()) {
						setMusicView();
					}
				} else
				// 主题
				{
					mViewType = VIEWTYPE_THEME;
					
					return false;
				}
			}
			// 如果支持通知栏
			if (mCurThemeData.getIsSupportNotifycation()) {
				initNotifycationManager();
			}
			mIsRecycle = false;
			TestTime.timing("initLockView finish");
			return true;

		}

		return false;
	}
	
	/** 标记：：：：：默认主题，不使用Dex方式加载 */
	private boolean createDefaultDexView(boolean isTest) {
		mAppLockView = new RootView(mContext, isTest);
		mLockView.addView(mAppLockView);
		return true;
	}

	/**
	 * Restores a 3D theme view after onStop removed it. It does nothing unless the type is
	 * VIEWTYPE_APP_3D and no view is loaded; otherwise it inflates the package's lockscreen layout
	 * again. Returns false only when loading throws.
	 */
	public boolean reCreate3DAppTheme() {
		if (mViewType != VIEWTYPE_APP_3D) {
			return true;
		}

		if (mAppLockView != null) {
			return true;
		}

		mCurThemeData = ThemeSkin.getInstance(mContext).getCurThemeSkin();
		/** 是否app主题包*/
		if (mCurThemeData != null && mCurThemeData.getIsApp()) {
			try {

				// CONTEXT_INCLUDE_CODE lets custom view classes named in the theme's layout be
				// instantiated from that package's code.
				Context themeContext = mContext.createPackageContext(
						mCurThemeData.getPackageName(),
						Context.CONTEXT_INCLUDE_CODE
								| Context.CONTEXT_IGNORE_SECURITY);

				LayoutInflater inflater = LayoutInflater.from(themeContext);
				Resources resources = themeContext.getResources();
				// getIdentifier returns 0 when the layout is absent. Inflating id 0 then throws,
				// and the catch below turns that into false.
				int id = resources.getIdentifier("lockscreen", "layout",
						mCurThemeData.getPackageName());
				mAppLockView = inflater.inflate(id, null);
				// A SurfaceView draws in its own window, so setZOrderOnTop keeps it above the lock
				// window. A GL view marks the 3D type that onStop tears down.
				if (mAppLockView != null
						&& (mAppLockView instanceof SurfaceView)) {
					if (mAppLockView instanceof GLSurfaceView) {
						mViewType = VIEWTYPE_APP_3D;
					}
					((SurfaceView) mAppLockView).setZOrderOnTop(true);
				}
				mLockView.addView(mAppLockView);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				OutOfMemoryHandler.handle();
				return false;
			} catch (Exception e) {

				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/** 标记：：：：：获取加载需要的app资源 */
	public boolean createAppView(ThemeSkinData themeSkinData) {
		try {
			 LogUtil.writeFile("步骤6：createAppView 开始");
			Context themeContext = mContext.createPackageContext(
					themeSkinData.getPackageName(),
					Context.CONTEXT_INCLUDE_CODE
							| Context.CONTEXT_IGNORE_SECURITY);

			// For example, a version 2 theme with package p loads the class p.view.RootView
			// through the package context's class loader.
			if (themeSkinData.getThemeVersion() >= 2) {
				long start = System.currentTimeMillis();
				
				/** 标记：：：：：使用主题包中的加载RootView.java文件  步骤7：*/
				Class<?> clazz = themeContext.getClassLoader().loadClass(themeSkinData.getPackageName() + ".view.RootView");
				
				Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class,Map.class);
				mAppLockView = (View) constructor.newInstance(themeContext,getInitmap());
				LogUtil.d("TestRootView", "createAppView constructor time = " + (System.currentTimeMillis() - start));
			} else {
				long start = System.currentTimeMillis();
				LayoutInflater inflater = LayoutInflater.from(themeContext);
				Resources resources = themeContext.getResources();
				int id = resources.getIdentifier("lockscreen", "layout",
						themeSkinData.getPackageName());
				mAppLockView = inflater.inflate(id, null);
				LogUtil.d("TestRootView", "createAppView inflate time = " + (System.currentTimeMillis() - start));
			}
			if (mAppLockView != null && (mAppLockView instanceof SurfaceView)) {
				if (mAppLockView instanceof GLSurfaceView) {
					mViewType = VIEWTYPE_APP_3D;
				}
				((SurfaceView) mAppLockView).setZOrderOnTop(true);
			}
			//步骤8：ACTION_ACTIVITY
			callLockScreen(ACTION_ACTIVITY);
			mLockView.addView(mAppLockView);//步骤9：
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			OutOfMemoryHandler.handle();
			return false;
		} catch (Exception e) {
		 
			e.printStackTrace();
			return createDexAppView(themeSkinData);
		}
		// A null view also falls back to the dex loader.
		if (mAppLockView == null) { // new theme 获取失败 获取老的
			return createDexAppView(themeSkinData);
		} else {
			if (themeSkinData.getIsSupportNotifycation()) {
				initNotifycationManager();
			}
			return true;
		}

	}

	private void initNotifycationManager() {
		 
	}

	public boolean createZipAppViewNew() {
		 
		return true;
	}

	public void setUnlockManager(UnlockManager lm) {
		mUnlockManager = lm;
	}

	/** 标记：：：：：  加载主题*/
	@SuppressLint("NewApi")
	private boolean createDexAppView(ThemeSkinData themeSkinData) {
		
	LoadDexUtil loadUtil = new LoadDexUtil(
				mContext.getApplicationContext());
		if (themeSkinData.getDexIdList().length == 0) {
			return false;
		}
		if (!loadUtil.copyDexFromRes(themeSkinData)) {
			return false;
		}
		try {
			ClassLoader cl = ClassLoader.getSystemClassLoader();
			String optimizedDirectory = mContext
					.getApplicationContext()
					.getFilesDir()
					.getAbsolutePath()
					+ "/"
					+ themeSkinData.getPackageName();
			String path = mContext.getApplicationContext().getFilesDir()
					.getAbsolutePath()
					+ "/"
					+ themeSkinData.getPackageName()
					+ "/dex/classes.zip";
			DexClassLoader dexClassLoader = new DexClassLoader(path,
					optimizedDirectory, null, cl);
			Class<?> cls = dexClassLoader.loadClass(themeSkinData
					.getAppRootViewPath());
			Constructor<?> constructor = cls.getConstructor(Context.class);
			// The package context supplies the theme's resources, while its code comes from the
			// dex loader above.
			Context themeContext = mContext.createPackageContext(
					themeSkinData.getPackageName(),
					Context.CONTEXT_INCLUDE_CODE
							| Context.CONTEXT_IGNORE_SECURITY);
			
			mAppLockView = (View) constructor.newInstance(themeContext);
			if (mAppLockView == null) {
				return false;
			}
			if (mAppLockView != null && (mAppLockView instanceof SurfaceView)) {
				if (mAppLockView instanceof GLSurfaceView) {
					mViewType = VIEWTYPE_APP_3D;
				}
				((SurfaceView) mAppLockView).setZOrderOnTop(true);
			}
			mLockView.addView(mAppLockView);
		} catch (Exception e) {
			 
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private void initUnlockAnimation() {
		if (mUnlockManager != null) {
			mUnlockManager.registerFinishedAnimation();
		}
	}

	public void setLockScreen(LockScreen lockscreen) {
		mLockScreen = lockscreen;
	}

	/**
	 * Returns mFrameRate of the attached LockScreen, or TIMER_RATE when none is set.
	 */
	public int getFrameRate() {
		if (mLockScreen != null)
			return mLockScreen.mFrameRate;
		return TIMER_RATE;
	}

	public int getViewType() {
		return mViewType;
	}

	public void recycle() {
	}

	/**
	 * Reflective bridge to the theme view. It looks up a public method by name on the view's
	 * runtime class, such as onStart(Bundle), onStop, onResume, onPause, onDestroy,
	 * onActivity(Activity), onShowPassword or onHidePassword, or sends an onMonitor bundle
	 * instead. It does nothing when no view is loaded or the type is not app or app 3D. A missing
	 * or throwing method is printed and ignored, so a theme may implement only some methods.
	 */
	private void callLockScreen(int type) 
	{
		long start = System.currentTimeMillis();
		if (mAppLockView != null) {
			if (getViewType() != VIEWTYPE_APP
					&& getViewType() != VIEWTYPE_APP_3D) {
				return;
			}
			try {
				switch (type) {
					// The start bundle uses the same keys as the first entries of getInitmap, so a
					// theme sees one set of setting names at construction and on every start.
					case ACTION_START:
						Class tempClass = mAppLockView.getClass();
						Method method = tempClass.getMethod("onStart", Bundle.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("isdisplaydate",
								SettingData.getInstance().getAsBoolean("mIsDisplayDate"));
						bundle.putString("dateformat", SettingData.getInstance().getAsString("mDateFormat"));
						bundle.putBoolean("islocksound",
								SettingData.getInstance().getAsBoolean("mIsLockSound"));
						bundle.putBoolean("isunlocksound",
								SettingData.getInstance().getAsBoolean("mIsPlaySound"));
						bundle.putBoolean("isquake",
								SettingData.getInstance().getAsBoolean("mIsQuake"));
						bundle.putInt("istime24", mTime24);
						bundle.putInt("call", MobileState.sMissCount);
						bundle.putInt("sms", MobileState.sUnreadCount);
						bundle.putInt("batterystate", MobileState.sBatteryStateXML);
						bundle.putInt("batterylevel", MobileState.sBatteryLevel);
						bundle.putInt("lockbg",
								SettingData.getInstance().getAsInteger("mBgType"));
						bundle.putBoolean("isfullscreen",
								SettingData.getInstance().getAsBoolean("mIsFullScreen"));

						LogUtil.d(TAG, "ACTION_START init bundle total time : "
								+ (System.currentTimeMillis() - start));

						method.invoke(mAppLockView, bundle);
						LogUtil.d(TAG, "ACTION_START total time : "
								+ (System.currentTimeMillis() - start));

						// Asks KeyguardControl to publish the theme preview once the view has
						// started.
						KeyguardControl.getInstance().reflushThemePreViewPublish();
						LogUtil.d(TAG, "ACTION_START 2 total time : "
								+ (System.currentTimeMillis() - start));
						break;
					case ACTION_STOP:
						tempClass = mAppLockView.getClass();
						method = tempClass.getMethod("onStop");
						method.invoke(mAppLockView);
						break;
					case ACTION_RESUME:
						tempClass = mAppLockView.getClass();
						method = tempClass.getMethod("onResume");
						method.invoke(mAppLockView);
						break;
					case ACTION_PAUSE:
						tempClass = mAppLockView.getClass();
						method = tempClass.getMethod("onPause");
						method.invoke(mAppLockView);
						break;
					case ACTION_DESTROY:
						tempClass = mAppLockView.getClass();
						method = tempClass.getMethod("onDestroy");
						method.invoke(mAppLockView);
						break;
					case ACTION_MISSCOUNT:
						sendMonitorEvent("call", MobileState.sMissCount);
						break;

					case ACTION_UNREADCOUNT:
						sendMonitorEvent("sms", MobileState.sUnreadCount);
						break;

					case ACTION_BATTERY_STATE:
						sendMonitorEvent("batterystate",
								MobileState.sBatteryStateXML);
						break;

					case ACTION_BATTERY_LEVEL:
						sendMonitorEvent("batterylevel",
								MobileState.sBatteryLevel);
						break;

					case ACTION_THEMEPREVIEW:
						sendMonitorEvent("themepreview",
								MobileState.sThemePreviewId);
						break;

					case ACTION_ACTIVITY:
						tempClass = mAppLockView.getClass();
						method = tempClass.getMethod("onActivity",
								Activity.class);
						method.invoke(mAppLockView, mActivity);
						break;

					case ACTION_WALLPAPER_DATA:
						break;

					case ACTION_SHOW_PASSWORD:
						tempClass = mAppLockView.getClass();
						method = tempClass.getMethod("onShowPassword");
						method.invoke(mAppLockView);
						break;

					case ACTION_HIDE_PASSWORD:
						tempClass = mAppLockView.getClass();
						method = tempClass.getMethod("onHidePassword");
						method.invoke(mAppLockView);
						break;
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends one counter to the view's onMonitor(Bundle) as type and param. For example, a
	 * missed-call change sends type call with MobileState.sMissCount. Only callLockScreen calls
	 * it, after checking that a view is loaded.
	 */
	private void sendMonitorEvent(String label, int value) {
		LogUtil.d("LifeCycle", "GOLockScreenManager sendMonitorEvent");
		try {
			Class tempClass = mAppLockView.getClass();
			Method method = tempClass.getMethod("onMonitor", Bundle.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", label);
			bundle.putInt("param", value);
			method.invoke(mAppLockView, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 锁屏生命周期 */
	public void onStart() {
		LogUtil.d("LifeCycle", "GOLockScreenManager onStart");
		long start = System.currentTimeMillis();
		callLockScreen(ACTION_START);
		LogUtil.d(TAG, "onStart total time : "
				+ (System.currentTimeMillis() - start));
	}

	/** 锁屏生命周期 */
	public void onStop() {
		LogUtil.d("LifeCycle", "GOLockScreenManager onStop");
		callLockScreen(ACTION_STOP);

		if (mViewType == VIEWTYPE_APP_3D && mAppLockView != null) {
			mLockView.removeView(mAppLockView);
			callLockScreen(ACTION_DESTROY);
			mAppLockView = null;
		}
		ThemeSkin.getInstance(mContext).setCanChange(true);
	}
	/** 锁屏生命周期 */
	public void onResume() {
		LogUtil.d("LifeCycle", "GOLockScreenManager onResume");
		long start = System.currentTimeMillis();
		callLockScreen(ACTION_RESUME);

		if (SettingData.getInstance().getAsBoolean("IS_USE_PSW_UNLOCK")) {
			callLockScreen(ACTION_SHOW_PASSWORD);
		}

		mStarActivity = true;

		long currentTime = System.currentTimeMillis();
		// For example, with the alarm at 07:00:00 and a resume at 07:00:03, gap is 3000, which
		// lies inside -2000..5000, so an unlock is sent. A resume at 06:59:57 gives -3000 and does
		// nothing.
		if (ERROR != mPreAlarmTime && NONE_ALARM != mPreAlarmTime) {
			long gap = currentTime - mPreAlarmTime;

			LogUtil.d("alarmcheck", "差距 分钟：" + gap / 1000 / 60 + " 分钟："
					+ gap / 1000 + "   gap = " + gap);

			if (TIME_GAP > gap && gap >= -2000 && mPreAlarmTime != ERROR) {
				LogUtil.d("alarmcheck", "成了");
				Global.sendUnlockWithIntent(mContext, null, null, null, null);
			}
		}
		// Only a failed parse is retried here. NONE_ALARM and a parsed time stay until the next
		// construction.
		if (ERROR == mPreAlarmTime) {
			mPreAlarmTime = getAlarmTime();
		}

		if (PreviewLoadingManager.getInstance() != null) {
			PreviewLoadingManager.getInstance().exitLoading();
		}
		LogUtil.d(TAG, "onResume total time : "
				+ (System.currentTimeMillis() - start));
	}
	/** 锁屏生命周期 */
	public void onPause() {
		LogUtil.d("LifeCycle", "GOLockScreenManager onPause");
		long start = System.currentTimeMillis();
		callLockScreen(ACTION_PAUSE);

		LogUtil.d(TAG, "onPause total time : "
				+ (System.currentTimeMillis() - start));
	}

	/**
	 * Releases everything built by initLockView: the password background, the UnlockManager, the
	 * theme view (paused and destroyed through reflection before removal), drawable resources and
	 * the background bitmap. The lockview container is only hidden, so initLockView can reuse it.
	 */
	public void destroyLockView() {
		if (mPasswordBgView != null) {
			mPasswordBgView.recycle();
			mPasswordBgView = null;
		}
		if (mUnlockManager != null) {
			mUnlockManager.destroy();
			mUnlockManager = null;
		}
		if (mLockView != null) {
			setViewVisibility(mLockView, View.GONE);
		 
			if (mAppLockView != null) {
			
				callLockScreen(ACTION_PAUSE);
				callLockScreen(ACTION_DESTROY);

				mAppLockView.clearAnimation();
			}
			// Removing all children also drops the built-in RootView, which is not reached by
			// callLockScreen.
			mLockView.removeAllViews();
			mAppLockView = null;
		}
		
		if (getViewType() != VIEWTYPE_THEME) {
			if (mViewType != VIEWTYPE_APP_3D) {
				callLockScreen(ACTION_DESTROY);
			}
		}

		if (mDrawableResManager != null) {
			mDrawableResManager.cleanup();
		}

		// The isRecycled check avoids recycling a bitmap twice.
		if (mBgBitMap != null && !mBgBitMap.isRecycled()) {
			mBgBitMap.recycle();
			mBgBitMap = null;
		}

		if (mDrawableBg != null) {
			mDrawableBg = null;
		}
	}
	/** 锁屏生命周期 */
	public void onDestroy() {
		LogUtil.d("LifeCycle", "GOLockScreenManager onDestroy");
		// 防止重复调用
		if (!mIsRecycle) {
			SMSHide.onDestroy();
			setRootViewVisible(View.GONE);
			destroyLockView();
			synchronized (this) {
				mMainHandle = null;
			}
			 
			mIsRecycle = true;

		}
	}

	/**
	 * Prepares a full-size PasswordBgView and starts LoadBgRunnable when the password background
	 * is custom, or is the same as the theme for a theme that cannot itself serve as the
	 * background. The bitmap arrives later through MSG_SET_PASSWORD_BG.
	 */
	private void setWallPaperToBgView(final boolean drawRightNow) {
		long start = System.currentTimeMillis();
		if (mWPConfig != WallPaperConfig.NONE
				&& (mWPConfig == WallPaperConfig.SAMEAS_THEME
						&& !mCurThemeData.isCanAsPasswordBg()
						|| mWPConfig == WallPaperConfig.CUSTOM)) {
			if (mPasswordBgView == null) {
				mPasswordBgView = new PasswordBgView(mContext);
				mPasswordBgView.setIsdefault(true);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.LEFT | Gravity.TOP;
				mPasswordBgView.setLayoutParams(params);
			}

			ThreadPoolUtils.execute(new LoadBgRunnable(mCurThemeData.getIsDefaultTheme(), mWPConfig, mCurThemeData.getPackageName()));
		}
		LogUtil.d(TAG, "init step setWallPaperToBgView total time : "
				+ (System.currentTimeMillis() - start));
	}

	/** 设置锁屏状态类型 */
	public void setViewVisibility(View view, int visibility) {
		if (view != null) {
			if (mCurThemeData != null && mCurThemeData.getIsApp()
					&& mAppLockView != null) {
				mAppLockView.setVisibility(visibility);
			}
			view.setVisibility(visibility);
		}
	}
	/** 当前锁屏视图不是 App 主题的 SurfaceView 时返回 true */
	public boolean isLockHome() {
		if (mCurThemeData == null || !mCurThemeData.getIsApp()
				|| mAppLockView == null
				|| !(mAppLockView instanceof SurfaceView)) {
			return true;
		} else {
			return false;
		}
	}

	public void setBgViewVisible(int viewtype) {
	}

	public View getLockView() {
		return mLockView;
	}

	/** 设置rootview显示隐藏 */
	public void setRootViewVisible(int viewtype) {
		if (mRootView != null) {
			mRootView.setVisibility(viewtype);
		}
	}

	/** 从rootView移除view操作 */
	public void removeView(View view) {
		if (mRootView != null) {
			mRootView.removeView(view);
		}
	}

	/** 添加子View */
	public void addView(View view) {
		if (mRootView != null) {
			mRootView.addView(view);
		}
	}

	public void updateAnimateView() throws ExpressionException {
	}

	/** 暂不处理 */
	public void resetLockView(boolean ntf) {
	}
	/** 锁屏已经显示 */
	public void showLockView(boolean ntf) 
	{
		if (mCurThemeData != null
				&& mWPConfig == WallPaperConfig.SAMEAS_THEME
				&& mCurThemeData.isCanAsPasswordBg()) {
			callLockScreen(ACTION_HIDE_PASSWORD);
		} else {//显示主题
			
			//先判断   mUnlockManager 是否有背景  mUnlockManager.getFlipPageView()
			View lockview = null;
			if (mUnlockManager != null) {
				lockview = mUnlockManager.getFlipPageView();
				if (lockview != null) {
					setBgViewVisible(View.INVISIBLE);
				} else {
					lockview = mLockView;
				}
			}
			 
			setViewVisibility(lockview, View.VISIBLE);

			// 增加锁屏的透明度 淡入淡出
			alphaAnimation(lockview, 0, 1, 600, 0);

			lockview.invalidate();
		}
	}

	/**
	 * With repeatCount 0 the REVERSE mode never applies, so the fade runs once from fromAlpha to
	 * toAlpha.
	 */
	private void alphaAnimation(View v, float fromAlpha, float toAlpha, long duration,
			int repeatCount) {

		v.getAnimation();

		AlphaAnimation alphaAnim = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnim.setDuration(duration);
		alphaAnim.setRepeatCount(repeatCount);
		alphaAnim.setRepeatMode(Animation.REVERSE);
		alphaAnim.setStartTime(0);
		alphaAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
		v.startAnimation(alphaAnim);
	}

	/** 隐藏锁屏 */
	public void hideLockView() {
		if (mUnlockManager != null) {
			if (mCurThemeData != null
					&& mWPConfig == WallPaperConfig.SAMEAS_THEME
					&& mCurThemeData.isCanAsPasswordBg()) {
				callLockScreen(ACTION_SHOW_PASSWORD);
			} else {
				View lockview = mUnlockManager.getFlipPageView();
				if (lockview != null) {
					setBgViewVisible(View.VISIBLE);
					mUnlockManager.initFlipView();
				} else {
					lockview = mLockView;
				}

				if (lockview != null && lockview.getVisibility() != View.GONE) {
					setViewVisibility(lockview, View.GONE);
					mUnlockManager.reset();
				}
			}
		}
	}

	/**
	 * Touches go to UnlockManager only for the old theme type. App and new-core views handle their
	 * own touches, so false is returned for them. Y is shifted into lock view coordinates; for
	 * example, a raw y of 500 with a 50 px offset gives 450.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (getViewType() == VIEWTYPE_APP || getViewType() == VIEWTYPE_APP_3D
				|| getViewType() == VIEWTYPE_NEW_THEME) {
			return false;
		}
		if (mUnlockManager != null) {
			return mUnlockManager.onTouchEvent((int) event.getX(),
					(int) event.getY() - getStatusBarHeight(), event.getAction());
		}

		return false;
	}

	public int getStatusBarHeight() {
		if (mIsFull) {
			return 0;
		}
		return mStatusBarHeight;
	}

	public void setMusicView() {
	}

	/**
	 * Timer type 1 posts MSG_TIMER_REFRESH. The lock pairs with onDestroy so the handler cannot
	 * become null between the check and the post.
	 */
	@Override
	public void onTimerOver(int aType) {
		synchronized (this) {
			if (mMainHandle != null) {
				switch (aType) {

				case 1: // 定时刷新
					if (mMainHandle != null) {
						mMainHandle.sendEmptyMessage(MSG_TIMER_REFRESH);
					}
					break;
				}
			}
		}

	}

	/**
	 * Always reports the message as handled, including unknown codes.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_TIMER_REFRESH:
			try {
				updateAnimateView();
			} catch (ExpressionException e) {
				e.printStackTrace();
			}
			break;
		
		case MSG_UNLOCK:
			unLock();
			break;
		
		// Runs on the handler thread, so the view receives the bitmap that LoadBgRunnable produced
		// on a pool thread.
		case MSG_SET_PASSWORD_BG:
			//为passwordbgview 设置背景
			if (mPasswordBgView != null) {
				mPasswordBgView.setBitmap(mBgBitMap);
			}
			callLockScreen(ACTION_WALLPAPER_DATA);
			break;
		default:
			break;
		}
		return true;
	}
	/** 请求Activity解锁 */
	@Override
	public void handleUnlock(UnlockerPoint.UnlockIntent intent) {
		mUnlockIntent = intent;
		if (mMainHandle != null) {
			mMainHandle.sendEmptyMessage(MSG_UNLOCK);
		}
	}

	/**
	 * Updates MobileState and notifies the monitor only when some view listens for moves.
	 */
	@Override
	public void handleUnlockMove(String label, int type, int value) {
		if (mInfoMonitor != null && mInfoMonitor.haveMoveView()) {
			MobileState.setMoveState(label, type, value);
			mInfoMonitor.sendMoveMsg();
		}

	}

	@Override
	public void handleUnlockMoveUp(String label, int type, int value) {
		if (mInfoMonitor != null && mInfoMonitor.haveMoveUpView()) {
			MobileState.setMoveUpState(label, type, value);
			mInfoMonitor.sendMoveUpMsg();
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleStateChange(Object obj, int type) {
		if (mInfoMonitor != null && mInfoMonitor.haveStateView()) {
			if (obj != null) {
				HashMap<String, Integer> stateList = (HashMap<String, Integer>) obj;
				Iterator<String> iter = stateList.keySet().iterator();
				if (iter != null) {
					boolean bFresh = false;
					while (iter.hasNext()) {
						String label = iter.next();
						if (label != null) {
							int labelState = stateList.get(label);
							if (handleState(label, labelState)) {
								bFresh = true;
							}
						}
					}
					if (bFresh) {
						mInfoMonitor.sendStateMsg();
					}

				}
			}
		}
	}

	@Override
	public void handleReached() {
		mUnlockCallback.handleReached();
	}

	private boolean handleState(String label, int type) {
		return MobileState.setState(label, type);
	}

	/** 有关于返回键 */
	public void handleBackPress() {
	}

	/** 监听到的变化（VarType）转给锁屏View */
	@Override
	public void onUpdateInfo(int infoType) {
		switch (infoType) {
		case VarType.CALL:
			callLockScreen(ACTION_MISSCOUNT);
			break;
		case VarType.SMS:
			callLockScreen(ACTION_UNREADCOUNT);
			break;
		case VarType.BATTERY_STATE:
			callLockScreen(ACTION_BATTERY_STATE);
			break;
		case VarType.BATTERY_LEVEL:
			callLockScreen(ACTION_BATTERY_LEVEL);
			break;
		case VarType.THEMEPREVIEW:
			callLockScreen(ACTION_THEMEPREVIEW);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScreenInfoChange(int infoType) {

		if (infoType == 109) {
			 resetLockView(false);

		}
	
	}

	private void addLockView(boolean ntf) {
		showLockView(ntf);

		if (mUnlockManager != null && mUnlockManager.getFlipPageView() != null) {
			showMusicView();
		}
	}

	/** 有关音乐的暂时不处理 */
	private void removeLockView() 
	{
		hideLockView();
		if (mUnlockManager != null && mUnlockManager.getFlipPageView() != null) {
			hideMusicView();
		}
	}

	private void hideMusicView() {}

	private void showMusicView() {
	}

	/**
	 * Builds the exit animation from the mEscAnimation setting. When the factory returns null,
	 * unLock goes straight to the IUnlockHandler.
	 */
	private void initExitAnimation() {
		int type = SettingData.getInstance().getAsInteger("mEscAnimation");
		mExitAnim = AnimationFactory.getExitAnimation(type, mContext);
		if (mExitAnim != null) {
			mExitAnim.setAnimationListener(this);
		}
	}

	/**
	 * Starts only when the root view has no animation attached, so a second unlock during the
	 * animation does not restart it; the first animation's end still completes the unlock.
	 */
	private void showExitAnimation() {
		if (mExitAnim != null && mRootView.getAnimation() == null) {
			mRootView.startAnimation(mExitAnim);
		}

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * The unlock completes only when the exit animation ends, with whatever mUnlockIntent holds at
	 * that moment.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		mUnlockCallback.handleUnlock(mUnlockIntent);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * For themes whose architecture value is not 11 and that do not need the activity, the target
	 * intent is first dispatched through KeyguardControl. After that, a widget unlock or a missing
	 * exit animation calls the IUnlockHandler at once, and any other case plays the exit animation
	 * and defers to onAnimationEnd.
	 */
	private void unLock() {
		if (mCurThemeData.getThemeArchitecture2Int() != 11) { // new theme
																// 协议版本
			if (!mCurThemeData.getNeedActivity() && mUnlockIntent != null) {
				KeyguardControl.getInstance().request(
						RequestId.REQUESTID_APPLICATION_INVOKE, 0, mUnlockIntent);
			}
		}
		if (mExitAnim != null
				&& (mUnlockIntent == null
						|| mUnlockIntent.mType != UnlockerPoint.UnlockIntent.UNLOCK_TYPE_WIDGET)) {
			showExitAnimation();
		} else {
			mUnlockCallback.handleUnlock(mUnlockIntent);
		}
	}

	@Override
	public void handleAppUnlock(Object obj) {
		Intent in = (Intent) obj;
		
		if (in != null) {

			String strTheme = in.getStringExtra("theme");

			LogUtil.d("LockScreenActivity", "onReceive theme=" + strTheme);
			if (strTheme != null) 
			{

				UnlockerPoint.UnlockIntent unlockIntent = null;
				
				int type = in.getIntExtra("type", 0);
				switch (type) {
				case 0:
					unlockIntent = null;
					break;
				case 1:
					String strAction = in.getStringExtra("action");
					unlockIntent = new UnlockerPoint.UnlockIntent(strAction);
					break;
				case 2:
					String pkgName = in.getStringExtra("pkgname");
					String className = in.getStringExtra("classname");
					unlockIntent = new UnlockerPoint.UnlockIntent(null, className, pkgName);
					break;
				case 3:
					Bundle bundle = in.getBundleExtra("shareIntent");
					Intent shareIntent = (Intent) bundle.get("shareIntent");
					if (shareIntent != null) {
						unlockIntent = new UnlockerPoint.UnlockIntent(
								UnlockerPoint.UnlockIntent.UNLOCK_TYPE_SHARE, shareIntent);
					}
					break;
				case 4:
					Bundle bundlePendingIntent = in.getBundleExtra("shareIntent");
					PendingIntent pendingIntent = (PendingIntent) bundlePendingIntent
							.get("shareIntent");
					if (pendingIntent != null) {
						unlockIntent = new UnlockerPoint.UnlockIntent(
								UnlockerPoint.UnlockIntent.UNLOCK_TYPE_PENDING_INTENT, pendingIntent);
					}
					break;
				default:
					break;
				}
				handleUnlock(unlockIntent);
			}
		}
	}

	@Override
	public void unlockGoLocker(Object obj) {
		Intent in = (Intent) obj;
		if (in != null) {
			String strTheme = in.getStringExtra("appname");
			if (strTheme != null) {
				if (strTheme.equalsIgnoreCase("gosms")) {
					SMSHide.setGoSmsClose(); // gosms 关闭
					handleUnlock(null);
				}
			}
		}
	}

	@Override
	public int getUnlockType() {
		return mUnlockIntent != null ? mUnlockIntent.mType : UnlockerPoint.UnlockIntent.UNLOCK_TYPE_NORMAL;
	}

	public boolean getIsOnWidgetView() {
		return mIsOnWidgetView;
	}

	public void setUnlockIntent(UnlockerPoint.UnlockIntent unlockIntent) {
		mUnlockIntent = unlockIntent;
	}

	public int getThemeVersion() {
		return mCurThemeData.getThemeVersion();
	}

	public boolean isSupportTransNavbar() {
		return mCurThemeData.ismIsSupportTransNavbar();
	}
	
	@SuppressLint("NewApi")
	private Map<String, Object> getInitmap() {

		SettingData settingdata = SettingData.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isdisplaydate",
				SettingData.getInstance().getAsBoolean(
						"mIsDisplayDate"));
		map.put("dateformat",
				SettingData.getInstance().getAsString("mDateFormat"));
		map.put("islocksound",
				SettingData.getInstance().getAsBoolean("mIsLockSound"));
		map.put("isunlocksound", SettingData.getInstance().get("mIsPlaySound"));
		map.put("isquake", SettingData.getInstance().getAsBoolean("mIsQuake"));
		map.put("istime24", mTime24);
		map.put("call", MobileState.sMissCount);
		map.put("sms", MobileState.sUnreadCount);
		map.put("batterystate", MobileState.sBatteryStateXML);
		map.put("batterylevel", MobileState.sBatteryLevel);
		map.put("lockbg",
				SettingData.getInstance().getAsInteger("mBgType"));
		map.put("isfullscreen",
				SettingData.getInstance().getAsBoolean("mIsFullScreen"));
		map.put("isportrait", true);

		// Forces DrawUtil to recompute its metrics against mContext before the size is read.
		DrawUtil.resetDensity(mContext); // --------》强制刷新
		int screenHeight = DrawUtil.getRealHeight();
		int screenWidth = DrawUtil.sWidthPixels;

		// If the cached size looks landscape, the real size is read again and the larger side
		// becomes the height, so themes always get portrait numbers. For example, 1920x1080
		// becomes width 1080 and height 1920. An error while reading the display keeps the cached
		// values.
		if (screenWidth >= screenHeight) {

			int width = screenWidth;
			int height = screenHeight;

			if (mContext != null) {
				try {
					// getRealSize includes system decoration areas; older SDKs fall back to
					// DisplayMetrics.
					if (Machine.s_IS_SDK_ABOVE_KITKAT) {
						WindowManager wm = (WindowManager) mContext
								.getSystemService(Context.WINDOW_SERVICE);
						Display disp = wm.getDefaultDisplay();
						Point realSize = new Point();
						disp.getRealSize(realSize);
						width = realSize.x;
						height = realSize.y;
					} else {
						DisplayMetrics disp = mContext.getResources()
								.getDisplayMetrics();
						width = disp.widthPixels;
						height = disp.heightPixels;
					}
				} catch (Exception e) {
				}
			}

			if (width > height) {
				int tempHeight = width;
				width = height;
				height = tempHeight;
			}

			map.put("screenheight", height);
			map.put("screenwidth", width);
		} else {
			map.put("screenheight", screenHeight);
			map.put("screenwidth", screenWidth);
		}
		map.put("statusbarheight",DrawUtil.sTopStatusHeight);
		map.put("navbarheight", DrawUtil.getNavBarHeight());
		map.put("isusenotifier", settingdata.getAsBoolean("mIsUseNotifier"));
		map.put("isusenotifierapp",
				settingdata.getAsBoolean("mIsUseNotifierApp"));
		map.put("isusenotifierschedual",
				settingdata.getAsBoolean("mIsUseNotifierSchedual"));
		map.put("isusenotifiersmsphone",
				settingdata.getAsBoolean("mIsUseNotifierSmsPhone"));
		map.put("isusenotifiernews", false);
		map.put("apparchitecture", 13);
		map.put("isusenotifierprivate",
				settingdata.getAsBoolean("privacy_protection"));
		map.put("bgtype", settingdata.getAsInteger("mBgType")); // 锁屏时默认选取背景

		map.put("isUseNofifierCleanUpMemory",
				settingdata.getAsBoolean("mIsUseNotifierCleanupMemory"));

		map.put("isNotifierLight",
				settingdata.getAsBoolean("light_screen"));

		return map;
	}

	/**
	 * Turns the system's NEXT_ALARM_FORMATTED text into an epoch time. It returns NONE_ALARM when
	 * the text is empty, ERROR when no pattern for the current 12/24-hour mode parses, and
	 * otherwise the parsed hour, minute and weekday placed on the current calendar.
	 */
	private long getAlarmTime() {
		long ret = ERROR;
		String nextAlarmFormattedStr = Settings.System.getString(
				mContext.getContentResolver(),
				Settings.System.NEXT_ALARM_FORMATTED);
		Calendar nextAlarmCal;
		if (TextUtils.isEmpty(nextAlarmFormattedStr)) {
			ret = NONE_ALARM;
		} else {
			boolean is24 = android.text.format.DateFormat
					.is24HourFormat(mContext);

			// 获取闹铃的时间信息
			boolean format24flag = false;
			nextAlarmCal = Calendar.getInstance();
			Calendar nextAlarmTempCal = Calendar.getInstance();

			if (is24) {

				for (int i = 0; i < TIME_FORMAT_24.length; ++i) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat(
								TIME_FORMAT_24[i]);
						Date date = sdf.parse(nextAlarmFormattedStr);
						nextAlarmTempCal.setTime(date);
						format24flag = true;
						break;
					} catch (ParseException e) {
						continue;
					}
				}
			} else {
				for (int i = 0; i < TIME_FORMAT_12.length; ++i) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat(
								TIME_FORMAT_12[i]);
						Date date = sdf.parse(nextAlarmFormattedStr);
						nextAlarmTempCal.setTime(date);
						format24flag = true;
						break;
					} catch (ParseException e) {
						continue;
					}
				}
			}

			if (!format24flag) {
				ret = ERROR;
			} else {

				// Only hour, minute and weekday come from the parsed date, and setting DAY_OF_WEEK
				// moves the calendar within the current week. For example, Mon 7:00 parsed on a
				// Wednesday lands on this week's Monday, which is past, so seven days are added.
				int FIELDS[] = { Calendar.HOUR_OF_DAY, Calendar.MINUTE,
						Calendar.DAY_OF_WEEK };

				for (int i = 0; i < FIELDS.length; ++i) {
					int value_temp = nextAlarmTempCal.get(FIELDS[i]);
					nextAlarmCal.set(FIELDS[i], value_temp);
				}
				// Seconds are cleared so the time falls on the minute that the alarm text names.
				nextAlarmCal.set(Calendar.SECOND, 0);

				if (nextAlarmCal.before(Calendar.getInstance())) {
					nextAlarmCal.add(Calendar.DATE, 7);
				}

				LogUtil.d("alarm", "看看成不成功："
						+ nextAlarmCal.toString());

				ret = nextAlarmCal.getTimeInMillis();
			}
		}
		return ret;
	}

	/**
	 * Runs on ThreadPoolUtils. It loads the default or theme background into the shared mBgBitMap
	 * only for SAMEAS_THEME when none is loaded yet, then posts MSG_SET_PASSWORD_BG so the bitmap
	 * is applied on the handler thread. The config and package are captured when the task is
	 * submitted.
	 */
	class LoadBgRunnable implements Runnable {
		boolean mIsDefault;
		String mPackageName;
		WallPaperConfig mConfig;

		public LoadBgRunnable(boolean isDefault, WallPaperConfig config, String packageName) {
			mIsDefault = isDefault;
			mPackageName = packageName;
			mConfig = config;
		}

		@Override
		public void run() {
			if (mBgBitMap == null) {
				if (mConfig != WallPaperConfig.CUSTOM) {

					if (mConfig == WallPaperConfig.SAMEAS_THEME) {
						if (mIsDefault == true) {
							mBgBitMap = BitmapManager.getInstance().getDefault(mContext);
						} else {
							mBgBitMap = BitmapManager.getInstance().getThemeBg(mContext, mPackageName);
						}
					}
				}
			}

			// Skipped once onDestroy has nulled the handler, so a late load does not touch a
			// destroyed screen.
			if(mMainHandle != null){
				mMainHandle.sendEmptyMessage(MSG_SET_PASSWORD_BG);
			}
		}
	}

}
