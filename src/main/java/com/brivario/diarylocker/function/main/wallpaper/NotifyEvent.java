/*
 * Event posted by WallpaperActivity after a delete, with mIsNotify true and mType 3.
 */
package com.brivario.diarylocker.function.main.wallpaper;

public class NotifyEvent {

    public Boolean mIsNotify;
    public int mType;
}
