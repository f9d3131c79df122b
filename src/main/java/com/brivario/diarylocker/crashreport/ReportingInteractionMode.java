/*
 * How a crash report is presented: silently, by notification, or by toast.
 */
package com.brivario.diarylocker.crashreport;

enum ReportingInteractionMode {
	SILENT, //静默
	NOTIFICATION,
	TOAST
}
