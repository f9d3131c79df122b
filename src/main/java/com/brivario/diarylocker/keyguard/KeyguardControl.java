/*
 * Drives a custom lock screen as one shared instance that callers reach only through request(),
 * which maps each numeric request ID to an action: start or stop KeyguardService, register
 * listeners, unlock, launch an app, disable the system keyguard, clear the locker or wake the
 * screen. setAppContext must run first, because every path uses smAppContext. The receiver built
 * by createGOLockReceiver turns screen-off, time-tick, launcher-lock and alarm broadcasts into
 * goLockScreen and lockScreen, which show DismissActivity and the NewLockScreenManager view. SIM,
 * airplane, device-policy and user-present broadcasts toggle the system keyguard through one
 * shared KeyguardLock. The flags mIsScreenOn, mIsWaiting and mIsAlarming carry state between
 * broadcasts, and onRecycle tears everything down.
 */
package com.brivario.diarylocker.keyguard;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brivario.diarylocker.activity.DismissActivity;
import com.brivario.diarylocker.keyguard.alarm.AlarmBroadcastConstants;
import com.brivario.diarylocker.keyguard.alarm.AlarmTask;
import com.brivario.diarylocker.keyguard.monitor.MonitorManager;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.keyguard.theme.ThemeSkin;
import com.brivario.diarylocker.keyguard.theme.ThemeSkinData;
import com.brivario.diarylocker.service.KeyguardService;
import com.brivario.diarylocker.utils.KeyguardUtil;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.AndroidDevice;
import com.brivario.diarylocker.utils.process.PerformanceUtil;

import java.util.Timer;

/**
 * All lock state lives in this single instance; onRecycle clears the lazily built fields, so a
 * later REQUESTID_CREATE_KEYGUARD builds them again.
 */
public class KeyguardControl {
    private static final String TAG = "KeyguardControl";
    /**
     * Created on first call to getInstance and never replaced afterwards.
     */
    private static KeyguardControl smKeyguardControl = null;

    /**
     * Every registration, service start and system-service lookup goes through this context, so it
     * must be set before the first request.
     */
    public static Context smAppContext = null;
    /**
     * Built once and reused; onRecycle unregisters it and then sets it to null so the next
     * creation makes a new one.
     */
    private BroadcastReceiver mGOLockReceiver = null;
    /**
     * Shared by disableKeyguard and reenableKeyguard, so a re-enable undoes the disable made on
     * the same lock object.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock = null;
    private KeyguardManager mKeyguardManager = null;
    /**
     * Replaced on every acquisition; both acquisitions are timed, so each lock releases itself.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private MonitorManager mMonitorManager = null;
    ThemeSkinData mCurThemeData = null;

    NewLockScreenManager mNewLockScreenManager = null;
    private boolean mIsScreenOn = true; // 是否锁屏只记录这个状态
    /**
     * Set true just before goLockScreen and cleared by goLockScreen and lockScreen, so a second
     * trigger arriving meanwhile does not start another lock.
     */
    private boolean mIsWaiting = false; // 是否在自动锁屏中

    /**
     * Set by an alarm broadcast and cleared by screen-off or launcher-lock; while true the
     * time-tick auto-lock is skipped.
     */
    private boolean mIsAlarming = false;
    /**
     * AlarmTask repeats every 1000 ms after a first delay of 1000 ms.
     */
    private static final long TIMER_PERIOD = 1000;
    /**
     * Each alarm replaces the timer and task; cancelAlarmTimer stops both.
     */
    private Timer mTimer;
    private AlarmTask mAlarmTask;

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private KeyguardControl() {
    }

    /**
     * 描述：设置applicationContext
     * 
     * @param context
     * @return void
     */
    public static void setAppContext(Context context) {
        smAppContext = context;
    }

    /**
     * 描述：得到接口类单实例
     * 
     * @return KeyguardControl
     */
    public synchronized static KeyguardControl getInstance() {
        // The method is synchronized, so callers on several threads still share one instance.
        if (smKeyguardControl == null) {
            smKeyguardControl = new KeyguardControl();
        }
        return smKeyguardControl;
    }

