/*
 * Its click code stays zero, since no constructor or setter changes it.
 */
package com.brivario.diarylocker.keyguard.defaulttheme;

public class FirstTipsEvent {
	private int mClickEvent = 0;
	public int getClick(){
		return mClickEvent;
	}
}
