package com.brivario.diarylocker.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivario.diarylocker.keyguard.xml.ExpressionException;
import com.brivario.diarylocker.keyguard.xml.VarType;
import com.brivario.diarylocker.utils.GlobalUtil;

import java.util.ArrayList;

/**
 * Hands what happens around the lock screen to its callbacks. It listens for the unlock broadcast
 * ("com.jiubang.gohua.unlock", as AppUtils.sendUnlockWithIntent and Global.sendUnlockWithIntent
 * send it): one carrying "theme" goes to the app-unlock callbacks, one carrying "appname" (another
 * app closing) to the other-app callbacks. The monitors' state broadcasts (GlobalUtil.BROADCAST_*)
 * and the unlock's move and state changes go to the info callbacks as onUpdateInfo with the
 * VarType bit of what changed.
 */
public class InfoUpdateMonitor {
    private static final String ACTION_UNLOCK = "com.jiubang.gohua.unlock";

    public interface ActivityOperateCallback {
        void handleActivityClose();
    }

    public interface InfoCallback {
        void onUpdateInfo(int type) throws ExpressionException;

        void onScreenInfoChange(int type);
    }

    public interface AppCallback {
        void handleAppUnlock(Object intent);
    }

    public interface AppOperateCallback {
        void unlockGoLocker(Object intent);
    }

    private final Context mContext;
    private final ArrayList<ActivityOperateCallback> mActivityCallbacks = new ArrayList<>();
    private final ArrayList<InfoCallback> mInfoCallbacks = new ArrayList<>();
    private final ArrayList<InfoCallback> mScreenCallbacks = new ArrayList<>();
    private final ArrayList<AppCallback> mAppUnlockCallbacks = new ArrayList<>();
    private final ArrayList<AppOperateCallback> mOtherAppCallbacks = new ArrayList<>();
    private BroadcastReceiver mReceiver;

    public InfoUpdateMonitor(Context context) {
        mContext = context;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ACTION_UNLOCK.equals(action)) {
                    if (intent.hasExtra(GOLockScreenConstant.GOLOCKSCREEN_APPNAME)) {
                        for (AppOperateCallback callback : new ArrayList<>(mOtherAppCallbacks)) {
                            callback.unlockGoLocker(intent);
                        }
                    } else {
                        for (AppCallback callback : new ArrayList<>(mAppUnlockCallbacks)) {
                            callback.handleAppUnlock(intent);
                        }
                    }
                } else if (GlobalUtil.BROADCAST_MISSCOUNT.equals(action)) {
                    sendUpdate(VarType.CALL);
                } else if (GlobalUtil.BROADCAST_UNREADCOUNT.equals(action)) {
                    sendUpdate(VarType.SMS);
                } else if (GlobalUtil.BROADCAST_BATTERYLEVEL.equals(action)) {
                    sendUpdate(VarType.BATTERY_LEVEL);
                } else if (GlobalUtil.BROADCAST_BATTERYSTATE.equals(action)) {
                    sendUpdate(VarType.BATTERY_STATE);
                } else if (GlobalUtil.BROADCAST_THEMEPREVIEW_NOTIFY.equals(action)) {
                    sendUpdate(VarType.THEMEPREVIEW);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_UNLOCK);
        filter.addAction(GlobalUtil.BROADCAST_MISSCOUNT);
        filter.addAction(GlobalUtil.BROADCAST_UNREADCOUNT);
        filter.addAction(GlobalUtil.BROADCAST_BATTERYLEVEL);
        filter.addAction(GlobalUtil.BROADCAST_BATTERYSTATE);
        filter.addAction(GlobalUtil.BROADCAST_THEMEPREVIEW_NOTIFY);
        mContext.registerReceiver(mReceiver, filter);
    }

    public void registerActivityCloseCallback(ActivityOperateCallback callback) {
        mActivityCallbacks.add(callback);
    }

    /** onUpdateInfo: the monitors' changes */
    public void registerAppCallback(InfoCallback callback) {
        mInfoCallbacks.add(callback);
    }

    /** onScreenInfoChange */
    public void registerScreenCallback(InfoCallback callback) {
        mScreenCallbacks.add(callback);
    }

    public void registerAppUnlockCallback(AppCallback callback) {
        mAppUnlockCallbacks.add(callback);
    }

    public void registerOtherAppCallback(AppOperateCallback callback) {
        mOtherAppCallbacks.add(callback);
    }

    public boolean haveMoveView() {
        return !mInfoCallbacks.isEmpty();
    }

    public boolean haveMoveUpView() {
        return !mInfoCallbacks.isEmpty();
    }

    public boolean haveStateView() {
        return !mInfoCallbacks.isEmpty();
    }

    public void sendMoveMsg() {
        sendUpdate(VarType.TOUCH);
    }

    public void sendMoveUpMsg() {
        sendUpdate(VarType.TOUCH_UP);
    }

    public void sendStateMsg() {
        sendUpdate(VarType.UNLOCK_STATE);
    }

    private void sendUpdate(int type) {
        for (InfoCallback callback : new ArrayList<>(mInfoCallbacks)) {
            try {
                callback.onUpdateInfo(type);
            } catch (ExpressionException e) {
                e.printStackTrace();
            }
        }
    }

    /** Stops listening and forgets the callbacks. */
    public void recycle() {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mReceiver = null;
        }
        mActivityCallbacks.clear();
        mInfoCallbacks.clear();
        mScreenCallbacks.clear();
        mAppUnlockCallbacks.clear();
        mOtherAppCallbacks.clear();
    }
}
