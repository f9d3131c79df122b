/*
 * Holds shared-preference file and key names for wallpaper download state, directory paths under
 * external storage, and image file extensions.
 */
package com.brivario.diarylocker.application;

import android.os.Environment;

public final class ApplicationEnv {
    public static final String PREFERENCES_WALLPAPER_DOWNLOAD_INFO = "preferences_wallpaper_download_info";
    public static final String WALLPAPER_SAVE_FIRST_KEY = "wallpaper_save_first_key";
    public static final String WALLPAPER_IS_FIRST_INSTALL = "wallpaper_is_first_install";

    public static final class Path {
       /**
        * All these paths are built once, when Path is first loaded. Because sDIARY_LOCKER_DIR is
        * not final, reassigning it later does not change the final paths already built from it.
        */
       public static final String SDCARD = Environment.getExternalStorageDirectory().getPath();
       public static String sDIARY_LOCKER_DIR = Path.SDCARD + "/DiaryLocker";

        public static final String WALLPAPER_DIR = Path.sDIARY_LOCKER_DIR + "/wallpaper";
        public static final String IMAGE_CACHE_DIR = Path.sDIARY_LOCKER_DIR + "/imageCache";
        public static final String WALLPAPER_THUMB_DIR = Path.IMAGE_CACHE_DIR + "/thumb";

        public static final String PICTURE_EX_JPEG = ".jpeg";
        public static final String PICTURE_EX_JPG = ".jpg";
        public static final String PICTURE_EX_PNG = ".png";
    }



}
