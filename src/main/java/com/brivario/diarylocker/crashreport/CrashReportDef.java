/*
 * Fixed crash-report settings: the application name, a numeric report id, and the mail recipients.
 */
package com.brivario.diarylocker.crashreport;

public class CrashReportDef {
	
	public static final String APP_NAME = "DiaryLocker";
	
	public static final int CRASH_ID =  10089;
	
	public static final String [] MAIL_RECEIVER = new String[]{
		"crashreport@mail.example"
	};
}
