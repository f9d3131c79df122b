/*
 * Integer codes for which background the incoming-call screen uses, plus fixed file paths inside
 * app data for the custom and theme images and a folder for random ones.
 */
package com.brivario.diarylocker.keyguard.callin;

/**
 * <br>
 * 功能简述:来电屏后台类型 <br>
 * 功能详细描述: <br>
 * 注意:
 * 
 * 
 */
public class CallInBackgroundType {
	/** 默认锁屏皮肤 */
	public static final int BG_DEFAULT = 0;
	/** 自定义背景 */
	public static final int BG_CUSTOM = 1;
	/** 来电认主题 */
	public static final int BG_GOLOCK = 2;
	/** 随机 */
	public static final int BG_CUSTOM_RANDOM = 3;

	public static final String CUSTOM_RANDOM_BG_DIR = "/data/data/com.jiubang.gohua/custom_random/bg_in_list/";

	public static final String CUSTOMBG_PATH = "/data/data/com.jiubang.gohua/custombgcall.jpg";
	public static final String GOLOCKERBG_PATH = "/data/data/com.jiubang.gohua/golockbgcall.jpg";
}
