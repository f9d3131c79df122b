/*
 * Serializable abstract base for wallpaper beans, holding private id, icon and address strings.
 */
package com.brivario.diarylocker.function.main.wallpaper;

import java.io.Serializable;

public abstract class WallpaperBaseBean implements Serializable {

    private String mId;
    private String mIco;
    private String mAddress;

}
