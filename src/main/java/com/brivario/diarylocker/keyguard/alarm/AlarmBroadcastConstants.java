/*
 * Holds one public array of intent action strings, named after the alarm alert actions of clock
 * apps from several device makers.
 */
package com.brivario.diarylocker.keyguard.alarm;

public class AlarmBroadcastConstants {
	/**
	 * Entries are full action names, and all but one end in ALARM_ALERT.
	 */
	public final static String [] ALARM_BROADCASTS = {	
										"com.android.deskclock.ALARM_ALERT",
										"com.android.alarmclock.ALARM_ALERT",
                                        "com.lge.clock.alarmclock",
										"com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
										"com.sonyericsson.alarm.ALARM_ALERT",
										"com.htc.android.worldclock.ALARM_ALERT",
										"com.htc.worldclock.ALARM_ALERT",	
										"com.lenovomobile.deskclock.ALARM_ALERT",
										"com.cn.google.AlertClock.ALARM_ALERT",
										"com.htc.android.worldclock.intent.action.ALARM_ALERT",
										"com.lenovo.deskclock.ALARM_ALERT",
										"com.oppo.alarmclock.alarmclock.ALARM_ALERT"
										};
}
