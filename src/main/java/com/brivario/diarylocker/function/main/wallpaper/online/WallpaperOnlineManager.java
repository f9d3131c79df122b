/*
 * Keeps an in-memory list of online wallpaper items and tracks whether each one is downloaded
 * locally. The list is rebuilt from a JSON array cached under a fixed key, and each item added one
 * at a time is marked from WallpaperLocalManager. When a download finishes, the first item with
 * the matching rid is marked, its thumbnail is saved, and a '#'-joined record is written to the
 * wallpaper download preferences under that rid. When an item is deleted, the item is unmarked,
 * its record is removed and the current theme id is cleared if it pointed at that rid. The single
 * instance comes from getIntance, and init loads the cache.
 */
package com.brivario.diarylocker.function.main.wallpaper.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.brivario.diarylocker.application.ApplicationEnv;
import com.brivario.diarylocker.function.main.wallpaper.local.WallpaperLocalManager;
import com.brivario.diarylocker.utils.KeyguardUtil;
import com.brivario.diarylocker.utils.file.FileUtil;
import com.brivario.diarylocker.utils.imageLoader.AsyncImageLoader;
import com.brivario.diarylocker.utils.preferences.PreferencesManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WallpaperOnlineManager {
    //缓存壁纸的key值
    private final static String WALLPAPER_CACHE_KEY = "wallpaper_data";
    //分隔符号
    private final static String ITEM_SPACE = "#";
    //ShareperferenceHelper
    private static PreferencesManager sSharedPreferences = null;
    /**
     * 单例对象
     */
    private static WallpaperOnlineManager sInstance;
    /**
     * 壁纸item在线列表
     */
    private List<OnlineWallpaperBean> mOnlineWallpaperList;
    private Context mContext;
    /**
     * Stores and returns the raw JSON text under WALLPAPER_CACHE_KEY, written by
     * saveWallpaperCache and read by loadWallpaperCache.
     */
    private DiaryLockerCacheManager mCacheManager;

    private WallpaperOnlineManager(Context context) {
        mContext = context;
        mCacheManager = DiaryLockerCacheManager.getInstance(mContext);

        if (null == mOnlineWallpaperList) {
            mOnlineWallpaperList = new ArrayList<OnlineWallpaperBean>();
        } else {
            mOnlineWallpaperList.clear();
        }

    }

    /**
     * getIntance
     *
     * @param context
     */
    public synchronized static WallpaperOnlineManager getIntance(Context context) {
        // Only the context from the first call is kept; contexts passed on later calls are
        // ignored.
        if (null == sInstance) {
            sInstance = new WallpaperOnlineManager(context);
        }

        return sInstance;
    }

    /**
     * 初始化
     */
    public void init() {
        // Appends to the current list without clearing it, so a second call adds the cached items
        // again unless clear() runs first.
        loadWallpaperCache(WALLPAPER_CACHE_KEY);
    }

    /**
     * 添加一个item的数据
     *
     * @param bean
     */
    public void addOnlineWallpaperBean(OnlineWallpaperBean bean) {
        if (null != bean) {
            if (null == mOnlineWallpaperList) {
                mOnlineWallpaperList = new ArrayList<OnlineWallpaperBean>();
            }
            // The download flag reflects local state at the moment the bean is added; later
            // downloads or deletions change it only through the upDate methods.
            boolean flag = WallpaperLocalManager.getIntance(mContext).isWallpaperDownload(bean.getmRId());
            if (flag) {
                bean.setmIsDownload(true);
            } else {
                bean.setmIsDownload(false);
            }

            mOnlineWallpaperList.add(bean);
        }
    }

    /**
     * 保存壁纸item的json
     *
     * @param jsonArray
     */
    public void saveWallpaperCache(JSONArray jsonArray) {
        // Stores the array's text form, which loadWallpaperCache parses back with new JSONArray.
        mCacheManager.saveCache(WALLPAPER_CACHE_KEY, jsonArray.toString());
    }

    /**
     * 读取壁纸item的json,并生成
     *
     * @param cacheKey
     */
    public void loadWallpaperCache(String cacheKey) {
        // A missing or empty cache string leaves the list unchanged.
        String json = mCacheManager.loadCache(cacheKey);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray cacheObject = new JSONArray(json);

                if (null != json) {
                    for (int i = 0; i < cacheObject.length(); i++) {
                        OnlineWallpaperBean wallpaperBean = new OnlineWallpaperBean();
                        try {
                            // Cache keys map to bean fields as read here; note that "icon" fills
                            // the url field. If element i is not an object, getJSONObject throws,
                            // the inner catch logs it, and the bean keeps whatever fields were set
                            // before the failure.
                            wallpaperBean.setmThumb(cacheObject.getJSONObject(i).optString("thumb"));
                            wallpaperBean.setmRId(cacheObject.getJSONObject(i).optString("rid"));
                            wallpaperBean.setmAddress(cacheObject.getJSONObject(i).optString("address"));
                            wallpaperBean.setmStory(cacheObject.getJSONObject(i).optString("story"));
                            wallpaperBean.setmUrl(cacheObject.getJSONObject(i).optString("icon"));
                            wallpaperBean.setmThumbicon(cacheObject.getJSONObject(i).optString("thumbicon"));
                            wallpaperBean.setmIcoType(cacheObject.getJSONObject(i).optString("icontype"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The bean is added even when its fields failed to parse, so the list
                        // length always equals the array length.
                        addOnlineWallpaperBean(wallpaperBean);
                    }
                }
            } catch (JSONException e) {
                // Only the JSONArray constructor can reach this catch, because per-item errors are
                // caught inside the loop; on a malformed cache nothing is added.
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加多个item的数据
     *
     * @param WallpaperList
     */
    public void addOnlineWallpaperList(List<OnlineWallpaperBean> WallpaperList) {
        if (null != WallpaperList) {
            if (null == mOnlineWallpaperList) {
                mOnlineWallpaperList = new ArrayList<OnlineWallpaperBean>();
            }
            // Unlike addOnlineWallpaperBean, this does not set the download flag from local state
            // and does not skip duplicates.
            mOnlineWallpaperList.addAll(WallpaperList);
        }
    }

    /**
     * 获取壁纸item的列表
     *
     * @return
     */
    public List<OnlineWallpaperBean> getOnlineWallpaperList() {
        // Returns the live list rather than a copy, so callers see later additions and clear()
        // calls.
        return (null == mOnlineWallpaperList) ? Collections.<OnlineWallpaperBean>emptyList() : mOnlineWallpaperList;
    }

    /**
     * 同步刷新在线壁纸中的删除状态，且移除SharePreference相应的key
     *
     * @param rid
     */
    public void upDateDeleteBeanState(String rid) {
        if (rid != null) {
            // Only the first bean whose rid matches is handled; the method returns after it.
            for (OnlineWallpaperBean bean : mOnlineWallpaperList) {
                if (rid.equals(bean.getmRId())) {
                    bean.setmIsDownload(false);

                    // If the deleted wallpaper is the current theme, the stored theme id is
                    // dropped along with the download record.
                    if (rid.equals(KeyguardUtil.getCurrentTheme(mContext))) {
                        KeyguardUtil.deleteCurrentThemeId(mContext);
                    }

                    sSharedPreferences = PreferencesManager.getSharedPreference(mContext, ApplicationEnv.PREFERENCES_WALLPAPER_DOWNLOAD_INFO,
                            Context.MODE_PRIVATE);
                    sSharedPreferences.remove(rid);
                    sSharedPreferences.commitImmediate();
                    return;
                }
            }
        }
    }

    /**
     * 获取指定位置的item数据
     *
     * @param position
     * @return
     */
    public OnlineWallpaperBean getOnlineWallpaperBean(int position) {
        // Only the upper bound is checked: a position at or past the size gives null, and the
        // position must be non-negative.
        return (null != mOnlineWallpaperList && position < mOnlineWallpaperList.size()) ? mOnlineWallpaperList.get(position) : null;
    }

    /**
     * 下载完成之后，同步在线壁纸中的状态，并保存缩略图和下载信息
     *
     * @param rid
     * @param isDownload
     */
    public void upDateDownloadBeanState(String rid, boolean isDownload) {
        if (rid != null) {
            for (OnlineWallpaperBean bean : mOnlineWallpaperList) {
                if (rid.equals(bean.getmRId())) {

                    // Work happens only for a bean not yet marked as downloaded. In that case the
                    // thumbnail save and the preferences record go ahead whatever value isDownload
                    // has.
                    if (!bean.ismIsDownload()) {
                        bean.setmIsDownload(isDownload);

                        Log.i("zou", "<upDateDownloadBeanState> bean.getmThumb() = " + bean.getmThumb() + " bean.getmIcoType() = " + bean.getmIcoType());

                        Bitmap thumbBitmap = AsyncImageLoader.getInstance().loadURLImageSync(bean.getmThumb());
                        String thumbPath = ApplicationEnv.Path.WALLPAPER_THUMB_DIR + "/" + bean.getmRId();
                        // rid and icon type come from the server data, so a value such as rid
                        // "../x" would resolve outside the thumbnail directory; the canonical-path
                        // check then skips the save.
                        if (thumbBitmap != null && isInsideDir(ApplicationEnv.Path.WALLPAPER_THUMB_DIR,
                                thumbPath + "." + bean.getmIcoType())) {
                            FileUtil.saveBitmap(thumbBitmap, thumbPath, bean.getmIcoType());
                        }
                        sSharedPreferences = PreferencesManager.getSharedPreference(mContext, ApplicationEnv.PREFERENCES_WALLPAPER_DOWNLOAD_INFO,
                                Context.MODE_PRIVATE);
                        // The record is written even when the thumbnail was not fetched or not
                        // saved. Its path is the same rid.type form that was checked above.
                        sSharedPreferences.putString(rid, beanToString(bean, thumbPath + "." + bean.getmIcoType()));
                        sSharedPreferences.commitImmediate();
                    }
                    return;
                }
            }
        }
    }

    /**
     * 将bean生成string存入SharePreference文件中，格式固定
     *
     * @param bean
     * @param thumbPath
     * @return
     */
    private static String beanToString(OnlineWallpaperBean bean, String thumbPath) {
        String result = null;

        if (bean != null) {
            StringBuffer buffer = new StringBuffer();
            // Example: rid "12", address "A", story "S", path "/t/12.jpg" gives
            // "12#A#S#/t/12.jpg#", with a trailing separator. A '#' inside any field would shift
            // the fields when the record is split, and a null field is appended as "null".
            buffer.append(bean.getmRId()).append(ITEM_SPACE);
            buffer.append(bean.getmAddress()).append(ITEM_SPACE);
            buffer.append(bean.getmStory()).append(ITEM_SPACE);
            buffer.append(thumbPath).append(ITEM_SPACE);

            result = buffer.toString();
        }
        return result;
    }

    public void clear() {
        if (mOnlineWallpaperList != null) {
            mOnlineWallpaperList.clear();
        }
    }

    /**
     * Appending the separator to the base stops a sibling such as "thumb2" from matching a "thumb"
     * prefix, and it also rejects the directory itself. Any IOException from canonicalisation
     * counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