    /**
     * 描述：往接口类发送各个消息。根据eventID区分处理的事情。
     * 
     * @param eventID
     *            事件id，接口类定义的
     * @param param
     *            一些事件相关的可能用到的参数
     * @param prm
     *            一些事件相关的可能用到的复杂对象
     * @return Object 始终为null。
     */
    public Object request(int eventID, int param, Object prm) {
        // Unknown IDs fall through without effect, and the method always returns null.
        switch (eventID) {
        case RequestId.REQUESTID_START_SERVICE:
            // 如果锁屏开关开着，就启动KeyguardService
            if (SettingData.getInstance() != null
                    && SettingData.getInstance().getAsBoolean("mIsUseLock")) {
                // A param of 1 starts the service with the force-disable extra set; any other
                // value passes false.
                this.startKeyguardService(param == 1);
            }

            // 需要锁屏则锁屏
            if (prm != null && prm instanceof Boolean) {
                Boolean isNeedLock = (Boolean) prm;
                if (isNeedLock) {
                    if (param == 1) {
                        lockScreen(smAppContext, true);
                    } else {
                        lockScreen(smAppContext, false);
                    }
                }
            }
            break;
        case RequestId.REQUESTID_STOP_SERVICE:
            // 停止keyguardService服务
            this.stopKeyguardService();
            break;
        case RequestId.REQUESTID_CREATE_KEYGUARD:
            // 创建广播接收类 监听锁屏时机。
            this.createGOLockReceiver();
            break;
        case RequestId.REQUESTID_SERVICE_RECYCLE:
            // 回收接口类资源
            this.onRecycle();
            break;
        case RequestId.REQUESTID_UNLOCKSCREEN: // 解锁命令
            // prm must be an UnlockIntent or null; unLockScreen accepts null.
            this.unLockScreen((UnlockerPoint.UnlockIntent) prm);
            break;
        case RequestId.REQUESTID_CREATE_UPDATE_MONITOR:
            // 创建监听类
            this.createUpdateMonitor();
            break;
        case RequestId.REQUESTID_APPLICATION_INVOKE: // 启动消息
            // 启动应用操作，可以区分应用、活动、页面等。
            this.invokeApplication((UnlockerPoint.UnlockIntent) prm);
            break;
        case RequestId.REQUESTID_DISABLE_KEYGUARD: // 解锁系统的锁屏命令
            // param 1 forces the disable even while the keyguard is in restricted input mode.
            this.disableKeyguard(param == 1);
            break;
        case RequestId.REQUESTID_CLEAN_LOCKER: // 清除接口类界面的命令
            // DismissActivity is closed first, then the locker view is made to exit.
            DismissActivity.killSel();
            this.forceCleanLocker();
            break;
        case RequestId.REQUESTID_SCREEN_ON: // 亮屏命令
            // The screen is woken for a fixed 5000 ms.
            this.acquireScreenOn(param);
            break;
        }
        return null;
    }

