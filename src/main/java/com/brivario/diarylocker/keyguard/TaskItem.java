/*
 * Mutable record of one timer task, read and updated by TimeDelayThread under its lock.
 */
package com.brivario.diarylocker.keyguard;

public class TaskItem {
	/**
	 * 等待延时后的的执行对象接口
	 * */
	public TimeThreadLister mLister = null;
	/**
	 * 要做那件事的类型
	 * */
	public int mThreadType = -1;
	/**
	 * 延时等待时间，单位为毫秒.
	 * */
	public int mTimeout = 0;
	/**
	 * 计数.
	 * */
	public int mTimeUsecnt = 0;
	/**
	 * 本task id.
	 * */
	public int mTaskId = -1;
}
