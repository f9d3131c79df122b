/*
 * Shared helpers for the wallpaper tests. startServer serves the catalog under stubs and puts its
 * base URL in a system property; open builds and sets up a WallpaperActivity; grid finds one tab's
 * grid; waitFor polls until that grid holds a given count. Tests call startServer before open so
 * that the URL is set when the gallery first loads.
 */
package com.brivario.diarylocker.function.main.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.brivario.diarylocker.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

import diaryinterface.WallpaperServer;

/** The gallery as a user opens it, against the wallpaper server's stand-in on this machine. */
public class Gallery {

    public static WallpaperServer startServer() throws IOException {
        // Port 0 lets the system pick a free port, which getBaseUrl then reports.
        WallpaperServer server = new WallpaperServer(0, new File("stubs/diaryinterface/catalog"));
        server.start();
        System.setProperty("diarylocker.wallpaper.url", server.getBaseUrl());
        return server;
    }

    public static ActivityController<WallpaperActivity> open() {
        return Robolectric.buildActivity(WallpaperActivity.class).setup();
    }

    /** The grid of a tab: 0 Online, 1 Local. */
    public static RecyclerView grid(WallpaperActivity gallery, int tab) {
        // The tab is chosen by its index in the fragment manager's list, so this depends on the
        // order in which the fragments were added.
        Fragment fragment = gallery.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.wallpaper_grid_view);
    }

    /** Lets the app's worker and network threads run, up to 5 s, until the grid holds count cells. */
    static void waitFor(RecyclerView grid, int count) throws InterruptedException {
        // Sleeping lets background threads progress, while idle runs what they posted to the main
        // thread; the count is read again each round.
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the count is still wrong after the last round, this fails and reports the actual
        // count.
        assertEquals(count, grid.getAdapter().getItemCount());
    }
}
