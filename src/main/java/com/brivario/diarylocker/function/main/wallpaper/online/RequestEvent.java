/*
 * Carries one request outcome to the fragment's onEventMainThread(RequestEvent) handler.
 */
package com.brivario.diarylocker.function.main.wallpaper.online;

public class RequestEvent {
	public boolean mIsReqSucced;
}
