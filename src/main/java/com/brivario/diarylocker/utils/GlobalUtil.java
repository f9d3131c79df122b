/*
 * Shared constants used across the app: intent actions, broadcast names, extra keys, package and
 * class names, integer version codes, and a storage path. Every field is public static and all but
 * sGolockerDefaultTheme are final. MERGE_FILEDIR is computed once, when the class is initialized.
 */
package com.brivario.diarylocker.utils;

import android.os.Environment;
import android.provider.MediaStore;

public class GlobalUtil {
	// ************************Golauncher相关****************************************//
	public static final String DOWNLOAD_GOLAUNCHER_BY_PENDINGTENT = "com.jiubang.gohua.DOWNLOAD_GOLAUNCHER_BY_PENDINGTENT";

	/**
	 * Fully qualified service class name outside this app's package, held as a string so intents
	 * can name it without a compile-time reference.
	 */
	public static final String SERVICE_GOLAUNCHER 		= "com.jiubang.ggheart.apps.desks.appservice.AppService";
	/**
	 * Short lowercase tags compared as plain strings, so a value must match exactly wherever it is
	 * checked.
	 */
	public static final String GO_LAUNCHER 				= "golauncher";
	public static final String GO_DIAL 					= "godial";
	public static final String GO_SMS 					= "gosms";
	public static final String APP_CAMERA 				= "camera";
	public static final String APP_PIC 					= "picture";
	public static final String APP_MUSIC 				= "music";
	public static final String APP_BROWSER 				= "browser";
	public static final String APP_PHONE 				= "phone";
	public static final String APP_SMS 					= "sms";
	public static final String ADS_PUSH_SIGN 			= "ADS_PUSH_SIGN";// 广告推送标志
	public static final String THEME_PREVIEW 			= "themepreview";
	public static final String BIG_MSG   			    = "bigmsg";
	
	

	/**
	 * Same string as this app's own package in the package declarations, for calls that need a
	 * package name as text.
	 */
	public static final String GOLOCKER_PACKAGE = "com.brivario.diarylocker";

	public static final String LAUNCHER_ADS_PUSH_SIGN 	= "LAUNCHER_ADS_PUSH_SIGN";// 启动广告推送标志
	public static final String LOCKER_ADS_CLICK 		=  "LOCKER_ADS_CLICK";
	public static final String DISMISS_LOCK_ACTIVITY_ACTION = "DISMISS_LOCK_ACTIVITY_ACTION";
	
	public static final String START_TYPE              = "startType";    // 启动类型

	public static final String NO_GUIDE_VIEW            = "NO_GUIDE_VIEW";
	public static final String NO_LOCKHOME_VIEW         = "NO_LOCKHOME_VIEW";
	/**
	 * The action and extra key for opening a theme screen; GOLAUNCHER_MYTHEME_EXTRA_CONTENT and
	 * GOLAUNCHER_MYTHEME_EXTRA_CONTENT_LAUNCHER below are the int values kept beside this key.
	 */
	public static final String GOLAUNCHER_MYTHEME_ACTION          = "com.gau.go.launcherex.MyThemes";
	public static final String GOLAUNCHER_MYTHEME_EXTRA_SIGN      = "entrance";
	public static final String ISFULLSCREEN             = "isfullscreen";
	
	

	public static final String CRYPT_KEY = "CRYPT_KEY_PLACEHOLDER";   //加密的key
	public static final String CRYPT_VIP_KEY = "CRYPT_VIP_KEY_PLACEHOLDER";   //加密的key
	public static final String SIGN_KEY_INFO = "WF1eV5jPX0BOBBdNE9dgG2NxFexhNC3VNB0TZtGjAos=";   //标记
	public static final String SIGN_KEY_VIP_INFO = "ZTS8KcZ2S2PtYRQjKXd5RlP3SiVaChTvPmIkOED8CiX=";   //标记
	
	

	public static final String LOG = "test" ;  // 控制版本LOG
	
