/*
 * Carries one float alpha value, fixed when constructed and only read afterwards.
 */
package com.brivario.diarylocker.keyguard.defaulttheme;

public class AlphaEvent {
	private float mAlpha;
	public AlphaEvent(float alpha){
		this.mAlpha = alpha;
	}
	public float getAlpha(){
		return mAlpha;
	}
}
