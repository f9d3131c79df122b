/*
 * Runs repeating delayed callbacks on one background thread that ticks every 10 ms. addTimeTask()
 * stores one TaskItem per thread type under mSyncObj. On each tick the loop adds 10 ms to each
 * counter and fires the first task that has reached its timeout. That task's counter is reset, so
 * it fires again every period until cancelTask() removes it.
 */
package com.brivario.diarylocker.keyguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 延时任务线程: 任务存进数组中, 每10毫秒累计usecount, 达到timeout时回调
 */
public class TimeDelayThread extends Thread {
	private boolean mIsPause = false;
	private boolean mIsExit = false;
	private int mNextTaskId = 0;
	private Object mSyncObj = new Object();
	private List<TaskItem> mTaskList = new ArrayList<TaskItem>();
	
	public TimeDelayThread(){
	}
	
	public void run(){
		while(!mIsExit)
		{
			try {
				sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(!mIsPause){
				TaskItem timeOutItem = null;
				synchronized (mSyncObj) {
					// Only one task fires per tick, and tasks after it in the list miss that
					// tick's increment. For example, a timeout of 25 fires on the third tick, at a
					// count of 30.
					for (TaskItem item : mTaskList) {
						item.mTimeUsecnt += 10;
						if (item.mTimeUsecnt >= item.mTimeout) {
							timeOutItem = item;
							item.mTimeUsecnt = 0;
							break;
						}
					}
				}
				if (timeOutItem != null) {
					// The callback runs outside the lock on this thread, so the listener may add
					// or cancel tasks.
					timeOutItem.mLister.onTimerOver(timeOutItem.mThreadType);
				}
			}
		}
	}

	/**
	 * 添加一时间延时任务.
	 * 由当前线程等待相应的延时时间后调用info中的onTimerOver方法
	 * 如果已有相同的 threadtype的任务则放弃本任务
	 * @param info 需要延时等待的对象
	 * @param aThreadType 任务类型
	 * @param aWaitTime 等待时间
	 * @return 任务ID.
	 */
	public int addTimeTask(TimeThreadLister info, int aThreadType, int aWaitTime) {
		TaskItem item  = new TaskItem();
		item.mLister = info;
		item.mThreadType = aThreadType;
		item.mTimeout = aWaitTime;
		synchronized (mSyncObj) {
			// Ids wrap to 0 after 1000000. An id is consumed even when the task is rejected as a
			// duplicate, in which case -1 is returned.
			item.mTaskId = mNextTaskId++;
			if (mNextTaskId > 1000000) {
				mNextTaskId = 0;
			}
			for (TaskItem olditem : mTaskList) {
				if (olditem.mThreadType  == item.mThreadType) {
					item = null;
					break;
				}
			}
			if (item != null) {
				mTaskList.add(item);
				// Adding the first task clears the pause flag.
				if (mTaskList.size() == 1) {
					doThreadRestore();
				}
			}
		}

		return item != null ? item.mTaskId : -1;
	}
	
	/**
	 * 停止执行Thread run方法.
	 */
	public void doThreadStop()
	{
		mIsExit = true;
	}
	
	/**
	 * 暂停执行Thread run方法.
	 */
	public void doThreadPause()
	{
		assert(!mIsExit);
		mIsPause = true;
	}
	
	/**
	 * 恢复执行Thread run方法.
	 */
	public void doThreadRestore()
	{
		assert(!mIsExit);
		mIsPause = false;
	}
	
	/**
	 * 删除任务.
	 * @param aTaskId 任务id.
	 * @return 成功删除返回true,否则返回false.
	 */
	public boolean cancelTask(int aTaskId)
	{
		boolean bCancel = false;
		if (aTaskId >=0) {
			synchronized (mSyncObj) {
				for(TaskItem item : mTaskList)
				{
					if (item.mTaskId == aTaskId) {
						// Breaking right after remove stops the for-each from continuing over the
						// modified list.
						mTaskList.remove(item);
						bCancel = true;
						break;
					}
				}
			}
		}
		return bCancel;
	}
	
}
