/*
 * Pages through the Online tab. The first page holds 20 items; scrolling to the end loads a second
 * page of 5; scrolling again at the last page shows an end-of-list toast. A click on the first
 * cell then opens the detail view with that wallpaper's title and description.
 */
package com.brivario.diarylocker.function.main.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.function.main.wallpaper.detail.view.WallpaperDetailLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import diaryinterface.WallpaperServer;

/** The gallery's Online tab. */
@RunWith(AppRunner.class)
public class OnlineGalleryTest {

    @Test
    public void pagesLoadOnScrollUntilTheLastAndACellOpensItsDetail() throws Exception {
        WallpaperServer server = Gallery.startServer();
        try {
            WallpaperActivity gallery = Gallery.open().get();
            RecyclerView grid = Gallery.grid(gallery, 0);
            Gallery.waitFor(grid, 20);
            assertEquals("Blue Harbour 1", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_wallpaper_address)).getText().toString());
            // Scrolling far past the end reaches the last cell, which starts loading the next
            // page; 25 means it added 5.
            grid.scrollBy(0, 100000);
            Gallery.waitFor(grid, 25);
            // No more pages exist after 25, so this scroll only raises the end-of-list toast.
            grid.scrollBy(0, 100000);
            AppRunner.settle(100);
            assertEquals("So much more today. More fantastic will be coming tomorrow.", ShadowToast.getTextOfLatestToast());

            // Scrolling back to the top makes child 0 the first wallpaper again, since grid
            // children are the laid-out cells, not adapter positions.
            grid.scrollToPosition(0);
            AppRunner.settle(100);
            grid.getChildAt(0).findViewById(R.id.iv_wallpaper_ico).performClick();
            AppRunner.settle(500);
            WallpaperDetailLayout detail = gallery.findViewById(R.id.detail_layout);
            assertTrue(detail.isVisable());
            assertEquals("Blue Harbour 1", ((TextView) gallery.findViewById(R.id.detail_address)).getText().toString());
            assertEquals("Boats at rest in the morning.", ((TextView) gallery.findViewById(R.id.detail_describe)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
