/*
 * Carries one int click code, fixed at construction; the constants name the change-theme and
 * camera codes.
 */
package com.brivario.diarylocker.keyguard.defaulttheme;

public class ClickEvent {
	public static final int CLICK_CHANGE_THEME = 1;
	public static final int CLICK_CAMARA = 2;
	
	private int mClickEvent = 0;
	public ClickEvent(int clickEvent){
		this.mClickEvent = clickEvent;
	}
	public int getClick(){
		return mClickEvent;
	}
}
