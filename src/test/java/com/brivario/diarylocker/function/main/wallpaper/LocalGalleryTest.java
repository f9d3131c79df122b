/*
 * Downloads the first Online wallpaper (id 101), marks it current and checks the Local tab. The
 * newest cell must show its title and the current-wallpaper cover, and the next cell must show no
 * cover. Opening its detail shows the title. Delete first opens a confirmation dialog, and cancel
 * hides it and keeps the file. Confirming removes the image, the thumbnail and the download-info
 * entry, clears the current theme, closes the detail and returns the list to five.
 */
package com.brivario.diarylocker.function.main.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivario.diarylocker.AppRunner;
import com.brivario.diarylocker.R;
import com.brivario.diarylocker.application.ApplicationEnv;
import com.brivario.diarylocker.function.main.wallpaper.detail.view.WallpaperDetailLayout;
import com.brivario.diarylocker.utils.KeyguardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import diaryinterface.WallpaperServer;

/** The Local tab, a wallpaper's detail, and deleting it (here the current one). */
@RunWith(AppRunner.class)
public class LocalGalleryTest {

    @Test
    public void localTabMarksTheCurrentAndDeleteRemovesItAfterConfirming() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperServer server = Gallery.startServer();
        try {
            WallpaperActivity gallery = Gallery.open().get();
            Gallery.waitFor(Gallery.grid(gallery, 0), 20);
            Gallery.grid(gallery, 0).getChildAt(0).findViewById(R.id.online_circle_view_download_progress).performClick();
            RecyclerView local = Gallery.grid(gallery, 1);
            Gallery.waitFor(local, 6);
            // The theme is set directly, so the adapter must be told to rebind; without
            // notifyDataSetChanged the cells would keep their earlier covers.
            KeyguardUtil.setCurrentTheme(app, "101");
            local.getAdapter().notifyDataSetChanged();
            AppRunner.settle(100);
            View newest = local.getChildAt(0);
            assertEquals("Blue Harbour 1", ((TextView) newest.findViewById(R.id.tv_wallpaper_address)).getText().toString());
            assertEquals(View.VISIBLE, newest.findViewById(R.id.ll_wallpaper_ico_cover).getVisibility());
            assertEquals(View.GONE, local.getChildAt(1).findViewById(R.id.ll_wallpaper_ico_cover).getVisibility());

            newest.findViewById(R.id.iv_wallpaper_ico).performClick();
            AppRunner.settle(200);
            assertTrue(((WallpaperDetailLayout) gallery.findViewById(R.id.detail_layout)).isVisable());
            assertEquals("Blue Harbour 1", ((TextView) gallery.findViewById(R.id.detail_address)).getText().toString());

            // The delete button is the title bar's fourth child, picked by position.
            View deleteButton = ((ViewGroup) gallery.findViewById(R.id.title_bar)).getChildAt(3);
            View dialog = gallery.findViewById(R.id.layout_delete_dialog);
            deleteButton.performClick();
            assertEquals(View.VISIBLE, dialog.getVisibility());
            gallery.findViewById(R.id.tv_delete_dialog_cancel).performClick();
            AppRunner.settle(500);
            assertEquals(View.GONE, dialog.getVisibility());
            // Cancelling must leave the file in place; the same File is checked again after the
            // real delete.
            File image = new File(ApplicationEnv.Path.WALLPAPER_DIR, "101.jpg");
            assertTrue(image.isFile());

            deleteButton.performClick();
            gallery.findViewById(R.id.tv_delete_dialog_delete).performClick();
            AppRunner.settle(500);
            assertFalse(image.exists());
            assertFalse(new File(ApplicationEnv.Path.WALLPAPER_THUMB_DIR, "101.jpg").exists());
            assertFalse(app.getSharedPreferences(ApplicationEnv.PREFERENCES_WALLPAPER_DOWNLOAD_INFO, Context.MODE_PRIVATE).contains("101"));
            // Deleting the wallpaper that is current also resets the current theme to an empty
            // string.
            assertEquals("", KeyguardUtil.getCurrentTheme(app));
            assertFalse(((WallpaperDetailLayout) gallery.findViewById(R.id.detail_layout)).isVisable());
            assertEquals(5, local.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }
}
