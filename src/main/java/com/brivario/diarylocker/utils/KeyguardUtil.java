/*
 * Static helpers for a lock-screen app. They convert between dp and px using MobileState.sDensity,
 * query the package manager and running services, read call state, the default SMS package and
 * whether a secure system lock exists through reflection, and evaluate expression scripts. They
 * also post a notification that leads to the system lock settings, ask KeyguardControl to start
 * the keyguard service, and keep the current theme package in preferences. Most methods stand
 * alone: the two script methods share one lazily created ScriptEngine, isGoToSuspensionLayer
 * negates getHasSysteamPassworld, and the three theme methods share the key
 * "locker_current_theme".
 */
package com.brivario.diarylocker.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.KeyguardControl;
import com.brivario.diarylocker.keyguard.MobileState;
import com.brivario.diarylocker.keyguard.RequestId;
import com.brivario.diarylocker.keyguard.callin.MyPhoneStateListener;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.keyguard.xml.ExpressionException;
import com.brivario.diarylocker.keyguard.xml.HandleFunction;
import com.brivario.diarylocker.keyguard.xml.HandleVariable;
import com.brivario.diarylocker.keyguard.xml.ScriptAndType;
import com.brivario.diarylocker.keyguard.xml.ScriptEngine;
import com.brivario.diarylocker.keyguard.xml.ValueAndType;
import com.brivario.diarylocker.service.KeyguardService;
import com.brivario.diarylocker.utils.preferences.PreferencesManager;
import com.brivario.diarylocker.utils.process.Machine;
import com.brivario.diarylocker.utils.process.PerformanceUtil;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class KeyguardUtil {
	// 广播action

	public static final String NITIFY_MEMORY_SINGNAL = "com.jiubang.gohua.nitify_memory_singnal";
	// 中国用户
	public static final boolean IS_CHINAUSER = true; // 中国用户

	// 做DIP向PIX的转化时使用，使用目的为解决float到int转换的精度损失
	// 此值为0.5，用于四舍五入
	private static final float ADJUSTVALUE_FOR_DIP_PX_TRANSFORM = 0.5f;

	public static final int INTERNAL_NORMAL = 0;

	public static int sInternal = INTERNAL_NORMAL; // 定义当前版本类型

	private static MyPhoneStateListener sListener = null;

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(float dpValue) {
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: with
		// density 1.5, 3dp gives 4.5 + 0.5 = 5.0, so 5 instead of a truncated 4.
		return (int) (dpValue * MobileState.sDensity + ADJUSTVALUE_FOR_DIP_PX_TRANSFORM);
	}

	public static int px2dip(int pxValue) {
		// Same rounding in reverse: 16px at density 1.5 is 10.67 + 0.5 = 11.17, which becomes 11.
		return (int) (pxValue / MobileState.sDensity + ADJUSTVALUE_FOR_DIP_PX_TRANSFORM);
	}

	/**
	 * @param context
	 * @param testIntent
	 * @return 是否有应用能处理该Intent
	 */
	public static boolean isIntentAvailable(Context context, Intent testIntent) {
		boolean available = false;
		// True as soon as at least one activity resolves the intent; an empty or null list, or any
		// exception such as a null context, yields false.
		try {
			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> list = packageManager.queryIntentActivities(
					testIntent, PackageManager.GET_ACTIVITIES);
			if (list != null && list.size() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			available = false;
		}
		return available;
	}

	public static int getVersionCode(Context context) {
		int version = 0;
		// Reads this app's own versionCode; 0 is returned if the package lookup fails.
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 根据反射调用Sms的方法，获取系统默认短信应用包名；如果系统没有默认短信应用，则返回null
	 */
	public synchronized static String getDefaultSmsPackage(Context context) {
		String defaultPackage = null;
		Method getDefaultSmsPackageMethod = null;

		// The method is looked up by reflection on each call; any Throwable, for example when the
		// platform lacks Telephony.Sms, is printed and null is returned.
		try {
			if (getDefaultSmsPackageMethod == null) {
				Class<?> smsClass = Class.forName("android.provider.Telephony$Sms");
				Class<?>[] argsOfMethod = new Class<?>[] { Context.class };
				getDefaultSmsPackageMethod = smsClass.getMethod("getDefaultSmsPackage", argsOfMethod);
			}
			defaultPackage = (String) getDefaultSmsPackageMethod.invoke(null, context);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return defaultPackage;
	}

	/**
	 * 判断是否在打电话
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCallIdle(Context context) {
		// Besides the standard telephony service, services named "phone1" and "phone2" are
		// queried; a missing service counts as idle, so the result is false only when some present
		// service reports a non-idle state.
		int state1 = getState(context, Context.TELEPHONY_SERVICE);
		int state2 = getState(context, "phone1");
		int state3 = getState(context, "phone2");
		if (state1 == TelephonyManager.CALL_STATE_IDLE
				&& state2 == TelephonyManager.CALL_STATE_IDLE
				&& state3 == TelephonyManager.CALL_STATE_IDLE) {
			return true;
		} else {
			return false;
		}
	}

	private static int getState(Context context, String serviceName) {
		// 只读取通话状态
		int state = TelephonyManager.CALL_STATE_IDLE;
		// getCallState is invoked reflectively on whatever object the service name returns, so any
		// object exposing that method works; reflection failures report idle.
		Object object = context.getSystemService(serviceName);
		if (object != null) {
			Class clazz = object.getClass();
			Object callState;
			try {
				Method method = clazz.getMethod("getCallState");
				if (method == null) {
					return state;
				}
				callState = method.invoke(object);
			} catch (Exception e) {
				return state;
			}
			state = (Integer) callState;
		}
		return state;
	}

	/**
	 * 当GO锁开启时的性能统计
	 */
	public static void startGOLock(Context context) {
		// Logs only when logging is on, this is the first measurement and a screen-off time was
		// recorded; screen off at 1000 ms and now 1250 ms records "250MS".
		if (PerformanceUtil.sOpendLog && PerformanceUtil.sIsFirst
				&& PerformanceUtil.sScreenofftime != 0) {
			PerformanceUtil.sUnControlTime = System.currentTimeMillis();
			String str = "startActivity前，已经耗时："
					+ (System.currentTimeMillis() - PerformanceUtil.sScreenofftime)
					+ "MS";
			PerformanceUtil.sLogList.add(str);
		}

	}

	/*** 获取当前主题中某资源的id **/
	public static int getThemeResId(Context appContext, String resDir, String resName) {
		int resId = 0;
		try {
			final Resources current = appContext.getResources();
			// Builds a fully qualified name such as "<package>:raw/config" so no separate type or
			// package arguments are needed; getIdentifier yields 0 when nothing matches, the same
			// as the failure default.
			resId = current.getIdentifier(appContext.getPackageName()
					+ ":" + resDir + "/" + resName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}

	/*** 从theme中当前主题中获取raw下 **/
	public static InputStream getThemeRawInputStream(Context appContext, int resId) {
		InputStream inputStream = null;
		try {
			// An unknown id such as 0 throws inside openRawResource and is caught, so callers get
			// null and must close any stream they do receive.
			inputStream = appContext.getResources().openRawResource(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * Shared by checkScriptValid and getValueAndType; whichever runs first creates it.
	 */
	private static volatile ScriptEngine sScriptEngine = null;

	/***
	 * 校验Script脚本是否正确, 如果脚本不正确则抛出异常
	 */
	public static void checkScriptValid(String script)
			throws ExpressionException {
		if (sScriptEngine == null) {
			sScriptEngine = new ScriptEngine();
		}
		// A null or blank script is accepted without evaluation.
		if (script == null || script.trim().equals("")) {
			return;
		}
		// Each pass replaces variables until no '#' remains; the loop ends only if handleVirables
		// removes at least one per pass.
		while (script.contains("#")) {
			ScriptAndType result = HandleVariable.handleVirables(script);
			script = result.mScript;
		}

		// Matches text containing a lowercase-named call with a non-empty argument list after at
		// least one leading character: "1+max(2,3)" matches, while a bare "f(1)" does not, since
		// .+ needs a character before the name.
		String regex = ".+[a-z]\\(.+\\).*";
		while (script.matches(regex)) {
			script = HandleFunction.handleFunction(script);
		}
		// The result is discarded; only an ExpressionException raised during evaluation signals an
		// invalid script.
		sScriptEngine.executeScript(script);
	}

	/*** 获取Script脚本中的值及数据类型 ***/
	public static ValueAndType getValueAndType(String script)
			throws ExpressionException {
		if (sScriptEngine == null) {
			sScriptEngine = new ScriptEngine();
		}
		// A blank script returns this object with its default value and type.
		ValueAndType valueAndType = new ValueAndType();
		if (script == null || script.trim().equals("")) {
			return valueAndType;
		}

		while (script.contains("#")) {
			ScriptAndType result = HandleVariable.handleVirables(script);
			script = result.mScript;
			// Type bits from every substitution pass are OR-ed, so the final type carries flags
			// from all variables.
			valueAndType.type |= result.mType; // 合并type
		}

		String regex = ".+[a-z]\\(.+\\).*";
		while (script.matches(regex)) {
			script = HandleFunction.handleFunction(script);
		}
		Object result = sScriptEngine.executeScript(script);
		// Integer results are stored as they are and Float results are rounded with Math.round
		// (2.5f becomes 3, -2.5f becomes -2); any other result type leaves the default value.
		if (result instanceof Integer) {
			valueAndType.value = ((Integer) result).intValue();
		} else if (result instanceof Float) {
			float f = ((Float) result).floatValue();
			valueAndType.value = Math.round(f);
		}
		return valueAndType;
	}

	/**
	 * 判断当前是否在双锁期  true 双锁期  false不是双解期
	 */
	public static boolean isDoubleLocked(Context context) {

		KeyguardManager km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);

		// Returns KeyguardManager's own flag unchanged; no caching.
		return km.inKeyguardRestrictedInputMode();
	}

	public static void tipCloseSystemLock(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = null;
		// On MIUI the developer settings screen opens, elsewhere the screen for setting a new
		// password, where the system lock can be changed.
		if (Machine.isMIUI(context)) {
			intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		} else {
			intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, and
		// notification id 0 replaces any earlier tip instead of stacking.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		final Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.logo)
				.setTicker(context.getResources().getString(R.string.tips_close_system_lock_content))
				.setWhen(System.currentTimeMillis())
				.setContentTitle(context.getResources().getString(R.string.tips_close_system_lock_title))
				.setContentText(context.getResources().getString(R.string.tips_close_system_lock_content))
				.setContentIntent(contentIntent)
				.build();
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(0, notification);
	}

	public static boolean isServiceRunning(String className,	Context context) {
		// Returns false without querying the system when there is no context or class name.
		if (null == context || TextUtils.isEmpty(className)) {
			return false;
		}
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		Iterator<ActivityManager.RunningServiceInfo> iterator = serviceList.iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningServiceInfo info = iterator.next();
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	/**启动keyguardservice
	 * @param context
	 * 
	 */
	public static void startKeyguardServiceWhenNedd(Context context) {
		LogUtil.d("Test", "startKeyguardServiceWhenNedd---------------->");
		// When the service is already running, the start request is repeated with argument 0 only
		// if "mIsUseLock" is set, otherwise nothing is sent; when it is not running, argument 1 is
		// used if the lock is enabled and 0 if not.
		if(isServiceRunning(KeyguardService.class.getName(), context)) {
			if(SettingData.getInstance().getAsBoolean("mIsUseLock")) {
				KeyguardControl.getInstance().request(RequestId.REQUESTID_START_SERVICE, 0, null);
			}
			return;
		} 
		if (SettingData.getInstance().getAsBoolean("mIsUseLock")) {
			KeyguardControl.getInstance().request(RequestId.REQUESTID_START_SERVICE, 1, null);
		} else {
			KeyguardControl.getInstance().request(RequestId.REQUESTID_START_SERVICE, 0, null);
		}
    }

    /**
     * 
     * @param appContext
     * @return true:显示悬浮层  false：不显示
     */
    public static boolean isGoToSuspensionLayer(Context appContext) {
    	// The overlay is shown only when no secure system lock is detected; because a reflection
    	// failure reports false, a failure also shows the overlay.
    	return !getHasSysteamPassworld(appContext);
    }
    public static boolean getHasSysteamPassworld(Context context){
 	   boolean isSecureFlag  = false;
 		Class<?> lockPatternUtilsClass;
 		try {
 			// Uses the internal LockPatternUtils class, built with this context, and its isSecure
 			// method; any exception along the way leaves the flag false.
 			lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
 			Constructor<?> con = lockPatternUtilsClass.getDeclaredConstructor(Context.class);
 			Method isSecure = lockPatternUtilsClass.getDeclaredMethod("isSecure");
 			isSecureFlag = (Boolean) isSecure.invoke(con.newInstance(context));
 			
 			LogUtil.d("cover", "系统锁屏： "+isSecureFlag);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		
 		return isSecureFlag;
    }
    
    
    private static void stopService(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			try {
				context.stopService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	 public static String getAndroidId(Context context) {
			String androidId = null;
			if (context != null) {
				// Returns null when the context is null.
				androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			return androidId;
		}
	
	 
	 /**************** 单独提供当前所使用主题包ID存取 ************************/
	 
	 public static void setCurrentTheme(Context context, String pkgName) {
			// Stores the theme package under "locker_current_theme"; commit writes it before
			// returning.
			final PreferencesManager sharedPreferences = PreferencesManager.getSharedPreference(context);
			sharedPreferences.putString("locker_current_theme", pkgName);
			sharedPreferences.commit();
		}
		
		public static String getCurrentTheme(Context context) {
			final PreferencesManager sharedPreferences = PreferencesManager.getSharedPreference(context);
			// Returns "" when no theme has been stored.
			return sharedPreferences.getString("locker_current_theme", "");
		}
		
		public static void deleteCurrentThemeId(Context context) {
			final PreferencesManager sharedPreferences = PreferencesManager.getSharedPreference(context);
			// Writes "" instead of removing the key, so getCurrentTheme returns the same "" for a
			// deleted theme and for one never set.
			sharedPreferences.putString("locker_current_theme", "");
			sharedPreferences.commit();
		} 
}
