/*
 * Shows a full-screen loading overlay above the lock screen while a theme preview is prepared, and
 * removes it afterwards. showLoading() works out portrait screen bounds, builds a
 * LockerLoadingView and adds it to the WindowManager with this manager registered as its
 * LockerLoadingCallBack. Through that callback, ready() sends the theme-initialization broadcast
 * and destoryLoadingView() removes the overlay. exitLoading() only asks the view to finish through
 * callLoadingDone(). mIsShowing stops a second show from adding another window until exit() clears
 * it.
 */
package com.brivario.diarylocker.keyguard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.brivario.diarylocker.utils.KeyguardUtil;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.DrawUtil;
import com.brivario.diarylocker.utils.process.Machine;

public class PreviewLoadingManager implements LockerLoadingCallBack {

    public final static int SYSTEM_UI_FLAG_SHOW_FULLSCREEN_4 = 4;

    public final static int SYSTEM_UI_FLAG_SHOW_FULLSCREEN_41 = 8;

    private Context mAppContext;

    private static PreviewLoadingManager sPreviewLoadingManager = null; // 单例

    public static boolean sIsPreviewMode = false; // 是否是预览模式

    private WindowManager.LayoutParams mRootViewParams;

    private WindowManager mWindowManager;

    /**
     * Portrait width and height of the screen; these defaults are overwritten in showLoadingView()
     * before the window is sized.
     */
    private int mScreenWidth = 480;

    private int mScreenHeight = 800;

    private LayoutInflater mLayoutInflater = null;

    /**
     * True from showLoadingView() until exit(); it keeps the overlay from being added twice.
     */
    private boolean mIsShowing = false;

    private LockerLoadingView mLockerLoadingView = null;

    Handler mHandler = new Handler();

    /**
     * <br>功能简述:私有化构造函数，防止被外部实例化
     *
     * @param context
     */
    private PreviewLoadingManager(Context context) {
        mAppContext = context;
    }

    /**
     * Returns null until getInstance(Context) has created the instance.
     */
    public static PreviewLoadingManager getInstance() {
        return sPreviewLoadingManager;
    }

    /**
     * <br>
     * 功能简述: 获得实例
     */
    public static PreviewLoadingManager getInstance(Context context) {
        // The context from the first call is kept for the life of the singleton, and later
        // contexts are ignored.
        if (sPreviewLoadingManager == null) {
            sPreviewLoadingManager = new PreviewLoadingManager(context);
        }
        return sPreviewLoadingManager;
    }

    /**
     * 显示动画
     */
    public void showLoading() {
        LogUtil.d("themeChange", "showLoading");
        // Repeated calls while the overlay is up do nothing.
        if (!mIsShowing) {
            sIsPreviewMode = true;
            KeyguardUtil.isGoToSuspensionLayer(mAppContext);
            showLoadingView();
        }
    }


    /**
     * <br>
     * 功能简述: 显示
     */
    private void showLoadingView() {
        LogUtil.d("themeChange", "showLoadingView");

        mIsShowing = true;
        mWindowManager = (WindowManager) mAppContext
                .getSystemService(Context.WINDOW_SERVICE);

        mLayoutInflater = LayoutInflater.from(mAppContext);

        // 按竖屏方向取屏幕宽高
        DrawUtil.resetDensity(mAppContext);
        // Swaps the sides so the shorter one is the width, matching the portrait orientation
        // forced on the window; a 1920x1080 landscape reading gives width 1080 and height 1920.
        if (DrawUtil.sWidthPixels > DrawUtil.sHeightPixels) {
            mScreenWidth = DrawUtil.sHeightPixels;
            mScreenHeight = DrawUtil.sWidthPixels;
        } else {
            mScreenWidth = DrawUtil.sWidthPixels;
            mScreenHeight = DrawUtil.sHeightPixels;
        }
        // 定义手机密度
        MobileState.sDensity = DrawUtil.sDensity;
        // A fresh view is created on each show, because exit() drops the previous one.
        mLockerLoadingView = new LockerLoadingView(mAppContext);
        initSuspendView();
    }

    private void initSuspendView() {
        mRootViewParams = new WindowManager.LayoutParams();
        mRootViewParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        mRootViewParams.format = PixelFormat.RGBA_8888;
        // Takes the larger real dimension as the height, so a device reporting 1080x2340 yields
        // 2340 in either rotation.
        int realH = DrawUtil.getRealHeight();
        if (realH < DrawUtil.getRealWidth()) {
            realH = DrawUtil.getRealWidth();
        }

        if (Machine.s_IS_SDK_ABOVE_KITKAT) {

            mRootViewParams.height = realH;
            LogUtil.d("cover", "看看cover 4.4系统的高度是" + mRootViewParams.height);
            mRootViewParams.y = 0;
        } else {

            mRootViewParams.height = realH - DrawUtil.getNavBarHeight()
                    - DrawUtil.sTopStatusHeight;
            mRootViewParams.y = DrawUtil.sTopStatusHeight;
        }
        mRootViewParams.width = mScreenWidth;
        mRootViewParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mRootViewParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // These flags let the window show over the keyguard and dismiss it, extend past the screen
        // decorations, and pass touches outside its bounds to the windows below.
        mRootViewParams.flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        mRootViewParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (Machine.IS_HONEYCOMB)
            mRootViewParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        if (Machine.IS_HONEYCOMB)
            mRootViewParams.systemUiVisibility = 9;
        // These are the height and offset that take effect. From KitKat up the window covers the
        // full real height; below that it stops above the navigation bar, for example 2340 - 126 =
        // 2214. y is 0 in both cases.
        if (Machine.s_IS_SDK_ABOVE_KITKAT) {
            mRootViewParams.height = realH;
        } else {
            mRootViewParams.height = realH - DrawUtil.getNavBarHeight();
        }
        mRootViewParams.y = 0;

        mRootViewParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        mRootViewParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        // The callback is registered before addView so the view can report ready() and
        // destoryLoadingView() back to this manager.
        mLockerLoadingView.setLockerLoadingCallback(this);
        mWindowManager.addView(mLockerLoadingView, mRootViewParams);
    }

    // 发送广播,进行主题初始化
    private void initTheme() {
        // Sent from ready(); receivers of this action initialize the theme.
        mAppContext.sendBroadcast(new Intent("com.jiubang.gohua.intent.action.LAUNCHER_LOCK"));
    }


    /**
     * <br>
     * 功能简述: 退出 <br>
     * 功能详细描述: 删除view<br>
     */
    private void exit() {
        // When either reference is already null only the flag is reset, so calling exit twice does
        // not remove the view twice.
        if (mWindowManager != null && mLockerLoadingView != null) {
            mWindowManager.removeView(mLockerLoadingView);
            mLockerLoadingView.clearAnimation();
            mLockerLoadingView = null;
            mWindowManager = null;
        }
        mIsShowing = false;
    }

    /**
     * 退出动画
     */
    public void exitLoading() {
        LogUtil.d("themeChange", "exitLoading");
        // callLoadingDone lets the view finish its animation; the window is removed only when
        // destoryLoadingView() is called.
        if (mIsShowing) {
            LogUtil.d("themeChange", "退出动画");
            showExitLoadingAnimation();
        }
    }


    /**
     * <br>
     * 功能简述: 呼叫退出动画
     */
    private void showExitLoadingAnimation() {
        if (mWindowManager != null && mLockerLoadingView != null) {
            mLockerLoadingView.callLoadingDone();
        }
    }

    @Override
    public void destoryLoadingView() {
        exit();
    }

    @Override
    public void ready() {
        initTheme();
    }

}
