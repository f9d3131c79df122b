/*
 * Root layout of the lock screen window, which passes its touch events to a TouchCallBack and
 * screens hardware keys before normal dispatch. While the call state is idle, volume and back keys
 * drive an emergency unlock chosen by the mEmergencyUnlockType setting. Type 2 needs back and a
 * volume key held together, tracked in two press flags; type 1 fires on a long volume press. Back
 * also reports onBackKeyPressed, volume changes music volume on a worker thread, and a fixed set
 * of system keys is swallowed.
 */
package com.brivario.diarylocker.keyguard;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.utils.KeyguardUtil;

public class NewMainView extends RelativeLayout {

	/**
	 * NewLockScreenManager implements this; touches, emergency unlocks and back presses reach it
	 * through here.
	 */
	interface TouchCallBack{
		boolean onTouchEvent(MotionEvent event);
		void handEmergencyUnlock();
		void onBackKeyPressed();
	}

	private TouchCallBack mCallBack;
	
    /**
     * Keys that dispatchKeyEvent swallows without passing them to child views.
     */
    private int[] mFilterKeyCode = {
            KeyEvent.KEYCODE_HOME,
            KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_CALL,
            KeyEvent.KEYCODE_ENDCALL,
            KeyEvent.KEYCODE_SOFT_LEFT,
            KeyEvent.KEYCODE_SOFT_RIGHT,
            KeyEvent.KEYCODE_CAMERA,
            KeyEvent.KEYCODE_SEARCH
    };

    
    public NewMainView(Context context) {
		super(context);
	}
    
    public NewMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    public void setCallBack(TouchCallBack callBack){
    	this.mCallBack = callBack;
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no callback set, the touch is reported as unhandled.
		boolean bHandled = false;
		if(mCallBack != null){
			bHandled = mCallBack.onTouchEvent(event);
		}
		return bHandled;
	}

    /**
     * Each flag records that its key is held, so a press of the other key can complete the type-2
     * combination; the key's release clears it.
     */
    private boolean mIsPressingVolumn = false;
    private boolean mIsPressingBack = false;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handled volume and back keys still go to the children, but their result is ignored and
		// true is returned. Filtered keys stop here, and all other keys return the children's
		// answer. When the call state isn't idle, both handlers return false, so those keys take
		// the normal path.
		boolean bHandled = true;
		
		if (handleVolumnKey(event)) {
			super.dispatchKeyEvent(event);
		} else if (handleBackKey(event)) {
			super.dispatchKeyEvent(event);
		} else if (!filterKeyEvent(event)) {
			bHandled = super.dispatchKeyEvent(event);
		} else {
			return true;
		}
		
		return bHandled;
	}
	
	/**
	 * Returns true for every back event while the call state is idle, whether or not the emergency
	 * setting applies. Example with type 2: volume down, then back down, calls
	 * handEmergencyUnlock.
	 */
	private boolean handleBackKey(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& KeyguardUtil.isCallIdle(getContext())) {
			// onBackKeyPressed fires on release only, so once per press.
			if(mCallBack != null && event.getAction() == KeyEvent.ACTION_UP){
				mCallBack.onBackKeyPressed();
			}
			if (SettingData.getInstance().getAsInteger(
					"mEmergencyUnlockType") == 2) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (mIsPressingVolumn) {
						if(mCallBack != null){
							mCallBack.handEmergencyUnlock();
						}
					} else {
						mIsPressingBack = true;
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					mIsPressingBack = false;
				}
				return true;
			}
			return true;
		}
		return false;
	}

	/**
	 * Example with type 1: holding volume until a long-press event arrives calls
	 * handEmergencyUnlock; other volume events only adjust music volume.
	 */
	private boolean handleVolumnKey(KeyEvent event) {
		int keycode = event.getKeyCode();
		if (keycode == KeyEvent.KEYCODE_VOLUME_UP
				|| keycode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (KeyguardUtil.isCallIdle(getContext())) {
				if (SettingData.getInstance().getAsInteger(
						"mEmergencyUnlockType") == 2) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (mIsPressingBack) {
							// 和手机返回键同时按下，执行紧急解锁操作
							if(mCallBack != null){
								mCallBack.handEmergencyUnlock();
								return true;
							}
						} else {
							mIsPressingVolumn = true;
						}
					} else if (event.getAction() == KeyEvent.ACTION_UP) {
						mIsPressingVolumn = false;
					}
				}
				if (!event.isLongPress() || SettingData.getInstance().getAsInteger("mEmergencyUnlockType")!=1
						|| mCallBack == null) {
					// Starts a new thread for each event. Only ACTION_DOWN while music is playing
					// changes STREAM_MUSIC, by one step up or down.
					new Thread(new Runnable() {
						@Override
						public void run() {
							if(mAudioManager == null){
								mAudioManager = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE));
							}
							// 仅在正在播放音乐的情况下，做音量控制。
							if (mAudioManager.isMusicActive() && event.getAction() == KeyEvent.ACTION_DOWN) {
								if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
									mAudioManager.adjustStreamVolume(
											AudioManager.STREAM_MUSIC,
											AudioManager.ADJUST_RAISE, 0);
								} else {
									mAudioManager.adjustStreamVolume(
											AudioManager.STREAM_MUSIC,
											AudioManager.ADJUST_LOWER, 0);
								}
							}
						}
					}).start();
				} else {
					mCallBack.handEmergencyUnlock();
					return true;
				}
				return true;
			}
		}
		return false;
	}
	
	private AudioManager mAudioManager = null;
	
	/**
	 * Linear scan of mFilterKeyCode; any match means the key is swallowed.
	 */
	private boolean filterKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean bRet = false;
		for (int i = 0; i < mFilterKeyCode.length; i++) {
			if (keyCode == mFilterKeyCode[i]) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}
}
