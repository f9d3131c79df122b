/*
 * Handles the boot-completed broadcast by asking KeyguardControl to start the lock service. It
 * does this only when the stored mIsUseLock setting is true; any other action is logged and
 * otherwise ignored.
 */
package com.brivario.diarylocker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivario.diarylocker.keyguard.KeyguardControl;
import com.brivario.diarylocker.keyguard.RequestId;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.utils.LogUtil;

/**
 * 锁屏开机启动Receiver
 */
public class KeyguardBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d("KeyguardBootReceiver", "onReceive");

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			LogUtil.d("KeyguardBootReceiver", "action " + intent.getAction());
			// The setting is read from the SettingData singleton on each boot, so a lock the user
			// has turned off keeps the service from being requested after a reboot.
			if (SettingData.getInstance().getAsBoolean("mIsUseLock")) {
				LogUtil.d("KeyguardBootReceiver", "REQUESTID_START_SERVICE " + intent.getAction());
				// 请求启动锁屏服务
				KeyguardControl.getInstance().request(RequestId.REQUESTID_START_SERVICE, 1, true);
				
			}
		}
	}// end onReceive
}
