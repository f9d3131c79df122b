/*
 * Sends messages to the Android log at four levels and, separately, appends time-stamped lines to
 * a text file in the locker directory.
 */
package com.brivario.diarylocker.utils;

import android.util.Log;

import com.brivario.diarylocker.application.ApplicationEnv;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log wrapper. writeFile appends a time-stamped trace line to the locker's log file.
 */
public class LogUtil {

    public static final String LOG_FILE = ApplicationEnv.Path.sDIARY_LOCKER_DIR + "/locker_log.txt";

    /**
     * String.valueOf turns a null message into the text "null" before it reaches Log. The other
     * three levels do the same.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Synchronized so that two threads in the process cannot interleave their lines. The file is
     * reopened in append mode on every call and closed in finally. If it cannot be opened, for
     * example when the directory is missing, only a warning goes to the Android log and the
     * message is lost.
     */
    public static synchronized void writeFile(String msg) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(LOG_FILE, true);
            // The stamp carries month, day and time to the millisecond, but no year.
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.w("LogUtil", "writeFile failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
