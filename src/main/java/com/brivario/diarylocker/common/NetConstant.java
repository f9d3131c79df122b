package com.brivario.diarylocker.common;

public class NetConstant {
    public static final String	DIARY_LOCKER_WALLPAPER_URL     = "http://diaryinterface.example/diaryinterface/";
    public static final String	DIARY_LOCKER_WALLPAPER_URL_SIT     = "http://10.0.0.204:20002/diaryinterface/";

    /**
     * Always uses the production base, never the SIT one. urlPath is appended unchanged, so it
     * should not begin with a slash.
     */
    public static String getFullUrl(String urlPath){
        return DIARY_LOCKER_WALLPAPER_URL+urlPath;
    }

    /**
     * 图片详细信息接口
     */
    public static final String	IMAGEINFO_QUERY			= "imageinfo_query.shtml";

    /**
     *	广告接口
     */
    public static final String	REMDINFO		= "remdinfo.shtml";
}
