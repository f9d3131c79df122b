/*
 * Fixed logging switches: the debug and timestamp flags are constant, and the constructor sets the
 * minimum level by mapping a log-type name onto android.util.Log levels.
 */
package com.brivario.diarylocker.crashreport;

class LogConfig {
	
	private final int mLOGCLOSE = 100; 

	/**
	 * Starts at 100, above every android.util.Log level, so isWrite rejects everything until read
	 * lowers it.
	 */
	private int mLogLevel = mLOGCLOSE;

	private final boolean mDEBUG = false;
	
	private final boolean mPRINTTIME = true;

	

	final boolean isD() {
		return mDEBUG;
	}

	final boolean isT() {
		return mPRINTTIME;
	}

	final boolean isWrite(int level) {
		// With the level set to INFO, DEBUG and VERBOSE messages fail this check.
		return level >= mLogLevel;
	}

	LogConfig() {
		read();
	}

	private synchronized void read() {
		// 日志类型固定为 INFO，映射为对应的日志级别
		String logType = "INFO";
		if (null != logType) {
			if (logType.equals("ASSERT")) {
				mLogLevel = android.util.Log.ASSERT;
			} else if (logType.equals("ERROR")) {
				mLogLevel = android.util.Log.ERROR;
			} else if (logType.equals("WARN")) {
				mLogLevel = android.util.Log.WARN;
			} else if (logType.equals("INFO")) {
				mLogLevel = android.util.Log.INFO;
			} else if (logType.equals("DEBUG")) {
				mLogLevel = android.util.Log.DEBUG;
			} else if (logType.equals("VERBOSE")) {
				mLogLevel = android.util.Log.VERBOSE;
			}
		}
	}
}