    /**
     * 创建一个广播接收者（感受外界变化）
     */
    private void createGOLockReceiver() {
        // The receiver object is built only once, but the filter below is built and registered on
        // every call.
        if (mGOLockReceiver == null) {
            mGOLockReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Any exception while handling a broadcast is caught and printed, so one bad
                    // broadcast does not escape the receiver.
                    try {
                        String action = intent.getAction();
                        if (Intent.ACTION_SCREEN_OFF.equals(action)) { // ACTION_SCREEN_OFF
                            // Turning the screen off clears the alarm state and cancels any
                            // pending alarm lock before locking.
                            mIsScreenOn = false;
                            mIsAlarming = false;
                            cancelAlarmTimer();
                            LogUtil.writeFile("步骤1：收到灭屏消息，开始锁屏 : isScreenOn ::: " + isScreenOn());

                            Log.d(TAG, "黑屏事件消息isScreenOn() : " + isScreenOn());
                            // Skipped when a lock is already under way, to avoid locking twice.
                            if (!mIsWaiting) {
                                mIsWaiting = true;
                                // Records the screen-off moment in PerformanceUtil.sScreenofftime
                                // before the lock starts.
                                PerformanceUtil.sScreenofftime = System.currentTimeMillis();
                                goLockScreen(context);
                            }
                        } else if ("com.jiubang.gohua.intent.action.LAUNCHER_LOCK".equals(action)) {
                            if (mIsAlarming) {
                                mIsAlarming = false;
                            }

                            cancelAlarmTimer();

                            if (!mIsWaiting) {
                                mIsWaiting = true;
                                PerformanceUtil.sScreenofftime = System.currentTimeMillis();
                                goLockScreen(context);
                            }
                        } else if (Intent.ACTION_TIME_TICK.equals(action)) { // android.intent.action.TIME_TICK
                             Log.d(TAG, "ACTION_TIME_TICK isScreenOn() : " + isScreenOn() + "   MobileState.sIsLocked : " +
                             MobileState.sIsLocked + "   mIsWaiting : " + mIsWaiting);
                            // Fallback auto-lock on each minute tick; it fires only if the screen
                            // is off, no lock is showing, none is pending and no alarm is active.
                            // Example: after an alarm sets mIsAlarming, ticks never lock until a
                            // screen-off or launcher-lock clears it.
                            if (!mIsWaiting && !MobileState.sIsLocked && !isScreenOn() && !mIsAlarming) {
                                mIsWaiting = true;
                                PerformanceUtil.sScreenofftime = System.currentTimeMillis();
                                goLockScreen(context);
                            }
                        } else if (Intent.ACTION_SCREEN_ON.equals(action)) { // android.intent.action.SCREEN_ON
                            // When the screen turns on, a showing locker view is resumed, and its
                            // visibility is set from whether the call state is idle.
                            mIsScreenOn = true;
                            LogUtil.writeFile("步骤1：收到灭屏消息，开始锁屏 : isScreenOn ::: " + isScreenOn());
                            Log.d(TAG, "亮屏事件消息isScreenOn() : " + isScreenOn());
                            // 自定义界面 收到亮屏消息
                            if (mNewLockScreenManager != null && mNewLockScreenManager.getIsShowingLockerView()) {
                                mNewLockScreenManager.onResume();
                                mNewLockScreenManager.setLockerVisibility(KeyguardUtil.isCallIdle(smAppContext));
                            }
                        } else if (Intent.ACTION_SIM_STATE_CHANGED.equals(action)) { // android.intent.action.SIM_STATE_CHANGED
                            // A "READY" value in the "ss" extra disables the system keyguard
                            // first; the live SIM state read below can then re-enable it.
                            String ss = intent.getStringExtra("ss");
                            if (ss != null) {
                                if ("READY".equals(ss)) {
                                    disableKeyguard(false);
                                }
                            }
                            TelephonyManager tm = (TelephonyManager) smAppContext.getSystemService(Context.TELEPHONY_SERVICE);
                            int state = tm.getSimState();
                            // A SIM that needs a PIN or PUK forces the system keyguard back on,
                            // even in restricted input mode.
                            if (state == TelephonyManager.SIM_STATE_PIN_REQUIRED || state == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
                                // SIM卡被锁时
                                reenableKeyguard(true);
                            }
                        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) { // android.intent.action.AIRPLANE_MODE
                            // 飞行模式关闭时恢复系统锁屏
                            boolean isAirplaneModeOn = intent.getBooleanExtra("state", false);
                            // Only switching airplane mode off re-enables the keyguard; switching
                            // it on does nothing.
                            if (!isAirplaneModeOn) {
                                reenableKeyguard(true);
                            }
                        } else if (DevicePolicyManager.ACTION_DEVICE_POLICY_MANAGER_STATE_CHANGED.equals(action)) {
                            // android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED
                            reenableKeyguard(false);
                            // Re-enabling first releases the earlier disable, then a non-forced
                            // disable is applied again; it is skipped while input is restricted.
                            disableKeyguard(false);
                        } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // android.intent.action.USER_PRESENT
                            reenableKeyguard(false);
                            // Same re-enable-then-disable pair as above, run when the user is
                            // present.
                            disableKeyguard(false);
                        } else if ("com.jiubang.gohua.nitify_memory_singnal".equals(action)) {
                            // 无需处理
                        } else if ("com.jiubang.intent.action.LOCKER_PREVIEW".equals(action)) {
                            // A preview request closes any locker view.
                            forceCleanLocker(); // 强制接口类退出
                        } else { // 捕获以下闹钟的广播。

                            // Any other action counts only if it is in ALARM_BROADCASTS; otherwise
                            // the receiver returns without effect.
                            boolean bAlarm = false;
                            for (int i = 0; i < AlarmBroadcastConstants.ALARM_BROADCASTS.length; i++) {
                                if (action.equals(AlarmBroadcastConstants.ALARM_BROADCASTS[i])) {
                                    bAlarm = true;
                                    break;
                                }
                            }
                            if (!bAlarm) {
                                return;
                            }
                            LogUtil.d("Alarm", "action : " + action);
                            mIsAlarming = true;

                            // 闹钟时添加延迟任务进行自动锁屏。
                            cancelAlarmTimer();
                            // isLocked is read before forceCleanLocker below, so the delayed lock
                            // is scheduled only if a locker was showing when the alarm came.
                            if (isLocked()) {
                                mTimer = new Timer();
                                mAlarmTask = new AlarmTask(context);
                                // The first run is after 1000 ms, then every TIMER_PERIOD ms until
                                // it is cancelled.
                                mTimer.schedule(mAlarmTask, 1000, TIMER_PERIOD);
                            }

                            // Removes the locker so the alarm's own screen is not covered.
                            forceCleanLocker(); // 闹钟时，清除所有的界面。
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        // The filter lists every alarm action, so the alarm branch above can receive them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction("com.jiubang.gohua.intent.action.LAUNCHER_LOCK");
        intentFilter.addAction(Intent.ACTION_SIM_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intentFilter.addAction(DevicePolicyManager.ACTION_DEVICE_POLICY_MANAGER_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction("com.jiubang.gohua.nitify_memory_singnal");
        // TIME_TICK is delivered only to receivers registered at runtime, which is why it is added
        // here.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);

        for (int i = 0; i < AlarmBroadcastConstants.ALARM_BROADCASTS.length; i++) {
            intentFilter.addAction(AlarmBroadcastConstants.ALARM_BROADCASTS[i]);
        }

        intentFilter.addAction("com.jiubang.intent.action.LOCKER_PREVIEW");
        // Registered on the app context; unRegisterReceiver later removes it from the same
        // context.
        smAppContext.registerReceiver(mGOLockReceiver, intentFilter);

        // Monitors are rebuilt with each receiver registration.
        this.createUpdateMonitor();

        // Sounds are loaded here and unloaded in onRecycle.
        SoundManager.getInstance().load(smAppContext);
    }

    /**
     * 自动锁屏执行函数, 在此之前判断是否正在通话中
     * 
     * @param context
     *            上下文对象
     */
    private void goLockScreen(Context context) {
        // 当前为无通话状况（电话为空闲状态），才需要锁屏
        if (KeyguardUtil.isCallIdle(context)) {
            // No lock is shown during a call; mIsWaiting is still cleared below, so the next event
            // can try again.
            lockScreen(context, true);
        }

        mIsWaiting = false;
    }

    /**
     * 描述：启动一个 KeyguardService 服务
     * 
     * @param isForceDisableKeyguard
     */
    private void startKeyguardService(boolean isForceDisableKeyguard) {
        try {
            Intent service = new Intent(smAppContext, KeyguardService.class);
            // KeyguardService reads this extra; a failure to start the service is caught and
            // printed.
            service.putExtra("IS_FORCE_DISABLE_KEYGUARD", isForceDisableKeyguard);
            smAppContext.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止 KeyguardService 服务
     */
    private void stopKeyguardService() {
        try {
            LogUtil.d(TAG, "stopKeyguardService ：：：： " + SettingData.getInstance().getAsBoolean("mIsUseLock"));
            Intent i = new Intent(smAppContext, KeyguardService.class);
            smAppContext.stopService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stops the delayed lock that an alarm scheduled, if one is waiting. */
    private void cancelAlarmTimer() {
        // Acts only if both exist; cancelling an already cancelled Timer or TimerTask has no
        // further effect, so repeated calls do no harm.
        if (mTimer != null && mAlarmTask != null) {
            mAlarmTask.cancel();
            mTimer.cancel();
        }
    }

    /**
     * 接口类解锁后程序的清理工作
     */
    private void onRecycle() {

        SoundManager.getInstance().unLoad();// 解锁完后，直接回收声音。
        cancelAlarmTimer();

        // Also resets MobileState.
        destroyUpdateMonitor();
        // A forced re-enable, so the system keyguard comes back even in restricted input mode.
        reenableKeyguard(true);

        // Must run before mGOLockReceiver is set to null, since unRegisterReceiver needs the
        // field.
        unRegisterReceiver();        
        if (mNewLockScreenManager != null) {
            mNewLockScreenManager.forceExit();
        }
        
        // Setting these to null makes later calls create fresh objects; disableKeyguard and
        // reenableKeyguard recreate the manager and lock on demand.
        this.mGOLockReceiver = null;
        this.mKeyguardLock = null;
        this.mKeyguardManager = null;
        this.mWakeLock = null;
        this.mMonitorManager = null;
    }

    /**
     * 将注册的广播接收者去注册掉
     */
    private void unRegisterReceiver() {
        try {
            if (mGOLockReceiver != null) {
                // An exception from unregistering, such as for a receiver that is not registered,
                // is caught and printed.
                smAppContext.unregisterReceiver(mGOLockReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 锁屏执行函数
     * 
     * @param context
     *            上下文参数
     * @param isNeedNoticeGo
     *            传给initForcePortalView的标志
     */
    private void lockScreen(Context context, boolean isNeedNoticeGo) {
        LogUtil.d("cover", "lockScreen 锁屏！！！");

        // A partial wake lock keeps the CPU running for 8000 ms while the locker is built after
        // the screen goes off.
        acquireTimedWakeLock(8000);

        // With no current theme nothing is shown; goLockScreen then clears mIsWaiting.
        mCurThemeData = ThemeSkin.getInstance(context).getCurThemeSkin();
        if (mCurThemeData != null) {
            LogUtil.writeFile("步骤2：lockScreen 开始锁屏: 1.null == mNewLockScreenManager: " + (null == mNewLockScreenManager)
                    + " --- getIsShowingLockerView : "
                    + (mNewLockScreenManager != null ? mNewLockScreenManager.getIsShowingLockerView() : "wei null"));
            // The locker is shown only when none is showing yet: DismissActivity starts first,
            // then the view is set up and the lock sound plays.
            if (mNewLockScreenManager == null || (mNewLockScreenManager != null && !mNewLockScreenManager.getIsShowingLockerView())) {
                LogUtil.writeFile("步骤2：lockScreen 开始锁屏，null == mNewLockScreenManager ");
                        
                startDismissActivity(context);        
                
                initNewManager(isNeedNoticeGo);

                playLockSound();

            }

            if (mNewLockScreenManager != null && mNewLockScreenManager.getIsShowingLockerView()) {
                LogUtil.writeFile("步骤2：lockScreen 开始锁屏，null !!!= mNewLockScreenManager mIsScreenOn: " + mIsScreenOn);
                // A locker that is showing is paused when the screen is off, so it resumes on the
                // screen-on broadcast.
                if (!mIsScreenOn) {
                    mNewLockScreenManager.onPause();
                }
            }
            mIsWaiting = false;
        }
    }

    /**
     * 开始互锁屏幕Activity DismissActivity.
     * 
     * @param context
     *            传入当前context
     */
    private void startDismissActivity(Context context) {
        Intent i = new Intent();
        // NEW_TASK is needed because the context here may be a receiver or service rather than an
        // activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        i.setClass(context, DismissActivity.class);
        context.startActivity(i);
    }

    public boolean isLocked() {
        boolean ret = false;
        // True only when a manager exists and reports its view as showing.
        if (mNewLockScreenManager != null && mNewLockScreenManager.getIsShowingLockerView()) {
            ret = true;
        }
        return ret;
    }

    /**
     * 播放锁屏音
     */
    private void playLockSound() {
        // A setting of 0 keeps the lock silent; any other value plays the lock sound.
        if (SettingData.getInstance().getAsInteger("mCustomOffRingType") != 0) {
            SoundManager.getInstance().playSound(smAppContext, SoundManager.PLAYSOUND_LOCK, null);
        }
    }

    /**
     * 播放解锁音
     */
    private void playUnLockVoice(String mp3Name) {
        if (SettingData.getInstance().getAsInteger("mCustomOnRingType") != 0) {
            // mp3Name may be null when no unlock intent was given.
            SoundManager.getInstance().playSound(smAppContext, SoundManager.PLAYSOUND_UNLOCK, mp3Name);
        }
    }

    /**
     * 解锁屏幕
     * 
     * @param unlockIntent
     *            解锁时的意图，可为null
     */
    private void unLockScreen(UnlockerPoint.UnlockIntent unlockIntent) {
        String filePath = null;

        if (unlockIntent != null) {
            filePath = unlockIntent.mMp3Name;

            // 类型6直接返回，不进行后续处理
            if (unlockIntent.mType == UnlockerPoint.UnlockIntent.UNLOCK_TYPE_WIDGET) {
                return;
            }
        }

        // Closes the locker activity before the unlock sound plays.
        DismissActivity.killSel();

        // 播放解锁音
        playUnLockVoice(filePath);
    }

    /**
     * 将系统的锁屏界面解锁(点亮界面)
     * 
     */
    private synchronized void disableKeyguard(boolean isNeedForceDisable) {
        try {

            if (mKeyguardManager == null) {
                mKeyguardManager = (KeyguardManager) smAppContext.getSystemService(Context.KEYGUARD_SERVICE);
            }

            if (mKeyguardLock == null) {
                mKeyguardLock = mKeyguardManager.newKeyguardLock(smAppContext.getPackageName());
            }
            // Outside restricted input mode the keyguard is always disabled; inside it, only when
            // the caller forces it.
            if (!mKeyguardManager.inKeyguardRestrictedInputMode()) {
                mKeyguardLock.disableKeyguard();

            } else if (isNeedForceDisable) {
                mKeyguardLock.disableKeyguard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将系统的锁屏界面点亮（熄灭界面）
     * 
     */
    private synchronized void reenableKeyguard(boolean isNeedCheck) {
        try {

            if (mKeyguardManager == null) {
                mKeyguardManager = (KeyguardManager) smAppContext.getSystemService(Context.KEYGUARD_SERVICE);
            }

            if (mKeyguardLock == null) {
                mKeyguardLock = mKeyguardManager.newKeyguardLock(smAppContext.getPackageName());
            }

            // Same rule as disableKeyguard: while input is restricted, the re-enable happens only
            // if isNeedCheck is true.
            if (!mKeyguardManager.inKeyguardRestrictedInputMode()) {
                mKeyguardLock.reenableKeyguard();
            } else if (isNeedCheck) {
                mKeyguardLock.reenableKeyguard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取一个定时释放的唤醒锁
     * 
     * @param time
     *            持续时间（毫秒）
     */
    private void acquireTimedWakeLock(long time) {
        // A new lock replaces the field on each call; the timed acquire releases it after the
        // given milliseconds.
        mWakeLock = ((PowerManager) smAppContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "goscreenlock WakeLock");
        mWakeLock.acquire(time);
    }

    /**
     * 亮屏 持续5s
     */
    private void acquireScreenOn(int times) {
        // ACQUIRE_CAUSES_WAKEUP with a bright lock turns the screen on; it is released after 5000
        // ms.
        mWakeLock = ((PowerManager) smAppContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "goscreenlock WakeLock");
        mWakeLock.acquire(5000);
    }

    /**
     * 描述：判断屏幕是否处于亮屏状态，true为亮屏，false为黑屏
     * 
     * @return boolean
     */
    private boolean isScreenOn() {
        PowerManager pm = (PowerManager) smAppContext.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    /**
     * 描述：创建各个监听。
     * 
     * @return void
     */
    private void createUpdateMonitor() {
        if (mMonitorManager != null) {
            // An existing manager is destroyed first, which also resets MobileState.
            destroyUpdateMonitor();
        }
        mMonitorManager = new MonitorManager(smAppContext);
        // Four monitors are created: missed calls, battery, unread SMS and theme preview.
        mMonitorManager.createMonitor(MonitorManager.MONITOR_MISSED_CALL);
        mMonitorManager.createMonitor(MonitorManager.MONITOR_BATTERY);
        mMonitorManager.createMonitor(MonitorManager.MONITOR_UNREAD_SMS);
        mMonitorManager.createMonitor(MonitorManager.MONITOR_THEME_PREVIEW);

    }

    /**
     * 描述：销毁监听并重置手机状态。
     * 
     * @return void
     */
    private void destroyUpdateMonitor() {
        if (mMonitorManager != null) {
            mMonitorManager.onDestroy();
        }
        mMonitorManager = null;
        // Runs even when no manager existed, so the phone state is always cleared.
        MobileState.resetAll();
    }

    /**
     * 描述：根据解锁意图启动相应的应用
     * 
     * @param unlockIntent
     *            指定的参数
     * @return void
     */
    private void invokeApplication(UnlockerPoint.UnlockIntent unlockIntent) {

        // Script actions are matched in order; "browser" is tested before the URL check, and any
        // other action starting with "http" opens as a URL. "themepreview", "bigmsg…" and
        // unmatched actions do nothing.
        if (unlockIntent.mType == UnlockerPoint.UnlockIntent.UNLOCK_TYPE_SCRIPT) {
            // 系统跳转定义。
            if (unlockIntent.mAction.equals("phone")) {
                AndroidDevice.startDial(smAppContext);
            } else if (unlockIntent.mAction.equals("sms")) {
                goSMS();
            } else if (unlockIntent.mAction.equals("camera")) {
                AndroidDevice.startActivity(smAppContext, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            } else if (unlockIntent.mAction.equals("browser")) {
                AndroidDevice.startBrowser(smAppContext, null);
            } else if (isUrl(unlockIntent.mAction)) {
                AndroidDevice.startBrowser(smAppContext, unlockIntent.mAction);
            } else if (unlockIntent.mAction.equals("picture")) {
                AndroidDevice.startPic(smAppContext);
            } else if (unlockIntent.mAction.equals("music")) {
                AndroidDevice.startMusic(smAppContext);
            } else if (unlockIntent.mAction.equals("godial")) {
                AndroidDevice.startGODial(smAppContext);
            } else if (unlockIntent.mAction.equals("gosms")) {
                AndroidDevice.startGOSMS(smAppContext);
            } else if (unlockIntent.mAction.equals("golauncher")) {
                AndroidDevice.startGOLauncher(smAppContext);
            } else if (unlockIntent.mAction.equals("themepreview")) {
                // 主题预览不做处理
             } else if (unlockIntent.mAction.startsWith("bigmsg")) {
             }
        } else if (unlockIntent.mType == UnlockerPoint.UnlockIntent.UNLOCK_TYPE_DEFINE_PROGRAM) {

            // For a defined program, mClassName and mPackName name the launcher activity to start.
            goApp(unlockIntent.mClassName, unlockIntent.mPackName);
        } else if (unlockIntent.mType == UnlockerPoint.UnlockIntent.UNLOCK_TYPE_DEFINE_SHORTCUT) {

            try {
                // 创建一个新的对象并指定一个Activity属性
                Intent intent = Intent.getIntent(unlockIntent.mClassName);
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    smAppContext.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (unlockIntent.mType == UnlockerPoint.UnlockIntent.UNLOCK_TYPE_NEWCORE
                && unlockIntent.mIntent != null) {
            try {
                // 区分Activity或Service
                String startType = unlockIntent.mIntent.getStringExtra("startType");
                // A "startType" extra of "service" starts a service; otherwise the intent starts
                // as an activity. setFlags replaces any flags already on the intent.
                if (startType != null && startType.equals("service")) {
                    smAppContext.startService(unlockIntent.mIntent);
                } else {
                    unlockIntent.mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    smAppContext.startActivity(unlockIntent.mIntent);
                }
            } catch (ActivityNotFoundException e) {
            }
        } else if (unlockIntent.mType == UnlockerPoint.UnlockIntent.UNLOCK_TYPE_SHARE
                && unlockIntent.mIntent != null) {
            try {
                // 区分Activity或Service
                String startType = unlockIntent.mIntent.getStringExtra("startType");
                // Same routing as the NEWCORE branch, but a missing activity is printed instead of
                // silently ignored.
                if (startType != null && startType.equals("service")) {
                    smAppContext.startService(unlockIntent.mIntent);
                } else {
                    unlockIntent.mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    smAppContext.startActivity(unlockIntent.mIntent);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (unlockIntent.mType == UnlockerPoint.UnlockIntent.UNLOCK_TYPE_PENDING_INTENT
                && unlockIntent.mPendingIntent != null) {
            try {
                // A cancelled PendingIntent, or any other failure, is caught and printed.
                unlockIntent.mPendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 描述：调用短信进行相关操作
     * 
     * @return void
     */
    private void goSMS() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(smAppContext);
        String className = preferences.getString("set_sms_classname", "");
        String pkgName = preferences.getString("set_sms_pkgname", "");
        // An empty value for either preference means no SMS app was chosen, so the default SMS app
        // opens instead.
        if (className.equals("") || pkgName.equals("")) {
            AndroidDevice.startSMS(smAppContext);
        } else {
            goApp(className, pkgName);
        }
    }

    private void goApp(String className, String pkgName) {
        // ComponentName takes the package first and the class second.
        ComponentName c = new ComponentName(pkgName, className);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(c);
        // Starts the app the way a launcher would, bringing an existing task to its normal state.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            smAppContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：判断是否为网址（是否以http开头）
     * 
     * @param
     * @return boolean
     */
    private boolean isUrl(String s) {

        // True when the string begins with "http", which covers "https" too; a null string would
        // throw NullPointerException.
        return s.indexOf("http") == 0;
    }

    public void reflushThemePreViewPublish() {
        if (mMonitorManager != null) {
            // Does nothing once the monitors are destroyed or not yet created.
            mMonitorManager.reflushThemePreViewPublush();
        }
    }

    private void initNewManager(boolean isNeedNoticeGo) {

        LogUtil.d("cover", "initNewManager");
        // The manager is created once and reused for later locks.
        if (mNewLockScreenManager == null) {
            LogUtil.d("cover", "initNewManager  mNewLockScreenManager == null");
            LogUtil.writeFile("步骤2：initNewManager ，null == mNewLockScreenManager ");
            mNewLockScreenManager = new NewLockScreenManager(smAppContext);
        }
        // When MobileState reports a lock already showing, the view is paused instead of
        // initialised again.
        if(!MobileState.sIsLocked) {
            LogUtil.d("cover", "initNewManager  if (!MobileState.sIsLocked) ");
            LogUtil.writeFile("步骤2：initNewManager  if (!MobileState.sIsLocked)");
            mNewLockScreenManager.initForcePortalView(isNeedNoticeGo);
        }else {
            LogUtil.d("cover", "initNewManager  if (!MobileState.sIsLocked)  else ");
            mNewLockScreenManager.onPause();
        }
    }

    // 强制清理锁屏
    private void forceCleanLocker() {
        if (mNewLockScreenManager != null) {
            // Does nothing when no locker manager exists.
            mNewLockScreenManager.forceExit();
        }
    }


}
