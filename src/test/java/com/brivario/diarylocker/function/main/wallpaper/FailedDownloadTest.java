/*
 * Stops the server once the first Online page of 20 is listed, so clicking the second cell's ring
 * starts a download that cannot succeed. The test expects a failure toast, the ring back in its
 * download state so it can start again, and the Local tab still at its five items.
 */
package com.brivario.diarylocker.function.main.wallpaper;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.function.main.wallpaper.online.OnlineCircleProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import diaryinterface.WallpaperServer;

/** A download that fails. */
@RunWith(AppRunner.class)
public class FailedDownloadTest {

    @Test
    public void aFailedDownloadSaysSoAndCanStartAgain() throws Exception {
        WallpaperServer server = Gallery.startServer();
        WallpaperActivity gallery = Gallery.open().get();
        RecyclerView online = Gallery.grid(gallery, 0);
        Gallery.waitFor(online, 20);
        server.stop();
        OnlineCircleProgressView ring = online.getChildAt(1).findViewById(R.id.online_circle_view_download_progress);
        ring.performClick();
        // One second lets the failing download finish on its thread and post its result to the
        // main thread.
        AppRunner.settle(1000);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertEquals(OnlineCircleProgressView.STATE_DOWNLOAD, ring.getState());
        assertEquals(5, Gallery.grid(gallery, 1).getAdapter().getItemCount());
    }
}
