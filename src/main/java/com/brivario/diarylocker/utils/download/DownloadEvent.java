/*
 * An immutable message describing one step of a wallpaper download. All three values are fixed in
 * the constructor and only read afterwards.
 */
package com.brivario.diarylocker.utils.download;

/**
 * Progress of one wallpaper download, posted on the app's event bus. State 1 running, 2 finished
 * (percent 100), 3 failed. The resId is the very String given to DownloadManager.downloadUrl.
 */
public class DownloadEvent {
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILED = 3;

    private final String mResId;
    private final int mState;
    /**
     * DownloadManager posts 0 with failed events, so a failed event carries no progress.
     */
    private final int mPercent;

    public DownloadEvent(String resId, int state, int percent) {
        mResId = resId;
        mState = state;
        mPercent = percent;
    }

    public String getResId() {
        return mResId;
    }

    public int getState() {
        return mState;
    }

    public int getPercent() {
        return mPercent;
    }
}
