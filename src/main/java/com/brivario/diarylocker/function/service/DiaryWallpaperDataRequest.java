/*
 * Requests the daily diary wallpaper by sending the diary type and first-install flag in the JSON
 * body. On success it reads "info" into a LocalWallpaperBean. A new thread then loads the full
 * image and the thumbnail and saves both under the wallpaper directories, but only if both paths
 * resolve inside them. It then registers the bean with WallpaperLocalManager, reloads local data
 * and posts a NotifyEvent. The static mIsDiaryUpdate records the outcome and is read and reset by
 * DiaryWallpaperManager's timer task.
 */
package com.brivario.diarylocker.function.service;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.brivario.diarylocker.application.ApplicationEnv;
import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.function.main.wallpaper.NotifyEvent;
import com.brivario.diarylocker.function.main.wallpaper.local.LocalWallpaperBean;
import com.brivario.diarylocker.function.main.wallpaper.local.WallpaperLocalManager;
import com.brivario.diarylocker.utils.file.FileUtil;
import com.brivario.diarylocker.utils.imageLoader.AsyncImageLoader;
import com.brivario.diarylocker.utils.network.AbstractJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class DiaryWallpaperDataRequest extends AbstractJsonRequest {
    private int mType;
    private int mIsNew;
    /**
     * Shared by every instance. Set true only after both images are saved, and set false on any
     * load failure, path failure or error response.
     */
    public static boolean mIsDiaryUpdate = false;

    public DiaryWallpaperDataRequest(String url, int type, int Isnew) {
        super(url);
        mType = type;
        mIsNew = Isnew;
    }

    @Override
    public void buildJsonObject(JSONObject jsonObject) {
        try {
            jsonObject.put("diary", mType);
            jsonObject.put("isnew", mIsNew);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleSuccess(JSONObject jsonObject) {
        // If "info" is missing, the bean's fields stay unset and the download thread still runs
        // with them.
        JSONObject jsonObj = jsonObject.optJSONObject("info");
        final LocalWallpaperBean bean = new LocalWallpaperBean();

        if (jsonObj != null) {
            bean.setmRId(jsonObj.optString("id"));
            bean.setmAddress(jsonObj.optString("address"));
            bean.setmStory(jsonObj.optString("story"));
            bean.setmUrl(jsonObj.optString("icon"));
            bean.setmIcoType(jsonObj.optString("icontype"));
            bean.setmThumb(jsonObj.optString("thumb"));
        }

        // The images are loaded on a separate thread, so handleSuccess returns before any file is
        // written and mIsDiaryUpdate changes only later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = AsyncImageLoader.getInstance().loadURLImageSync(bean.getmUrl());
                Bitmap thumbBitmap = AsyncImageLoader.getInstance().loadURLImageSync(bean.getmThumb());
                String filename = bean.getmRId();
                // Both targets are checked in the same rid.type form that is later stored as
                // thumbPath, because rid and icon type come straight from the response.
                boolean pathsInside = isInsideDir(ApplicationEnv.Path.WALLPAPER_DIR,
                        ApplicationEnv.Path.WALLPAPER_DIR + "/" + filename + "." + bean.getmIcoType())
                        && isInsideDir(ApplicationEnv.Path.WALLPAPER_THUMB_DIR,
                        ApplicationEnv.Path.WALLPAPER_THUMB_DIR + "/" + filename + "." + bean.getmIcoType());
                // Both bitmaps must load and both paths must pass. Otherwise nothing is saved, and
                // the false flag makes the next timer run after 2 o'clock send the request again.
                if (bitmap != null && thumbBitmap != null && pathsInside) {
                    FileUtil.saveBitmap(bitmap, ApplicationEnv.Path.WALLPAPER_DIR + "/" + filename, bean.getmIcoType());
                    FileUtil.saveBitmap(thumbBitmap, ApplicationEnv.Path.WALLPAPER_THUMB_DIR + "/" + filename, bean.getmIcoType());

                    String thumbPath = ApplicationEnv.Path.WALLPAPER_THUMB_DIR + "/" + bean.getmRId() + "." + bean.getmIcoType();
                    bean.setmThumbPath(thumbPath);
                    // The bean is added before initLocalWallpaperData reloads local data, and the
                    // NotifyEvent is posted only after that reload.
                    WallpaperLocalManager.getIntance(sfApplication.getAppContext()).addWallpaperBean(bean);

                    mIsDiaryUpdate = true;
                    PreferenceManager.getDefaultSharedPreferences(sfApplication.getAppContext()).edit().putBoolean("mIsAuto_change_frequence_day_isload", false).commit();
                    WallpaperLocalManager.getIntance(sfApplication.getAppContext()).initLocalWallpaperData();
                    NotifyEvent notifyEvent = new NotifyEvent();
                    sfApplication.postEvent(notifyEvent);
                } else {
                    mIsDiaryUpdate = false;
                }

            }
        }).start();
    }

    @Override
    public void handleErrorResponse(Exception error) {
        // A failed request leaves the flag false, so DiaryWallpaperManager retries on a later
        // half-hour tick.
        mIsDiaryUpdate = false;
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