	//**************************Golocker预览相关****************************************//
	public static final String BROADCAST_UNREADCOUNT       = "com.jiubang.gohua.unreadcount";  //未读短信\邮件
	public static final String BROADCAST_MISSCOUNT         = "com.jiubang.gohua.misscount";    //未接电话
	public static final String BROADCAST_BATTERYLEVEL      = "com.jiubang.gohua.batterylevel";
	public static final String BROADCAST_BATTERYSTATE      = "com.jiubang.gohua.batterystate";
	public static final String BROADCAST_TIME_TICK         = "com.jiubang.gohua.time_minute_tick";
	public static final String BROADCAST_THEMEPREVIEW_NOTIFY       = "com.jiubang.gohua.themepreview_notify";
	/**
	 * ACTION_GOLAUNCHEREX_MAIN holds the same string as GO_LAUNCHER_INTENT further down, so either
	 * name matches the same intent action.
	 */
	public static final String ACTION_GOLAUNCHEREX						= "com.gau.go.launcherex";
	public static final String ACTION_GOLAUNCHEREX_LOCK					= "com.jiubang.gohua.intent.action.LAUNCHER_LOCK";
	public static final String ACTION_GOLAUNCHEREX_MAIN					= "com.gau.go.launcherex.MAIN";
	public static final String BIG_THEME_APPLY						 	= "com.gau.go.launcherex_action_send_to_golock";		//应用大主题广播
	
	public static final String OLD_DEFAULT_THEME_DOWNLOAD_ACTION 		= "OLD_DEFAULT_THEME_DOWNLOAD_ACTION";
    public static final String GUID_DT_GOLOCKER_ACTION 					= "com.jiubang.gohua.GUID_DEFAULT_THEME_GOLOCKER_ACTION";
    
    public static final int GUIDE_GOLAUNCHER =1017;   //方案1017
	
	
	/** 爱锁屏评分广播意图 */
	public static final String RATE_GOLOCKER_ACTION 					= "com.jiubang.gohua.RATE_GOLOCKER_ACTION";
	/**
	 * Short unprefixed form, separate from RATE_GOLOCKER_ACTION above, which holds the full
	 * prefixed string.
	 */
	public static final String RATE_GOLOCKER_BROCAST_ACTION 			= "RATE_GOLOCKER_ACTION";
	

	public static final String MERGE_FILENAME = "merge.apk";
	/**
	 * Built by joining the external storage root with a folder name that ends in a slash, so
	 * MERGE_FILENAME can be appended directly. Example: a root of /storage/emulated/0 gives
	 * /storage/emulated/0/golocker/merge.apk.
	 */
	public static final String MERGE_FILEDIR = Environment.getExternalStorageDirectory()+"/golocker/";
	

	public static final String ACTION_DOWNLOAD_SERVICE = "com.jiubang.gohua.DownloadService";
	public static final String ACTION_APP_DOWNLOAD = "Action_Download_3G.gohua";

	public static final int GOLAUNCHEREX_NEW_UI_VERSIONCODE 			= 111;
	public static final int GOLAUNCHEREX_PUSH_VERSIONCODE 				= 141;
	public static final int GOLAUNCHEREX_VERSIONCODE 					= 63;
	public static final int GOLAUNCHER_V283 							= 98;
	
	public static final int GO_LAUNCHER_GEXINGHUA_FIRST_VERSION = 2019 ; //个性化
	public static final String GO_LAUNCHER_GEXINGHUA_ACTIVITY = "com.jiubang.ggheart.appgame.appcenter.component.AppsManagementActivity"; //个性化页面
	public static final String GO_LAUNCHER_INTENT = "com.gau.go.launcherex.MAIN";

	public static final String NEXT_LAUNCHER_INTENT 					= "com.gtp.nextlauncher.MAIN";
	public static final String ACTION_DOWNLOAD_GUIDE_GOLAUNCHER = "action_download_guide_golauncher";
	public static final String ACTION_GOLOCKER_PREVIEW = "com.jiubang.intent.action.LOCKER_PREVIEW";
	
