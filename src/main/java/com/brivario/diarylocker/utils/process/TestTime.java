/*
 * Logs elapsed milliseconds for named steps: startTime sets the baseline, and each timing call
 * logs time since it and since the previous call. Example: start at 1000, timings at 1300 and 1500
 * log total 500, step 200 second.
 */
package com.brivario.diarylocker.utils.process;

import com.brivario.diarylocker.utils.LogUtil;

public class TestTime {
	public static final String TAG = "TestTime";
	public static long startTime = 0;
	public static long sPreTime = 0;
	public static long sNowTime = 0;
	public static void startTime() {
		startTime = System.currentTimeMillis();
		sPreTime = startTime;
	}
	public static void timing(String tap) {
		sNowTime = System.currentTimeMillis();
		long total = sNowTime - startTime;
		long pre = sNowTime - sPreTime;
		sPreTime = sNowTime;
		LogUtil.d(TAG, tap + " total " + total);
		LogUtil.d(TAG, tap + " step " +  pre);
	}
}
