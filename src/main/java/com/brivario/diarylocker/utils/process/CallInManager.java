/*
 * Lazily created singleton that turns system call-state changes into callbacks. startCallInListen
 * creates one PhoneStateListener and registers it with TelephonyManager for call-state events.
 * callStateChanged then passes each event to every callback in the map. Callbacks are keyed by
 * hashCode, and only the application context is held. stopCallInListen unregisters the listener,
 * and a later start registers the same listener again.
 */
package com.brivario.diarylocker.utils.process;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 通话状态变化监听
 */
public class CallInManager {
    private static CallInManager sCallInManager = null;

    private Context mAppContext = null;

    private TelephonyManager mTelephonyManager = null;

    private CallPhoneStateListener mCallPhoneStateListener = null;

    private boolean mIsListenCallStatus = false;

    private HashMap<Integer, ICallInCallback> mCallbackHashMap = null;

    private CallInManager(Context pContext) {
        mAppContext = pContext.getApplicationContext();
        mCallbackHashMap = new HashMap<Integer, ICallInCallback>();
    }

    public static CallInManager getInstance(Context pContext) {
        if (null == sCallInManager) {
            sCallInManager = new CallInManager(pContext);
        }
        return sCallInManager;
    }

    /**
     * 注册通话状态回调
     *
     * @param pCallback
     */
    public void registerCallStatusCallback(ICallInCallback pCallback) {
        if (null != mCallbackHashMap) {
            // Keyed by hashCode, so a second callback with an equal hash code replaces the first
            // instead of both being called.
            mCallbackHashMap.put(pCallback.hashCode(), pCallback);
        }
    }

    /**
     * 注销通话状态回调
     *
     * @param pCallback
     */
    public void removeCallStatusCallback(ICallInCallback pCallback) {
        if (null != mCallbackHashMap) {
            mCallbackHashMap.remove(Integer.valueOf(pCallback.hashCode()));
        }
    }

    public synchronized void startCallInListen() {
        if (!mIsListenCallStatus) {
            mIsListenCallStatus = true;
        }
        if (null == mCallPhoneStateListener) {
            mCallPhoneStateListener = new CallPhoneStateListener();
        }
        if (null == mTelephonyManager) {
            mTelephonyManager = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
        }
        mTelephonyManager.listen(mCallPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void stopCallInListen() {
        if (null != mCallPhoneStateListener && null != mTelephonyManager) {
            mTelephonyManager.listen(mCallPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mIsListenCallStatus = false;
    }

    public void callStateChanged(int pState) {
        // Adding or removing callbacks from inside callStatusChange changes the map during this
        // loop, which HashMap's iterator rejects.
        Iterator<Integer> iter = mCallbackHashMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            ICallInCallback cb = mCallbackHashMap.get(key);
            cb.callStatusChange(pState);
        }
    }

    class CallPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int pState, String incomingPhoneNumberStr) {
            callStateChanged(pState);
        }
    }
}