	public static final String NEXT_LAUNCHER_PACKAGE_NAME 			 	= "com.gtp.nextlauncher";
	public static final String NEXT_LAUNCHER_START_ACTIVITY 		= "com.gtp.nextlauncher.LauncherActivity";

	public static final String MARKET_PACKAGE 							= "com.android.vending";
	public static final String PACKAGE_NAME_GOLAUNCHER_FK 				= "com.gau.go.launcherex.fk";
	public static final String PACKAGE_NAME_GOLAUNCHER_CHINA 			= "com.gau.go.launcherex.zh";
	/**
	 * GO_LOCKER_RANDOM_THEME_PKG starts with this prefix, so a startsWith check on the prefix also
	 * matches that package.
	 */
	public static final String GOLOCKER_THEME_PACKAGENAME_PREFIX 		= "com.jiubang.gohua.theme";
	public static final String GO_LOCKER_RANDOM_THEME_PKG 				= "com.jiubang.gohua.theme.random";
	public static final String THEME_PACKAGENAME_PREFIX_KEY = "THEME_PACKAGENAME_PREFIX_KEY";

	public static final String SERVICE_PKG_KEYGUARD = "com.jiubang.gohua.service.KeyguardService";


	/**
	 * Extra keys used as a pair: the file name to save and the URL to fetch it from.
	 */
	public static final String DOWNLOAD_FILENAME_KEY = "downloadFileName";
	public static final String DOWNLOAD_URL_KEY = "downloadUrl";



	/**
	 * Same string as Intent.CATEGORY_DEFAULT.
	 */
	public static final String LAUNCHER_CATEGORY 						= "android.intent.category.DEFAULT";
    /**
     * Taken from MediaStore, so it follows the platform's still-image camera action string.
     */
    public static final String ACTION_CAMERA                            = MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA;
    public static final String ACTION_START_NITIFY_MEMORY_SINGNAL       = "NOTIFY_MEMORY_SINGNAL";
    public static final String ACTION_START_THEMESTORE_TAG              = "ACTION_START_THEMESTORE_TAG";
    //点击锁屏手势的提示
    public static final String ACTION_START_NAV_TAB_TAG              = "ACTION_START_NAV_TAB_TAG";
    
    /**
     * Full action string, separate from ACTION_START_NAV_TAB_TAG above, which is an unprefixed
     * tag.
     */
    public static final String ACTION_START_NAV_TAB_FILTER              = "com.jiubang.gohua.navgation.tabfilter";

    public static final String GOLAUNCHER_HELP_ACTION = "com.jiubang.ggheart.apps.desks.START_HELP";

	public static final int DEFAULT_THEME_UPDATE_VERSION_CODE = 320;
	public static final int GOLAUNCHER_MYTHEME_EXTRA_CONTENT_LAUNCHER = 4;
	public static final int GOLAUNCHER_MYTHEME_EXTRA_CONTENT = 3;

	
	// **********************************Goacc用户账号********************************
	public static final String ACTION_SEND_GOACCOUNT_SEX_FLAG = "action_send_goaccount_sex_flag";//性别广播
	/**
	 * Each of these action names ends in _flag, like the sex action above, with one action per
	 * account event.
	 */
	public static final String ACTION_SEND_GOACCOUNT_BIRTHDAY_FLAG = "action_send_goaccount_birthday_flag";//生日广播
	public static final String ACTION_SEND_GOACCOUNT_LOGOUT_FLAG = "action_send_goaccount_logout_flag";//退出登陆广播	
	
	public static final String ACTION_SEND_NOTIFICATION_GUIDE_GOLAUNCHER = "action_send_notification_guide_golauncher";//锁屏内通知栏引导广播	

	/**
	 * The only non-final field in this class. It starts empty, can be reassigned at runtime, and
	 * as a plain static it is shared by all code in the process without synchronization.
	 */
	public static String sGolockerDefaultTheme = "";

}
