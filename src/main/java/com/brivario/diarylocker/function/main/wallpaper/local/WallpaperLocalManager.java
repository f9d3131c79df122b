/*
 * Keeps the in-memory list of downloaded wallpapers as an app-wide singleton.
 * initLocalWallpaperData must run before the list holds anything, because it refills the list from
 * WallpaperUtil.getLocalWallpaper. The grid adapter reads the list and its positions through the
 * getters. Removals delete the bean's image and thumbnail files and report the resource id to
 * WallpaperOnlineManager so both views agree. addWallpaperBean writes a '#'-separated record to
 * the "preferences_wallpaper_download_info" preferences under the resource id, without changing
 * the in-memory list.
 */
package com.brivario.diarylocker.function.main.wallpaper.local;

import android.content.Context;
import android.util.Log;

import com.brivario.diarylocker.function.main.wallpaper.WallpaperUtil;
import com.brivario.diarylocker.function.main.wallpaper.online.WallpaperOnlineManager;
import com.brivario.diarylocker.utils.file.FileUtil;
import com.brivario.diarylocker.utils.preferences.PreferencesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 离线壁纸管理器；
 * #)获取本地壁纸信息
 * #)删除壁纸
 */
public class WallpaperLocalManager {


    /**
     * Singleton instance; it keeps whichever context was passed on the first call.
     */
    private static WallpaperLocalManager sInstance;
    private Context mContext;
    private List<LocalWallpaperBean> mLocalWallpaperList;
    /**
     * Static, and reassigned on every addWallpaperBean call.
     */
    private static PreferencesManager sSharedPreferences = null;


    /**
     * Separator placed after every field, including the last.
     */
    private static final String ITEM_SPACE = "#";
    /**
     * Starts with an empty list; nothing is read until initLocalWallpaperData is called.
     */
    public WallpaperLocalManager(Context context) {
        mContext = context;

        if (mLocalWallpaperList == null) {
            mLocalWallpaperList = new ArrayList<>();
        } else {
            mLocalWallpaperList.clear();
        }

    }

    /**
     * Synchronized so that concurrent first calls create only one instance; contexts passed on
     * later calls are ignored.
     */
    public static synchronized WallpaperLocalManager getIntance(Context context) {
        if (sInstance == null) {
            sInstance = new WallpaperLocalManager(context);
        }
        return sInstance;
    }

    public void initLocalWallpaperData() {
        loadLocalWallpaperResource();
    }

    //存储壁纸数据
    public void addWallpaperBean(LocalWallpaperBean bean) {

        String beanString = null;
        sSharedPreferences = PreferencesManager.getSharedPreference(mContext, "preferences_wallpaper_download_info", Context.MODE_PRIVATE);
        beanString = beanToString(bean);
        // Keyed by resource id, so saving a bean with an existing id overwrites that record.
        sSharedPreferences.putString(bean.getmRId(), beanString);
        sSharedPreferences.commitImmediate();
    }

    /**
     * bean对象转string
     */
    private static String beanToString(LocalWallpaperBean bean) {
        if (bean == null) {
            return null;
        }
        StringBuffer data = new StringBuffer();
        // resId
        data.append(bean.getmRId()).append(ITEM_SPACE);
        // address
        data.append(bean.getmAddress()).append(ITEM_SPACE);
        // story
        data.append(bean.getmStory()).append(ITEM_SPACE);
        // thumbPath
        data.append(bean.getmThumbPath()).append(ITEM_SPACE);

        return data.toString();
    }

    /**
     * 加载本地壁纸文件
     */
    private void loadLocalWallpaperResource() {
        if (mLocalWallpaperList == null) {
            mLocalWallpaperList = new ArrayList<LocalWallpaperBean>();
        }
        // Cleared before refilling, so repeated loads replace the contents rather than append; a
        // null result from WallpaperUtil leaves the list empty.
        mLocalWallpaperList.clear();
        List<LocalWallpaperBean> bean = WallpaperUtil.getLocalWallpaper(mContext);

        if (bean != null)
            mLocalWallpaperList.addAll(bean);
        Log.i("zou", "<loadLocalWallpaperResource> mLocalWallpaperList.size = " + mLocalWallpaperList.size());
    }

    public List<LocalWallpaperBean> getLocalWallpaperList() {
        if (mLocalWallpaperList == null) {
            // The empty list returned here is immutable, so callers must not add to it.
            return Collections.emptyList();
        }
        // Returns the live list, not a copy; the adapter's count and binds depend on this.
        return mLocalWallpaperList;
    }

    public LocalWallpaperBean getLocalWallpaperBean(int position) {
        // Positions past the end give null; a negative position passes this check and makes
        // List.get throw IndexOutOfBoundsException.
        if (mLocalWallpaperList == null || position >= mLocalWallpaperList.size()) {
            return null;
        }
        return mLocalWallpaperList.get(position);
    }

    /**
     * Linear search returning the first bean with this id, or null if there is none.
     */
    public LocalWallpaperBean getLocalWallpaperDrawable(String rid) {
        if (rid == null || mLocalWallpaperList == null) {
            return null;
        }
        for (LocalWallpaperBean bean : mLocalWallpaperList) {
            if (rid.equals(bean.getmRId())) {
                return bean;
            }
        }
        return null;
    }

    //根据位置删除bean
    public void removeWallpaperBean(int position) {
        if (mLocalWallpaperList == null || position >= mLocalWallpaperList.size()) {
            return;
        }
        // The id is read before removal because the online manager is notified afterwards.
        String rid = mLocalWallpaperList.get(position).getmRId();
        FileUtil.deleteFile(mLocalWallpaperList.get(position).getmIcoLocalPath());
        FileUtil.deleteFile(mLocalWallpaperList.get(position).getmThumbPath());
        // An int argument selects List.remove(int), so this removes by index, not by object.
        mLocalWallpaperList.remove(position);

        //同步在线壁纸中的状态
        WallpaperOnlineManager.getIntance(mContext).upDateDeleteBeanState(rid);
    }

    //根据ID删除bean
    public void removeWallpaperBean(String rid) {
        if (rid == null || mLocalWallpaperList == null) {
            return;
        }
        for (LocalWallpaperBean bean : mLocalWallpaperList) {
            if (rid.equals(bean.getmRId())) {
                FileUtil.deleteFile(bean.getmIcoLocalPath());
                FileUtil.deleteFile(bean.getmThumbPath());
                //同步在线壁纸中的状态
                WallpaperOnlineManager.getIntance(mContext).upDateDeleteBeanState(rid);
                // Returning right after remove keeps the for-each iterator from advancing over the
                // modified list.
                mLocalWallpaperList.remove(bean);
                return;
            }
        }
    }

    /**
     * rId must not be null, because equals is called on it; an empty list gives false.
     */
    public boolean isWallpaperDownload(String rId) {
        for (LocalWallpaperBean bean : mLocalWallpaperList) {
            if (rId.equals(bean.getmRId())) {
                return true;
            }
        }
        return false;
    }

    private void clear() {
        if (mLocalWallpaperList != null) {
            mLocalWallpaperList.clear();
        }
    }
}
