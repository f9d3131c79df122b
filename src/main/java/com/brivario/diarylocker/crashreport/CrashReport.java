package com.brivario.diarylocker.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: writes a report of the crash into the app's files (crash/), when the
 * log configuration writes errors, then hands the exception on to the handler that was there
 * before. Reports are written silently.
 */
public class CrashReport implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashReport";
    private final ReportingInteractionMode mMode = ReportingInteractionMode.SILENT;
    private final LogConfig mLogConfig = new LogConfig();
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public void start(Context context) {
        mContext = context.getApplicationContext();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (mLogConfig.isWrite(Log.ERROR)) {
            writeReport(thread, ex);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void writeReport(Thread thread, Throwable ex) {
        Date now = new Date();
        File dir = new File(mContext.getFilesDir(), "crash");
        dir.mkdirs();
        File report = new File(dir, CrashReportDef.APP_NAME + "_" + now.getTime() + ".txt");
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(report));
            if (mLogConfig.isT()) {
                writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            }
            writer.println(CrashReportDef.APP_NAME + " crash " + CrashReportDef.CRASH_ID
                    + " (" + mMode + ") in thread " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(TAG, "cannot write the crash report", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        if (mLogConfig.isD()) {
            Log.e(TAG, "crash report written to " + report, ex);
        }
    }
}
