package com.brivario.diarylocker.keyguard.callin;

/**
 * <br>
 * 功能简述:根据电话号码获取到的联系人信息 <br>
 * 功能详细描述: <br>
 * 注意:
 * 
 * 
 */
public class ContactInfo {
	/**
	 * Package-private fields with no accessors, reachable only from this package.
	 */
	int mPhotoId;
	String mName;
}
