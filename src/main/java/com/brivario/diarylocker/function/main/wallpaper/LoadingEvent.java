/*
 * Event whose true mIsLoading makes WallpaperActivity hide its loading overlay.
 */
package com.brivario.diarylocker.function.main.wallpaper;

public class LoadingEvent {

    public boolean mIsLoading = false;
}
