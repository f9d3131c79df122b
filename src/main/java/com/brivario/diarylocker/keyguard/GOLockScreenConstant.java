/*
 * String constants in two groups. One group is short key names for type, action, app name,
 * package, class name and theme values. The other is method-name strings.
 */
package com.brivario.diarylocker.keyguard;

public class GOLockScreenConstant {

	public static final String GOLOCKSCREEN_TYPE = "type";
	public static final String GOLOCKSCREEN_ACTION = "action";
	public static final String GOLOCKSCREEN_APPNAME = "appname";
	public static final String GOLOCKSCREEN_PKGNAME = "pkgname";
    public static final String GOLOCKSCREEN_CLASSNAME = "classname";
    public static final String GOLOCKSCREEN_APP_GOSMS = "gosms";
    public static final String GOLOCKSCREEN_THEME = "theme";
    
    /**
     * These values spell the Activity lifecycle callback names, plus onActivity, onMonitor and the
     * password show and hide events.
     */
    public static final String METHOD_ON_ACTIVITY = "onActivity";
    public static final String METHOD_ON_CREATE = "onCreate";
    public static final String METHOD_ON_START = "onStart";
    public static final String METHOD_ON_RESUME = "onResume";
    public static final String METHOD_ON_PAUSE = "onPause";
    public static final String METHOD_ON_STOP = "onStop";
    public static final String METHOD_ON_DESTROY = "onDestroy";
    public static final String METHOD_ON_MONITOR = "onMonitor";
    public static final String METHOD_ON_SHOWPASSWORD = "onShowPassword";
    public static final String METHOD_ON_HIDEPASSWORD = "onHidePassword";
}
