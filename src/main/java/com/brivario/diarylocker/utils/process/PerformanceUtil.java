/*
 * Holds static flags, timing fields and log folder names for performance tracing, and appends
 * timestamped records to a text file on external storage when logging is on.
 */
package com.brivario.diarylocker.utils.process;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PerformanceUtil {
	
	public static final String PROCESS_RECORD = "golocker_process_record2.txt";
	public static boolean sOpendLog = false;
	
	public static List<String> sLogList = new ArrayList<String>();
	public static long sScreenofftime = 0L;
	public static boolean sIsFirst = true;

	public static long sUnControlTime;
	public static long sUnControlTimeShowDialog;
	public static boolean sBeforeOptimization = false;// 是否开启关于优化前的log
	
	public static final String BEFOREOPTIMIZATIONPATH = "golocker_theme_start_log_old"
			+ System.getProperty("file.separator");//主题启动时记录log
	public static final String OPTIMIZATIONPATH = "golocker_theme_start_log"
			+ System.getProperty("file.separator");//主题启动时记录log

	/**
	 * Does nothing unless sOpendLog is true. Otherwise it stamps the record with month, day and
	 * millisecond time and hands a one-item list to SDcardUtil.writeChar2Sdcard on a new thread,
	 * so the caller never waits on file I/O. Concurrent records do not interleave but may land out
	 * of order.
	 */
	public static void recoredProcessInfo(final String record) {
		if (sOpendLog) {
			SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
			final ArrayList<String> contents = new ArrayList<String>();
			contents.add( df.format(new Date()) + ": " + record);
			
			new Thread() {
				@Override
				public void run() {
					SDcardUtil.writeChar2Sdcard(PROCESS_RECORD, contents);
				}
			}.start();
			
		}
		
		return;
	}
}
