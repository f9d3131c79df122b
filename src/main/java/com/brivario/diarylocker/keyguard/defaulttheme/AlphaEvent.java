package com.brivario.diarylocker.keyguard.defaulttheme;

/**
 * Immutable holder for an alpha value, set once at construction.
 */
public class AlphaEvent {
	private float mAlpha;
	public AlphaEvent(float mAlpha){
		this.mAlpha = mAlpha;
	}
	public float getAlpha(){
		return mAlpha;
	}
}
