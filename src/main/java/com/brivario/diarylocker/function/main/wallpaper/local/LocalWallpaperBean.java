/*
 * Holds the data for one downloaded wallpaper as plain string fields with getters and setters, on
 * top of WallpaperBaseBean and marked Serializable. WallpaperLocalManager keeps these beans in a
 * list and finds or removes them by resource id. The local grid adapter shows the thumbnail path
 * and address, and forwards the full image path, story and address when an item is tapped.
 */
package com.brivario.diarylocker.function.main.wallpaper.local;

import com.brivario.diarylocker.function.main.wallpaper.WallpaperBaseBean;

import java.io.Serializable;

/**
 * 本地壁纸实体类
 */
public class LocalWallpaperBean extends WallpaperBaseBean implements Serializable{

    //缩略图网络地址
    private String mThumb ;
    //缩略图存储地址
    private String mThumbPath ;
    //壁纸ico保存地址
    private String mIcoLocalPath;
    //壁纸描述
    private String mStory;
    //地址
    private String mAddress;
    //资源ID
    private String mRId;
    //url
    private String mUrl;
    //壁纸类型
    private String mIcoType;

    public String getmThumb() {
        return mThumb;
    }

    public void setmThumb(String mThumb) {
        this.mThumb = mThumb;
    }

    /**
     * The thumbnail path is what the grid loads, and it is one of the two files deleted when the
     * bean is removed.
     */
    public String getmThumbPath() {
        return mThumbPath;
    }

    public void setmThumbPath(String mThumbPath) {
        this.mThumbPath = mThumbPath;
    }

    public String getmIcoLocalPath() {
        return mIcoLocalPath;
    }

    public void setmIcoLocalPath(String mIcoLocalPath) {
        this.mIcoLocalPath = mIcoLocalPath;
    }

    public String getmStory() {
        return mStory;
    }

    public void setmStory(String mStory) {
        this.mStory = mStory;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    /**
     * The resource id acts as the key: it names the preference entry written by addWallpaperBean,
     * drives the manager's lookups and removals, and is compared with the current theme to mark
     * the applied item.
     */
    public String getmRId() {
        return mRId;
    }

    public void setmRId(String mRId) {
        this.mRId = mRId;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getmIcoType() {
        return mIcoType;
    }

    public void setmIcoType(String mIcoType) {
        this.mIcoType = mIcoType;
    }
}
