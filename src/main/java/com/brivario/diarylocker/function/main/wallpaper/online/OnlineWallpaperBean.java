/*
 * Serializable data holder for one online wallpaper, filled field by field by WallpaperDataRequest
 * from a JSON entry and read by the grid adapter for the thumbnail, the address text and the
 * download state. It adds string fields and a download flag to WallpaperBaseBean, and no setter
 * checks or converts its value.
 */
package com.brivario.diarylocker.function.main.wallpaper.online;

import com.brivario.diarylocker.function.main.wallpaper.WallpaperBaseBean;

import java.io.Serializable;

public class OnlineWallpaperBean extends WallpaperBaseBean implements Serializable{

    /**
     * Defaults to false, so a freshly parsed bean shows the download state until
     * setmIsDownload(true) is called.
     */
    private boolean mIsDownload;

    public boolean ismIsDownload() {
        return mIsDownload;
    }

    public void setmIsDownload(boolean mIsDownload) {
        this.mIsDownload = mIsDownload;
    }

	private String mThumb;
	public String getmThumb() {
        return mThumb;
    }

    public void setmThumb(String mThumb) {
        this.mThumb = mThumb;
    }


	private String mStory;

	public String getmStory() {
		return mStory;
	}

	public void setmStory(String mStory) {
		this.mStory = mStory;
	}

	private String mAddress;

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}	
	
	private String mRId;
	public String getmRId() {
		return mRId;
	}

	public void setmRId(String mRId) {
		this.mRId = mRId;
	}
	
	private String mOnlineTime;

	public String getmOnlineTime() {
		return mOnlineTime;
	}

	public void setmOnlineTime(String mOnlineTime) {
		this.mOnlineTime = mOnlineTime;
	}

	/**
	 * Filled from the entry's "icon" key; the adapter passes it to the progress view and to the
	 * animation event.
	 */
	private String mUrl;
	private String mIcoType;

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

	private String mThumbicon;

	public String getmThumbicon() {
		return mThumbicon;
	}

	public void setmThumbicon(String mThumbicon) {
		this.mThumbicon = mThumbicon;
	}	
}
