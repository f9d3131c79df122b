/*
 * Host callbacks: ready() starts loading after the intro, and destoryLoadingView() removes the
 * finished view.
 */
package com.brivario.diarylocker.keyguard;

public interface LockerLoadingCallBack {
	/**
	 * 加载动画播放结束后销毁加载view
	 */
	void destoryLoadingView();
	/**
	 * 进入动画结束，开始加载
	 */
	void ready();
}
