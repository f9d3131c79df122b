/*
 * Event payload describing a chosen wallpaper; WallpaperActivity copies its fields into its share
 * and delete state and passes the whole event to the detail layout.
 */
package com.brivario.diarylocker.function.main.wallpaper;

import android.graphics.Bitmap;

public class AnimationEvent {
    public String mPath;
    public int mOriLeft;
    public int mOriTop;
    public int mOriWidth;
    public int mOriHeight;
    public Bitmap mOriBitmap;
    public String mUrl;
    public String mThumbicon;
    public String mAddress;
    public String mStory;
    public int mPosition;
    public String mResId;
    public int mType;
    public boolean mIsDownload;
}
