/*
 * Tracks, in static flags, whether an SMS arrived while the device was locked and whether the
 * screen driving onResume and onPause is showing, and relaunches the lock screen when that screen
 * pauses after an arrival. onSMSChange sets the arrival flag and onResume clears it. onPause
 * decides on relaunch and resets both flags. setGoSmsClose suppresses arrivals until onDestroy
 * clears it.
 */
package com.brivario.diarylocker.utils.process;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.brivario.diarylocker.keyguard.MobileState;
import com.brivario.diarylocker.utils.KeyguardUtil;

/**
 * 展示短信
 *
 */
public class SMSHide {
	//是否收到短信
	private static boolean sIsReceiveSMS = false;
	//展示短信界面
	private static boolean sIsShowed = false;
	private static boolean sGoSmsClose = false;
	
	public static void onPause(Context context) {
		if (MobileState.sIsLocked) {
			int state = ((TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE))
                    .getCallState();
			// Skipped while the phone is ringing, so the lock screen is not started over an
			// incoming call.
			if (state != TelephonyManager.CALL_STATE_RINGING) {
				if (sIsReceiveSMS) {
				    startSelf(context);
				}
			}
		}
		// Both flags reset on every pause, whether or not the lock was started.
		sIsReceiveSMS = false;
		sIsShowed = false;
	}
	
	public static void onResume() {
		
		//记录短信展示状态
		sIsShowed = true;
		sIsReceiveSMS = false;
	}
	
	
	/**
	 * lock destroy
	 */
	public static void onDestroy() {
		sGoSmsClose = false;
	}
	
	public static void onSMSChange() {
		if (MobileState.sIsLocked) {
			//当前短信没有展示，记录短信来过
			sIsReceiveSMS = true;
		}
		// After setGoSmsClose, arrivals are ignored until onDestroy.
		if (sGoSmsClose) {
			sIsReceiveSMS = false;
		}
	}
	/**
	 * lock 时收到短信且未展示，需要起锁屏。
	 * @return
	 */
	public static boolean isLaunchLocker() {

		return sIsReceiveSMS && !sIsShowed;
	}
	
	private static void startSelf(Context context) {
		KeyguardUtil.startGOLock(context.getApplicationContext());
	}
	public static boolean getIsReceiveSMS() {
		return sIsReceiveSMS;
	}
	public static void setIsReceiveSMS(boolean isReceiveSMS) {
		SMSHide.sIsReceiveSMS = isReceiveSMS;
	}
	public static boolean getIsShowed() {
		return sIsShowed;
	}
	public static void setIsShowed(boolean isShowed) {
		SMSHide.sIsShowed = isShowed;
	}
	public static void setGoSmsClose() {
		sGoSmsClose = true;
		sIsReceiveSMS = false;
	}
}
