package com.brivario.diarylocker.common;

public class NetConstant {
    public static final String	DIARY_LOCKER_WALLPAPER_URL     = "http://diaryinterface.example/diaryinterface/";
    public static final String	DIARY_LOCKER_WALLPAPER_URL_SIT     = "http://10.0.0.204:20002/diaryinterface/";

    /**
     * The system property diarylocker.wallpaper.url, when set, replaces the production base (it
     * points the app at a server on this machine). urlPath is appended unchanged, so it should not
     * begin with a slash.
     */
    public static String getFullUrl(String urlPath){
        return System.getProperty("diarylocker.wallpaper.url", DIARY_LOCKER_WALLPAPER_URL)+urlPath;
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
