/*
 * Receives a task's type on the timer thread each time its delay elapses.
 */
package com.brivario.diarylocker.keyguard;

public interface TimeThreadLister {
	/**
	 * 定时执行任务
	 * @param threadtype
	 */
	public void onTimerOver(int threadtype);
}
