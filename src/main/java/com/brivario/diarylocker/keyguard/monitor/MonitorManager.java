package com.brivario.diarylocker.keyguard.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import com.brivario.diarylocker.keyguard.MobileState;
import com.brivario.diarylocker.utils.GlobalUtil;
import com.brivario.diarylocker.utils.process.SMSHide;

/**
 * The lock screen's monitors: 0 battery, 1 missed calls, 2 unread messages, 3 theme preview. Each
 * keeps its value in MobileState and, when it changes, sends its GlobalUtil.BROADCAST_* action,
 * which InfoUpdateMonitor hands on to the lock view.
 */
public class MonitorManager {
    public static final int MONITOR_BATTERY = 0;
    public static final int MONITOR_MISSED_CALL = 1;
    public static final int MONITOR_UNREAD_SMS = 2;
    public static final int MONITOR_THEME_PREVIEW = 3;

    private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver mBatteryReceiver;
    private ContentObserver mCallObserver;
    private ContentObserver mSmsObserver;
    private boolean mThemePreview = false;

    public MonitorManager(Context context) {
        mContext = context;
    }

    public void createMonitor(int type) {
        switch (type) {
            case MONITOR_BATTERY:
                if (mBatteryReceiver == null) {
                    mBatteryReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            onBatteryChanged(intent);
                        }
                    };
                    Intent sticky = mContext.registerReceiver(mBatteryReceiver,
                            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    if (sticky != null) {
                        onBatteryChanged(sticky);
                    }
                }
                break;
            case MONITOR_MISSED_CALL:
                if (mCallObserver == null) {
                    mCallObserver = new ContentObserver(mHandler) {
                        @Override
                        public void onChange(boolean selfChange) {
                            updateMissCount();
                        }
                    };
                    mContext.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mCallObserver);
                    updateMissCount();
                }
                break;
            case MONITOR_UNREAD_SMS:
                if (mSmsObserver == null) {
                    mSmsObserver = new ContentObserver(mHandler) {
                        @Override
                        public void onChange(boolean selfChange) {
                            SMSHide.onSMSChange();
                            updateUnreadCount();
                        }
                    };
                    mContext.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, mSmsObserver);
                    updateUnreadCount();
                }
                break;
            case MONITOR_THEME_PREVIEW:
                mThemePreview = true;
                break;
            default:
                break;
        }
    }

    private void onBatteryChanged(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        int percent = scale > 0 ? level * 100 / scale : level;
        int state;
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            state = 1;
        } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
            state = 2;
        } else {
            state = 0;
        }
        if (percent != MobileState.sBatteryLevel) {
            MobileState.sBatteryLevel = percent;
            publish(GlobalUtil.BROADCAST_BATTERYLEVEL);
        }
        if (state != MobileState.sBatteryStateXML) {
            MobileState.sBatteryStateXML = state;
            publish(GlobalUtil.BROADCAST_BATTERYSTATE);
        }
    }

    private void updateMissCount() {
        int count = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"});
        if (count != MobileState.sMissCount) {
            MobileState.sMissCount = count;
            publish(GlobalUtil.BROADCAST_MISSCOUNT);
        }
    }

    private void updateUnreadCount() {
        int count = count(SMS_INBOX_URI, "read = ?", new String[]{"0"});
        if (count != MobileState.sUnreadCount) {
            MobileState.sUnreadCount = count;
            publish(GlobalUtil.BROADCAST_UNREADCOUNT);
        }
    }

    /** Rows matching the selection; 0 when the provider can't be read. */
    private int count(Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, selection, args, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void publish(String action) {
        mContext.sendBroadcast(new Intent(action));
    }

    /** Tells the lock view the current theme-preview id again. */
    public void reflushThemePreViewPublush() {
        if (mThemePreview) {
            publish(GlobalUtil.BROADCAST_THEMEPREVIEW_NOTIFY);
        }
    }

    public void onDestroy() {
        if (mBatteryReceiver != null) {
            try {
                mContext.unregisterReceiver(mBatteryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBatteryReceiver = null;
        }
        if (mCallObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mCallObserver);
            mCallObserver = null;
        }
        if (mSmsObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mSmsObserver);
            mSmsObserver = null;
        }
        mThemePreview = false;
    }
}
