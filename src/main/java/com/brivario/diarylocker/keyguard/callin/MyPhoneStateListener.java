/*
 * A PhoneStateListener that keeps the given context but has an empty onCallStateChanged, so
 * call-state changes have no effect here.
 */
package com.brivario.diarylocker.keyguard.callin;

import android.content.Context;
import android.telephony.PhoneStateListener;

/**
 * <br>
 * 功能简述:来电状态检测 <br>
 * 功能详细描述: <br>
 * 注意:
 * 
 * 
 */
public class MyPhoneStateListener extends PhoneStateListener {

	private Context mContext = null;

	public MyPhoneStateListener(Context context) {
		mContext = context;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
	}
}
