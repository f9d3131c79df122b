/*
 * Builds and runs a lock-screen root layout that stacks a moving background picture, a two-page
 * pager (content page at index 0, left page at index 1), optional first-lock tips and a
 * translucent dimming mask, in that z-order. Wallpaper choice runs on a worker thread driven by
 * shared-preference auto-change settings; the worker blurs the chosen bitmap, hands both to the
 * picture view and posts the address/story text to a main-thread handler for the left page.
 * Lifecycle and monitor bundles fan out to the content view, the left view and LifeCycleHandle.
 * Screen on/off broadcasts, touches and a 15-second idle timer start and stop the background
 * animation and show or hide the mask.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.function.main.wallpaper.local.LocalWallpaperBean;
import com.brivario.diarylocker.function.main.wallpaper.local.WallpaperLocalManager;
import com.brivario.diarylocker.function.service.DiaryWallpaperDataRequest;
import com.brivario.diarylocker.keyguard.defaulttheme.AlphaEvent;
import com.brivario.diarylocker.keyguard.defaulttheme.ClickEvent;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.keyguard.defaulttheme.LockConfig;
import com.brivario.diarylocker.keyguard.defaulttheme.abtest.ABTest;
import com.brivario.diarylocker.keyguard.defaulttheme.view.util.ViewHelper;
import com.brivario.diarylocker.keyguard.setting.SettingConsts;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.utils.KeyguardUtil;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.BitmapManager;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RootView extends FrameLayout implements ILockView,
        ViewPager.OnPageChangeListener , UseLockInterfase.CmDialogListener {
    /**
     * Message codes read by mHandler: MSG_MOVE carries a {address, story} array for the left page,
     * MSG_TOAST shows a short text and MSG_STOP_MOVE detaches the pager and stops the background
     * animation.
     */
    private static final int MSG_MOVE = 1;
    private static final int MSG_TOAST = 2;
    private static final int MSG_STOP_MOVE = 3;

    private LockLeftView mLockLeftView;
    private PictureView mBgView;

    private List<View> mViewList;
    private RewiteViewPager mViewPager;
    private ContentView mContentView;
    private FirstTipsView mFirstTipsView;
    private SharedPreferences mSharedPreferences;
    private IndicatorView mIndicatorView;

    /**
     * Shared across instances; initView stores the A/B result here, and 0 puts the content view
     * straight into this layout while any other value builds the pager.
     */
    public static int sAorB = 0;
    public static final int DEFAULT_BG = R.raw.big1;
    public static final int DEFAULT_AORB = 0;

    public int mPreRandomNum = -1;
    /**
     * Lets getRandomWallpaer return the first list entry once, when the diary data was updated and
     * the current theme differs from that entry; it is cleared the first time that case is taken.
     */
    private boolean mIsFirstRandom = true;
    private ImageView mTransImageView;
    private static final int STOP_ANIM_TRANSLETE = 100;
    /**
     * Bound to the main looper so the idle timer can touch views; the stop message shows the
     * dimming mask and freezes the background, and any other message is left unhandled by
     * returning false.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == STOP_ANIM_TRANSLETE) {
                if (mTransImageView != null) {
                    mTransImageView.setVisibility(View.VISIBLE);
                }
                stopTranslate();
                return true;
            }
            return false;
        }
    });
    /**
     * Idle delay in milliseconds: 15 * 1000 = 15000, so the background stops 15 s after the last
     * touch.
     */
    long DenyTime = 15 * 1000;
    private BroadcastReceiver mGOLockReceiver = null;
    /**
     * Posted by startSleepTask; it only sends the stop message so the view work happens in the
     * handler above.
     */
    Runnable sleepWindowTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(STOP_ANIM_TRANSLETE);
        }
    };
    /**
     * Usable lock area set in onStart: full screen keeps the whole height, otherwise the status
     * bar is taken off, e.g. 1280 - 50 = 1230.
     */
    public static int sRealWidth;
    public static int sRealHeight;

    /**
     * 静态内部类
     */
    public static class ConstValus {
        public static boolean sIsDisplayDate = false;
        public static String sDateFormat = "default";
        public static boolean sIsLockSound = false;
        public static boolean sIsUnlockSound = false;
        public static boolean sIsQuake = true;
        public static int sIsTime24 = 1;
        public static int sCall = 0;
        public static int sSms = 0;
        public static int sBatteryState = 0;
        public static int sBatteryLevel = 0;
        public static int sLockBg = 0;
        public static boolean sIsFullscreen = false;
        public static boolean sIsPortrait = true;
        public static int sScreenHeight = 1280;
        public static int sScreenContentHeight = 1280;
        public static int sScreenWidth = 720;
        public static int sStatusbarHeight = 25;
        public static int sNavbarHeight = 50;
        public static int sChannelNumber = 200;
        public static boolean sIsChinaChannel = false;
        public static boolean sIsUseNotifier = true;
        public static boolean sIsUseNotifierApp = true;
        public static boolean sIsUseNotifierSchedual = true;
        public static boolean sIsUseNotifierSmsphone = true;
        public static boolean sIsUseNotifierNews = true;
        public static int sAppArchitecture = 12;
        public static boolean sIsUseNotifierPrivate = false;
        public static int sBgType = 0;
        public static boolean sIsUseNofifierCleanUpMemory = true;
        public static boolean sIsNotifierLight = true;
        public static HashMap<String, Object> sWallPaperMap = null;

        /**
         * Copies every listed key out of the map; each boolean and integer key must be present
         * with the matching boxed type, since the cast and unboxing throw on a missing or mistyped
         * value. A null map leaves all defaults untouched.
         */
        public static void init(Map<String, Object> bundle) {
            if (bundle != null) {
                long starttime = System.currentTimeMillis();
                sIsDisplayDate = (Boolean) bundle.get("isdisplaydate");
                sDateFormat = (String) bundle.get("dateformat");
                sIsLockSound = (Boolean) bundle.get("islocksound");
                sIsUnlockSound = (Boolean) bundle.get("isunlocksound");
                sIsQuake = (Boolean) bundle.get("isquake");
                sIsTime24 = (Integer) bundle.get("istime24");
                sCall = (Integer) bundle.get("call");
                sSms = (Integer) bundle.get("sms");
                sBatteryState = (Integer) bundle.get("batterystate");
                sBatteryLevel = (Integer) bundle.get("batterylevel");
                sLockBg = (Integer) bundle.get("lockbg");
                sIsFullscreen = (Boolean) bundle.get("isfullscreen");
                sIsPortrait = (Boolean) bundle.get("isportrait");
                sScreenHeight = (Integer) bundle.get("screenheight");
                sScreenWidth = (Integer) bundle.get("screenwidth");
                sStatusbarHeight = (Integer) bundle.get("statusbarheight");
                sNavbarHeight = (Integer) bundle.get("navbarheight");
                sChannelNumber = (Integer) bundle.get("channelnumber");
                sIsChinaChannel = (Boolean) bundle.get("ischinachannel");
                sIsUseNotifier = (Boolean) bundle.get("isusenotifier");
                sIsUseNotifierApp = (Boolean) bundle.get("isusenotifierapp");
                sIsUseNotifierSchedual = (Boolean) bundle.get("isusenotifierschedual");
                sIsUseNotifierSmsphone = (Boolean) bundle.get("isusenotifiersmsphone");
                sIsUseNotifierNews = (Boolean) bundle.get("isusenotifiernews");
                sAppArchitecture = (Integer) bundle.get("apparchitecture");
                sIsUseNotifierPrivate = (Boolean) bundle.get("isusenotifierprivate");
                sBgType = (Integer) bundle.get("bgtype");
                sIsUseNofifierCleanUpMemory = (Boolean) bundle.get("isUseNofifierCleanUpMemory");
                sIsNotifierLight = (Boolean) bundle.get("isNotifierLight");
                // The wallpaper map is only replaced when the key is present, so an absent entry
                // keeps whatever map an earlier call stored.
                Object mapObject = bundle.get("wallPaperMap");
            if (mapObject != null) {
                sWallPaperMap = (HashMap<String, Object>) mapObject;
                }

                // Full screen or API 19+ lays content under the status bar, so the content height
                // is the full height; otherwise the bar is subtracted, e.g. 1280 - 25 = 1255.
                if (sIsFullscreen||Build.VERSION.SDK_INT>=19) {
                    sScreenContentHeight = sScreenHeight;
                } else {
                    sScreenContentHeight = sScreenHeight - sStatusbarHeight;
                }
            }
        }
    }
    /**
     * The plain and XML constructors build a non-preview lock, whose pager is attached only when
     * the screen turns on.
     */
    public RootView(Context context) {
        super(context);
        init(false);
    }

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(false);
	}

    /**
     * With isPreview true the pager is attached and the background animation started at once,
     * without waiting for a screen-on broadcast.
     */
    public RootView(Context context,boolean isPreview) {
        super(context);
        init(isPreview);
    }

   @SuppressLint("NewApi")
   public void init(boolean isPreview) {
       DisplayMetrics dm = getResources().getDisplayMetrics();
       Global.sScreenWidth = dm.widthPixels; // 实际屏幕宽度
       Global.sScreenHeight =  dm.heightPixels;
       Global.sDisplayHeight = dm.heightPixels; // 屏幕物理高度
       // On KitKat and later the real display size includes the navigation bar, so its height is
       // the difference from the metrics height, e.g. 1920 - 1794 = 126; Global.sScreenHeight
       // keeps the metrics height.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
           WindowManager wm = (WindowManager) getContext()
                   .getSystemService(Context.WINDOW_SERVICE);
           Display display = wm.getDefaultDisplay();
           Point point = new Point();
           display.getRealSize(point);
           Global.sScreenWidth = point.x; // 屏幕宽度
           Global.sDisplayHeight = point.y; // 屏幕高度
           Global.sNavBarHeight = point.y - dm.heightPixels; // 导航栏高度
       }
       Global.setScale(getContext()); // 初始化scale
       Global.getStatusBarHeight(getContext()); // 初始化 statusbar高度
        initView(isPreview);
        sfApplication.globalRegisterEvent(this);
   }

    /**
     * Order matters: the background goes in first so later children draw over it, and the mask is
     * added last so it covers everything when shown.
     */
    private void initView(boolean isPreview) {
        Constant.initMetrics(getContext());

        mBgView = new PictureView(getContext());
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Auto-change defaults to on; only the hourly frequency is decided here, and every other
        // setting loads the saved or default wallpaper.
        if (mSharedPreferences.getBoolean("mIsAuto_change_switch", true)) {
            if (mSharedPreferences.getInt("mIsAuto_change_frequence", 0) == SettingConsts.FREQUENCE_EVERY_HOUR) {
                String preTime = mSharedPreferences.getString("mIsAuto_change_frequence_time_value", "");
                // Both times pass through the same seconds-precision pattern before comparing,
                // e.g. stored 10:00:00 and now 11:00:00 give 3,600,000 ms, which meets the
                // one-hour limit and picks a new random wallpaper whose time is then stored.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String nowTime = sdf.format(new Date());
                if (preTime != null && !"".equals(preTime)) {
                    try {
                        if (sdf.parse(nowTime).getTime() - sdf.parse(preTime).getTime() >= 60 * 60 * 1000) {
                            loadMoveBg(false);
                            mSharedPreferences.edit().putString("mIsAuto_change_frequence_time_value", nowTime).commit();
                        } else {
                            loadMoveBg(true);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        loadMoveBg(true);
                    }
                }
            } else {
                loadMoveBg(true);
            }
        } else {
            loadMoveBg(true);
        }
        addView(mBgView);
        sAorB = ABTest.getRandomAorB(getContext(), "abtest_data");

        // The value is set to 1 here whatever the A/B call returned, so the pager branch below is
        // the one that runs.
        sAorB = 1;
        if (sAorB == 0) {
            mContentView = new ContentView(getContext(),this);
            addView(mContentView);
        } else {
            mContentView = new ContentView(getContext(),this);
            // On the first build the indicator does not exist yet, so the pager starts with
            // isFirst true.
            boolean isFirst = true;
            if (mIndicatorView != null) {
                if (mIndicatorView.getIndex() == 0) {
                    isFirst = true;
                } else {
                    isFirst = false;
                }
            }
            mViewPager = new RewiteViewPager(getContext(), isFirst);
            mViewPager.setOnPageChangeListener(this);
            mViewList = new ArrayList<View>();
            // The left page gets the pager so it can act on it; its list position (index 1) is
            // what onPageScrolled checks.
            mLockLeftView = new LockLeftView(getContext(),mViewPager);
            mViewList.add(mContentView);
            mViewList.add(mLockLeftView);
            ViewPageAdapter viewPageAdapter = new ViewPageAdapter();
            mViewPager.setAdapter(viewPageAdapter);

            // A non-preview lock leaves the pager detached here; the screen-on receiver attaches
            // it.
            if (isPreview) {
                addView(mViewPager);
                applyTranslate();
            }

            // Created hidden and only used for its page index, which onPageSelected sets and the
            // alpha event and initView read.
            mIndicatorView = new IndicatorView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    Global.dip2px(10f));
            params.gravity = Gravity.BOTTOM;
            // Keeps the bar 16 dp above the navigation bar, e.g. a 126 px bar plus 16 dp.
            params.bottomMargin = Global.sNavBarHeight + Global.dip2px(16f);
            mIndicatorView.setVisibility(View.GONE);
        }


        // Tips are shown while the first_lock setting is true; screen-off removes them and
        // screen-on re-adds them under the same check.
        if (SettingData.getInstance().getAsBoolean("first_lock")) {
            mFirstTipsView = new FirstTipsView(getContext());
            addView(mFirstTipsView);
        }

        // 背景停止动画时显示的遮罩
        mTransImageView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The mask is a translucent black layer, kept GONE until the idle timer fires and hidden
        // again on the next touch.
        mTransImageView.setBackgroundColor(Color.parseColor("#7c000000"));
        addView(mTransImageView, params);
        mTransImageView.setVisibility(View.GONE);
        createGOLockReceiver();
    }
    /**
     * A new receiver is made only when none exists, but registration happens on every call, so
     * each call needs a matching unregister.
     */
    private void createGOLockReceiver() {
        if (mGOLockReceiver == null)
            mGOLockReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        String action = intent.getAction();
                        // Screen on re-adds the pager and tips that SCREEN_OFF removed (a lock
                        // built with the screen off still holds them) and restarts the background
                        // animation.
                        if (Intent.ACTION_SCREEN_ON.equals(action)) {

                            applyTranslate();

                            if (mViewPager != null && mViewPager.getParent() == null) {
                                addView(mViewPager);
                            }
                            if (SettingData.getInstance().getAsBoolean(
                                    "first_lock")) {
                                if (mFirstTipsView != null && mFirstTipsView.getParent() == null) {
                                    addView(mFirstTipsView);
                                }
                            }
                            // With the every-screen-on frequency each screen-on also starts a
                            // random wallpaper load.
                            if (mSharedPreferences.getBoolean("mIsAuto_change_switch", true)) {
                                if (mSharedPreferences.getInt("mIsAuto_change_frequence", 0) == SettingConsts.FREQUENCE_EVERY_LIGHT) {
                                    loadMoveBg(false);
                                }
                            }
                        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                            // Screen off detaches the tips and pager and stops the animation so
                            // nothing moves while the display is dark.
                            if (mFirstTipsView != null) {
                                removeView(mFirstTipsView);
                            }
                            if (mViewPager != null) {
                                removeView(mViewPager);
                            }
                            stopTranslate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };

        // Screen on/off broadcasts are only delivered to receivers registered at runtime, so the
        // filter is registered on the view's context here.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        getContext().registerReceiver(mGOLockReceiver, filter);
    }
    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException; the catch
     * keeps a second call from crashing onDestroy.
     */
    private void unRegisterReceiver() {
        try {
            if (mGOLockReceiver != null)
                getContext().unregisterReceiver(mGOLockReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Removing before posting restarts the 15 s count on each touch instead of stacking several
     * pending stop tasks.
     */
    void startSleepTask() {
        handler.removeCallbacks(sleepWindowTask);
        handler.postDelayed(sleepWindowTask, DenyTime);
    }

    void stopSleepTask() {
        handler.removeCallbacks(sleepWindowTask);
    }
    /**
     * Both methods only switch the picture view's state and do nothing before mBgView exists.
     */
    public void applyTranslate() {
        if (mBgView != null) {
            mBgView.setState(PictureView.STATE_TRANSLATE);
        }
    }
    public void stopTranslate() {
        if (mBgView != null) {
            mBgView.setState(PictureView.STATE_NORMAL_MAX);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTransImageView != null) {
            mTransImageView.setVisibility(View.GONE);
        }

        applyTranslate();
        startSleepTask();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMonitor(Bundle bundle) {
        if (bundle != null) {
            String eType = bundle.getString("type");
            if (eType.equals("call")) {
                int param = bundle.getInt("param");
                LockConfig.sLockerSettingBean.setmCallInt(param);
            } else if (eType.equals("sms")) {
                int param = bundle.getInt("param");
                LockConfig.sLockerSettingBean.setmSMSInt(param);
            } else if (eType.equals("batterystate")) {
                int param = bundle.getInt("param");
                LockConfig.sLockerSettingBean.setmBatteryStateInt(param);
                ConstValus.sBatteryState = param;
            } else if (eType.equals("batterylevel")) {
                int param = bundle.getInt("param");
                LockConfig.sLockerSettingBean.setmBatteryLevelInt(param);
                ConstValus.sBatteryLevel = param;
            }
            if (mContentView != null) {
                mContentView.onMonitor(bundle);
            }
            if (mLockLeftView != null) {
                mLockLeftView.onMonitor(bundle);
            }
            LifeCycleHandle.onMonitor(this, bundle);
        }
    }

    @Override
    public void onStart(Bundle b) {
        LogUtil.i("RootView", "onStart b=" + b);
        setVisibility(View.VISIBLE);
        if (b != null) {
            LockConfig.sLockerSettingBean.setmIsDisplayDate(b
                    .getBoolean("isdisplaydate"));
            LockConfig.sLockerSettingBean.setmDateFormatStr(b
                    .getString("dateformat"));
            LockConfig.sLockerSettingBean.setmIslocksound(b
                    .getBoolean("islocksound"));
            LockConfig.sLockerSettingBean.setmIsunlocksound(b
                    .getBoolean("isunlocksound"));
            LockConfig.sLockerSettingBean
                    .setmThemeNameStr(b.getString("name"));
            LockConfig.sLockerSettingBean.setmIsquake(b.getBoolean("isquake"));
            LockConfig.sLockerSettingBean.setmTime24Int(b.getInt("istime24"));
            LockConfig.sLockerSettingBean.setmCallInt(b.getInt("call"));
            LockConfig.sLockerSettingBean.setmSMSInt(b.getInt("sms"));
            LockConfig.sLockerSettingBean.setmBatteryStateInt(b
                    .getInt("batterystate"));
            LockConfig.sLockerSettingBean.setmBatteryLevelInt(b
                    .getInt("batterylevel"));
            LockConfig.sLockerSettingBean.setmLockBGInt(b.getInt("lockbg"));
            LockConfig.sLockerSettingBean.setmIsFullScreen(b.getBoolean("isfullscreen"));
            LockConfig.sLockerSettingBean.setmMusicModeInt(b.getInt("musicmode", 1));

            if (LockConfig.sLockerSettingBean.ismIsFullScreen()) {
                sRealWidth = Global.sScreenWidth;
                sRealHeight = Global.sScreenHeight;
            } else {
                sRealWidth = Global.sScreenWidth;
                sRealHeight = Global.sScreenHeight - Global.statusBarHeight;
            }
            LogUtil.i("RootView", "X=" + sRealWidth + " , Y=" + sRealHeight);
            if (mContentView != null) {
                mContentView.onStart(b);
            }
            if (mLockLeftView != null) {
                mLockLeftView.onStart(b);
            }
            LifeCycleHandle.onStart(this, b);
        }
    }

    @Override
    public void onResume() {
        Constant.sScroonOn = true;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
        if (mContentView != null) {
            mContentView.onResume();
        }
        if (mLockLeftView != null) {
            mLockLeftView.onResume();
        }
        LifeCycleHandle.onResume(this);
    }

    @Override
    public void onPause() {
        Constant.sScroonOn = false;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
        if (mContentView != null) {
            mContentView.onPause();
        }
        if (mLockLeftView != null) {
            mLockLeftView.onPause();
        }
        LifeCycleHandle.onPause(this);
        stopTranslate();
        stopSleepTask();

    }

    @Override
    public void onStop() {
        LogUtil.i("RootView", "onStop");
        if (mContentView != null) {
            mContentView.onStop();
        }
        if (mLockLeftView != null) {
            mLockLeftView.onStop();
        }
        LifeCycleHandle.onStop(this);
        stopTranslate();
    }

    @Override
    public void onDestroy() {
        LogUtil.i("RootView", "onDestroy");
        if (mTransImageView != null) {
            removeView(mTransImageView);
            mTransImageView = null;
        }

        unRegisterReceiver();
        mGOLockReceiver = null;
        // interrupt only sets a flag; the loader's body does not check it, so a loader can still
        // finish after this point.
        if (mLoadDrawableThread != null) {
            try {
                mLoadDrawableThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLoadDrawableThread = null;
        }
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            removeView(mViewPager);
            mViewPager = null;
        }
        if (mViewList != null) {
            mViewList.clear();
        }
        if (mContentView != null) {
            mContentView.onDestroy();
        }
        if (mLockLeftView != null) {
            mLockLeftView.onDestroy();
        }
        // With mHandler null a loader that finishes late skips its MSG_MOVE post.
        mHandler = null;
        BitmapManager.getInstance().recyleAllBitmap();
        LifeCycleHandle.onDestroy(this);

        sfApplication.globalUnRegisterEvent(this);
    }

    /**
     * Applies the blur alpha only while the content page is current (or no indicator exists); an
     * alpha of 0.5 gives 250 * 0.5 = 125.
     */
    public void onEventMainThread(final AlphaEvent event) {
        if (event != null) {
            final float alpha = event.getAlpha();
            boolean isFirst = true;
            if (mIndicatorView != null) {
                if (mIndicatorView.getIndex() == 0) {
                    isFirst = true;
                } else {
                    isFirst = false;
                }
            }
            if (mBgView != null) {
                if (isFirst) {
                    mBgView.setGaussBgAlpha((int) (250 * alpha));
                }
            }
        }
    }

    /**
     * The change-theme click loads a random wallpaper different from the current one.
     */
    public void onEventMainThread(final ClickEvent event) {
        if (event != null) {
            if (event.getClick() == ClickEvent.CLICK_CHANGE_THEME) {
                // Runs a random load on a new worker thread, so the change appears once decoding
                // and blurring finish.
                loadMoveBg(false);
            }
        }
    }

    /**
     * Each call starts a new worker thread and keeps only the latest in mLoadDrawableThread.
     * isDefault false picks a random wallpaper different from the current one; true follows the
     * auto-change settings and the saved theme. Address and story start from string resources and
     * are replaced only when a wallpaper bean is found.
     */
    public void loadMoveBg(final boolean isDefault) {
        mLoadDrawableThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String bgAddress = sfApplication.getAppContext().getResources().getString(R.string.local_name_one);
                String bgStory = sfApplication.getAppContext().getResources().getString(R.string.local_story_one);
                Bitmap bgBitmap = null;
                if (isDefault) {
                    if (mSharedPreferences.getBoolean("mIsAuto_change_switch", true)) {
                        // Daily mode: from 06:00 local time the first load of the day may switch
                        // wallpaper; before 06:00 the saved theme is kept.
                        if (mSharedPreferences.getInt("mIsAuto_change_frequence", 0) == SettingConsts.FREQUENCE_EVERY_DAY) {
                            Date date = new Date();
                            int dateTime = date.getHours();
                            boolean isLoad = mSharedPreferences
                                    .getBoolean("mIsAuto_change_frequence_day_isload", false);
                            boolean isUpdateRandom = mSharedPreferences
                                    .getBoolean("mIsAuto_change_frequence_day_isupdate_random", true);
                            if (dateTime >= 6) {
                                // After a diary data update the first list entry becomes the
                                // theme, and the isload flag is stored so later loads that day
                                // take another branch.
                                if (DiaryWallpaperDataRequest.mIsDiaryUpdate && !isLoad) {
                                    List<LocalWallpaperBean> dataList = WallpaperLocalManager.getIntance(getContext()).getLocalWallpaperList();
                                    if (dataList != null && dataList.size() > 0) {
                                        LocalWallpaperBean bean = dataList.get(0);
                                        if (bean != null) {
                                            bgAddress = bean.getmAddress();
                                            bgStory = bean.getmStory();
                                            bgBitmap = decodeBitmap(bean.getmIcoLocalPath(), 1);
                                            KeyguardUtil.setCurrentTheme(getContext(), bean.getmRId());
                                        }
                                    }
                                    mSharedPreferences.edit().putBoolean("mIsAuto_change_frequence_day_isload", true).commit();
                                } else if (!isLoad && !isUpdateRandom) {
                                    LocalWallpaperBean bean = getRandomWallpaer();
                                    if (bean != null) {
                                        bgAddress = bean.getmAddress();
                                        bgStory = bean.getmStory();
                                        bgBitmap = decodeBitmap(bean.getmIcoLocalPath(), 1);
                                        KeyguardUtil.setCurrentTheme(getContext(), bean.getmRId());
                                    }
                                    mSharedPreferences.edit().putBoolean("mIsAuto_change_frequence_day_isupdate_random", true).commit();
                                } else {
                                    // Fallback chain: no saved id, an id not in the list, or a
                                    // file that fails to decode all end in the bundled raw image.
                                    String wallPaperId = KeyguardUtil.getCurrentTheme(getContext());
                                    if (wallPaperId != null && !"".equals(wallPaperId)) {
                                        LocalWallpaperBean bean = getSelectBean(wallPaperId);
                                        if (bean != null) {
                                            bgAddress = bean.getmAddress();
                                            bgStory = bean.getmStory();
                                            bgBitmap = decodeBitmap(bean.getmIcoLocalPath(), 1);
                                            if (bgBitmap == null) {
                                                InputStream is = getResources().openRawResource(R.raw.big1);
                                                bgBitmap = BitmapFactory.decodeStream(is);
                                            }
                                        } else {
                                            InputStream is = getResources().openRawResource(R.raw.big1);
                                            bgBitmap = BitmapFactory.decodeStream(is);
                                        }
                                    } else {
                                        InputStream is = getResources().openRawResource(R.raw.big1);
                                        bgBitmap = BitmapFactory.decodeStream(is);
                                    }
                                }
                            } else {
                                String wallPaperId = KeyguardUtil.getCurrentTheme(getContext());
                                if (wallPaperId != null && !"".equals(wallPaperId)) {
                                    LocalWallpaperBean bean = getSelectBean(wallPaperId);
                                    if (bean != null) {
                                        bgAddress = bean.getmAddress();
                                        bgStory = bean.getmStory();
                                        bgBitmap = decodeBitmap(bean.getmIcoLocalPath(), 1);
                                        if (bgBitmap == null) {
                                            InputStream is = getResources().openRawResource(R.raw.big1);
                                            bgBitmap = BitmapFactory.decodeStream(is);
                                        }
                                    } else {
                                        InputStream is = getResources().openRawResource(R.raw.big1);
                                        bgBitmap = BitmapFactory.decodeStream(is);
                                    }
                                } else {
                                    InputStream is = getResources().openRawResource(R.raw.big1);
                                    bgBitmap = BitmapFactory.decodeStream(is);
                                }
                            }

                        } else {
                            // In these branches a file that fails to decode leaves bgBitmap null,
                            // and the final step then changes nothing.
                            String wallPaperId = KeyguardUtil.getCurrentTheme(getContext());
                            if (wallPaperId != null && !"".equals(wallPaperId)) {
                                LocalWallpaperBean bean = getSelectBean(wallPaperId);
                                if (bean != null) {
                                    bgAddress = bean.getmAddress();
                                    bgStory = bean.getmStory();
                                    bgBitmap = decodeBitmap(bean.getmIcoLocalPath(), 1);
                                } else {
                                    InputStream is = getResources().openRawResource(R.raw.big1);
                                    bgBitmap = BitmapFactory.decodeStream(is);
                                }
                            } else {
                                InputStream is = getResources().openRawResource(R.raw.big1);
                                bgBitmap = BitmapFactory.decodeStream(is);
                            }
                        }
                    } else {
                        String wallPaperId = KeyguardUtil.getCurrentTheme(getContext());
                        if (wallPaperId != null && !"".equals(wallPaperId)) {
                            LocalWallpaperBean bean = getSelectBean(wallPaperId);
                            if (bean != null) {
                                bgAddress = bean.getmAddress();
                                bgStory = bean.getmStory();
                                bgBitmap = decodeBitmap(bean.getmIcoLocalPath(), 1);
                            } else {
                                InputStream is = getResources().openRawResource(R.raw.big1);
                                bgBitmap = BitmapFactory.decodeStream(is);
                            }
                        } else {
                            InputStream is = getResources().openRawResource(R.raw.big1);
                            bgBitmap = BitmapFactory.decodeStream(is);
                        }
                    }
                } else {
                    // The random pick also becomes the saved theme, so later default loads reuse
                    // it.
                    LocalWallpaperBean bean = getRandomWallpaer();
                    if (bean != null) {
                        bgAddress = bean.getmAddress();
                        bgStory = bean.getmStory();
                        bgBitmap = decodeBitmap(bean.getmIcoLocalPath(), 1);
                        KeyguardUtil.setCurrentTheme(getContext(), bean.getmRId());
                    }
                }
                // The blurred copy uses radius 16; the picture view receives the sharp and blurred
                // bitmaps together, then the text goes to the main thread through mHandler.
                if (bgBitmap != null) {
                    Bitmap bgGaussBitmap = BitmapManager.getGaussinaBlur(getContext(),
                            bgBitmap, 16, true);
                    if (mBgView != null) {
                        mBgView.setPicture(bgBitmap, bgGaussBitmap, true);
                    }

                    Message msg = new Message();
                    msg.what = MSG_MOVE;
                    msg.obj = new String[]{bgAddress, bgStory};
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
        mLoadDrawableThread.start();
    }

    /**
     * Returns null for an empty list. With no saved theme any index can be chosen; with one, the
     * first entry is returned once after a diary update, otherwise indexes are drawn until the id
     * differs. A one-item list keeps index 0 even when it is the current theme.
     */
    private LocalWallpaperBean getRandomWallpaer() {
        LocalWallpaperBean bean = null;
        List<LocalWallpaperBean> dataList = WallpaperLocalManager.getIntance(getContext()).getLocalWallpaperList();
        int n = 0;
        if (dataList != null && dataList.size() > 0) {
            String wallPaperId = KeyguardUtil.getCurrentTheme(getContext());
            if (wallPaperId != null && !"".equals(wallPaperId)) {
                if (!wallPaperId.equals(dataList.get(0).getmRId()) && mIsFirstRandom
                        && DiaryWallpaperDataRequest.mIsDiaryUpdate) {
                    n = 0;
                    mIsFirstRandom = false;
                } else if (dataList.size() > 1) {
                    // 随机选一张与当前不同的壁纸
                    do {
                        n = getRandomNum(dataList.size());
                    } while (wallPaperId.equals(dataList.get(n).getmRId()));
                }
            } else {
                n = getRandomNum(dataList.size());
            }
            bean = dataList.get(n);
        }
        return bean;
    }

    /**
     * Math.random is in [0, 1), so the result is 0 to listSize - 1, e.g. 0.99 * 4 = 3.96 truncates
     * to 3.
     */
    private int getRandomNum(int listSize) {
        return (int) (Math.random() * listSize);
    }

    /**
     * Linear search for the first entry whose id matches, skipping null entries; null when the
     * list is empty or no entry matches.
     */
    private LocalWallpaperBean getSelectBean(String themeId) {
        LocalWallpaperBean bean = null;
        List<LocalWallpaperBean> dataList = WallpaperLocalManager.getIntance(getContext()).getLocalWallpaperList();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                LocalWallpaperBean temp = dataList.get(i);
                if (temp != null) {
                    if (themeId.equals(temp.getmRId())) {
                        bean = temp;
                        break;
                    }
                }
            }
        }
        return bean;
    }

    /**
     * Required by ILockView; this layout does nothing on show.
     */
    @Override
    public void show(int type) {

    }

    /**
     * Pages come straight from mViewList; instantiateItem adds the page view itself and returns it
     * as the key, so isViewFromObject compares identity.
     */
    final class ViewPageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The size check keeps a destroy call from indexing past a list that onDestroy has
            // already cleared.
            if (position < mViewList.size()) {
                ((ViewPager) container).removeView(mViewList.get(position));
            }

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        LogUtil.d("onPageScrolled", "arg0:" + position + " arg1:"
                + positionOffset + " arg2:" + positionOffsetPixels);
        if (mBgView != null) {
            if (position == 0) {
                mBgView.setGaussBgAlpha((int) (255 * positionOffset));
            }
        }
        if (mContentView != null) {
            if (position == 1) {
                if (positionOffset > 0.7) {
                    float f = (positionOffset - 0.7f) * 3.33f;
                    ViewHelper.setAlpha(mContentView, f);
                } else {
                    ViewHelper.setAlpha(mContentView, 0);
                }
            } else {
                ViewHelper.setAlpha(mContentView, 1);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The stored index is what the alpha event and initView use to tell whether the content
        // page is showing.
        mIndicatorView.setIndex(position);
    }

    /**
     * Latest wallpaper loader thread, interrupted and dropped in onDestroy.
     */
    Thread mLoadDrawableThread;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view, which
     * is where MSG_MOVE updates the left page's text.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_MOVE) {
                String[] bgInfo = (String[]) msg.obj;
                // Only a non-empty array is used; the loader always sends two entries, address
                // then story.
                if (bgInfo != null && bgInfo.length > 0) {
                    if (mLockLeftView != null) {
                        mLockLeftView.setBgInfo(bgInfo[0], bgInfo[1]);
                    }
                }
            } else if (msg.what == MSG_TOAST) {
                Toast.makeText(getContext(), "no more wallpaper...", Toast.LENGTH_SHORT).show();
            } else if (msg.what == MSG_STOP_MOVE) {
                if (mViewPager != null) {
                    removeView(mViewPager);
                }
                stopTranslate();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Decodes the file with default options; BitmapFactory returns null when the file cannot be
     * decoded, which callers check before using the result.
     */
    public Bitmap decodeBitmap(String filePath, int inSampleSizes) {
        return BitmapFactory.decodeFile(filePath);
    }
}
