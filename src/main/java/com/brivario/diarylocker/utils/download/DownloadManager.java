/*
 * Runs each download as a task on ThreadPoolUtils. download streams the HTTP body into a temporary
 * .part file and reports progress. downloadUrl then renames that file to its final wallpaper path
 * and posts the outcome. Results reach callers only through sfApplication.postEvent, so
 * subscribers match events by resId.
 */
package com.brivario.diarylocker.utils.download;

import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.function.main.wallpaper.WallpaperUtil;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.ThreadPoolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a wallpaper on a worker thread into the wallpaper folder, as "rid.jpg", posting
 * DownloadEvents on the app's bus: running events up to 99 %, then one finished event at 100 once
 * the file is in place, or a failed event.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static DownloadManager sInstance;

    /**
     * Lazily creates the single shared instance. It is synchronized so that concurrent first calls
     * cannot create two.
     */
    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    public void downloadUrl(final String resId, final String url) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                File target = new File(WallpaperUtil.getWallpaperFilePath(resId));
                // Writing to a side file and renaming it only after a full download keeps a
                // half-written image from ever appearing under the final name.
                File part = new File(target.getPath() + ".part");
                try {
                    download(resId, url, part);
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot move " + part + " to " + target);
                    }
                    sfApplication.postEvent(new DownloadEvent(resId, DownloadEvent.STATE_FINISHED, 100));
                } catch (Exception e) {
                    LogUtil.w(TAG, "download " + url + " failed: " + e);
                    part.delete();
                    sfApplication.postEvent(new DownloadEvent(resId, DownloadEvent.STATE_FAILED, 0));
                }
            }
        });
    }

    private void download(String resId, String url, File part) throws IOException {
        // The 0 % running event goes out before connecting, so subscribers hear of the download
        // even if the connection fails at once.
        sfApplication.postEvent(new DownloadEvent(resId, DownloadEvent.STATE_RUNNING, 0));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        OutputStream out = null;
        try {
            // Any status other than 200 is treated as a failure, before anything is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength returns -1 when the server sends no length. The percent then stays
            // 0, and no further running events are posted.
            int total = connection.getContentLength();
            part.getParentFile().mkdirs();
            in = connection.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = 0;
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
                done += length;
                // Capped at 99, so 100 only ever arrives with the finished event. Events are
                // posted only when the whole percent rises. For a 1,000,000-byte body read in full
                // 8192-byte chunks, the first chunk gives 0 and posts nothing, and the second
                // gives 1 and posts.
                int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : lastPercent;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    sfApplication.postEvent(new DownloadEvent(resId, DownloadEvent.STATE_RUNNING, percent));
                }
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            connection.disconnect();
        }
    }
}
