/*
 * Shows that the first Online page is kept and used when the server cannot be reached. A first
 * gallery with the server up lists 20 items. After the server is stopped, a fresh gallery still
 * shows those 20. With no active network, a third gallery shows the network toast and the same 20
 * items, and scrolling to the end shows the toast again instead of loading more.
 */
package com.brivario.diarylocker.function.main.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.brivario.diarylocker.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import diaryinterface.WallpaperServer;

/** Page 1 is kept for offline use; without a network the gallery says so. */
@RunWith(AppRunner.class)
public class OfflineGalleryTest {

    @Test
    public void cachedFirstPageShowsWhenTheServerIsDownOrThereIsNoNetwork() throws Exception {
        WallpaperServer server = Gallery.startServer();
        ActivityController<WallpaperActivity> gallery = Gallery.open();
        Gallery.waitFor(Gallery.grid(gallery.get(), 0), 20);
        // Destroying the first gallery makes the next open start fresh, so the 20 items can come
        // only from what was kept.
        gallery.pause().stop().destroy();
        server.stop();

        gallery = Gallery.open();
        RecyclerView grid = Gallery.grid(gallery.get(), 0);
        // No waitFor here: with the server down, a fixed settle gives any load time to fail before
        // the count is read.
        AppRunner.settle(1000);
        assertEquals(20, grid.getAdapter().getItemCount());
        gallery.pause().stop().destroy();

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        gallery = Gallery.open();
        AppRunner.settle(200);
        assertEquals("NetWork connect failed", ShadowToast.getTextOfLatestToast());
        assertEquals(20, Gallery.grid(gallery.get(), 0).getAdapter().getItemCount());
        // Clearing the toasts means the next assertion sees only a toast raised by the scroll.
        ShadowToast.reset();
        Gallery.grid(gallery.get(), 0).scrollBy(0, 100000);
        AppRunner.settle(200);
        assertEquals("NetWork connect failed", ShadowToast.getTextOfLatestToast());
    }
}
