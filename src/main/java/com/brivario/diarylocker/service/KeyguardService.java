/*
 * Runs the lock screen as a started service. On creation it stops itself when mIsUseLock is false;
 * otherwise it asks KeyguardControl to create the keyguard and, below API 18, runs in the
 * foreground. Each non-null start command forwards a disable-keyguard request carrying a force
 * flag and restarts the diary wallpaper timing. On destruction it sends a recycle request and then
 * a start-service request, in that order.
 */
package com.brivario.diarylocker.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.brivario.diarylocker.function.service.DiaryWallpaperManager;
import com.brivario.diarylocker.keyguard.KeyguardControl;
import com.brivario.diarylocker.keyguard.RequestId;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.PerformanceUtil;

public class KeyguardService extends Service {

	/**
	 * This is true from API 18 upward, since JELLY_BEAN_MR1 is API 17.
	 */
	public static final boolean IS_GREATER_THAN_ANDROID_17 =Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1;

	private static final int FORE_GROUND_ID = 1;

	/**
	 * Intent extra key read in onStartCommand. A value of true becomes argument 1 of the disable
	 * request; a missing or false value becomes 0.
	 */
	public static final String IS_FORCE_DISABLE_KEYGUARD = "IS_FORCE_DISABLE_KEYGUARD";
	private static final int NOTIFICATION_ID = 1193556;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind, so the service is reached only through start
		// intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PerformanceUtil.recoredProcessInfo("->onCreate");
		if (!SettingData.getInstance().getAsBoolean("mIsUseLock")) {
			stopSelf();
		}else {
			KeyguardControl.getInstance().request(RequestId.REQUESTID_CREATE_KEYGUARD, 0, null);
			//sdk版本小于18时，以前台服务运行
			if(Build.VERSION.SDK_INT<18){
				Notification notification = new Notification();
				notification.flags = -1;
				try {
					// startForeground raises the process priority so the system is less likely to
					// kill the lock service. A NullPointerException thrown from it is caught and
					// printed.
					startForeground(NOTIFICATION_ID, notification);
				} catch (NullPointerException nullE) {
					nullE.printStackTrace();
				}
			}
		}
		
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("KeyguardService", "KeyguardService -------- onStartCommand");
		// A null intent arrives when the system restarts this sticky service, so no request is
		// sent in that case.
		if (intent != null) {
			boolean isForce = intent.getBooleanExtra(KeyguardService.IS_FORCE_DISABLE_KEYGUARD, false);
			int i = isForce ? 1 : 0;
			KeyguardControl.getInstance().request(RequestId.REQUESTID_DISABLE_KEYGUARD, i, null);
			DiaryWallpaperManager.getInstance(this).updateDiaryTimeStart();
		}
       // START_STICKY asks the system to recreate the service after its process is killed, and the
       // recreated service receives a null intent.
       return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		PerformanceUtil.recoredProcessInfo("->onDestroy");
		KeyguardControl.getInstance().request(RequestId.REQUESTID_SERVICE_RECYCLE, 0, null);
		// The start request follows the recycle request, so the service is asked for again only
		// after its teardown has been requested.
		KeyguardControl.getInstance().request(RequestId.REQUESTID_START_SERVICE, 0, null);
	}

}
