/*
 * Holds int codes for the three lock-screen background kinds and fixed file paths for the default,
 * blurred, custom and randomly rotated background images.
 */
package com.brivario.diarylocker.utils.process;

/**
 * 背景的类型
 *
 */
public class LockBgType {
	// 默认背景
	public static final int BG_DEFAULT = 0;
	// 桌面背景
	public static final int BG_LAUNCHER = 1;
	// 自定义背景
	public static final int BG_CUSTOM = 2;

	public static final String GOLOCKER_DEFAULT_BG_PATH = "data/data/com.jiubang.gohua/golock_default_bg215.png";
	public static final String GOLOCKER_GAUSS_BG_PATH = "data/data/com.jiubang.gohua/golock_gause_bg.png";
	public static final String CUSTOMBG_PATH = "/data/data/com.jiubang.gohua/custombg.png";
	public static final String CUSTOM_GAUSS_BG_PATH = "/data/data/com.jiubang.gohua/custom_gause_bg.png";// 模糊
	/**
	 * Ends with a separator, so file names can be appended directly.
	 */
	public static final String CUSTOM_RANDOM_BG_DIR = "/data/data/com.jiubang.gohua/custom_random/bg_in_list/";//随机切换

}
