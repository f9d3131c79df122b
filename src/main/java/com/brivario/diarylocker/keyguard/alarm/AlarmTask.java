/*
 * Polls the foreground task and sends a lock broadcast once a remembered screen has left the top.
 * The first run that finds a package other than this app on top records that package and class.
 * Each later run compares the top activity with that record, which persists across runs in two
 * fields.
 */
package com.brivario.diarylocker.keyguard.alarm;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivario.diarylocker.utils.LogUtil;

import java.util.List;
import java.util.TimerTask;

/**
 * <br>
 * 功能简述: 闹钟定时器 <br>
 * 功能详细描述: 检测当前运行的任务是否GO锁屏 <br>
 * 注意:
 */
public class AlarmTask extends TimerTask {

	private ActivityManager mActivityManager;
	private String mGolockerPkgName;
	private Context mContext;
	/* 启动闹钟包名字 */
	private String mAlarmPkgName = "";
	/**
	 * Empty means nothing is recorded yet; run only fills these fields and never clears them.
	 */
	private String mAlarmClsName = "";
	public static final String TAG = AlarmTask.class.getSimpleName();
	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 */
	public AlarmTask(Context context) {
		mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		mGolockerPkgName = context.getPackageName();
		mContext = context.getApplicationContext();
	}

	@Override
	public void run() {
		if (mActivityManager == null) {
			return;
		}
		// Returns up to five tasks, most recent first; only the first decides the outcome, and the
		// others are only logged.
		List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(5);
		if (list == null || list.size() == 0) {
			return;
		}

		for (ActivityManager.RunningTaskInfo taskInfo : list) {
			LogUtil.d(TAG, taskInfo.topActivity.toString());
		}

		ActivityManager.RunningTaskInfo taskInfo = list.get(0);
		if (taskInfo != null) {
			ComponentName componentName = taskInfo.topActivity;
			String packageName = componentName.getPackageName();
			String className = componentName.getClassName();
            LogUtil.d(TAG,"list 0"+componentName.toString());
			// 获取栈顶Activity的包名
			if (TextUtils.isEmpty(mAlarmPkgName) && !packageName.equals(mGolockerPkgName)) { // 用户未启动过闹钟?
				mAlarmPkgName = packageName;
				mAlarmClsName = className;
			} else if(!TextUtils.isEmpty(mAlarmPkgName) && (
                    	!packageName.equals(mAlarmPkgName) ||
                    	!className.equals(mAlarmClsName))) { // 当前顶层显示的不是闹钟而且闹钟启动过
				// Sent on every run while a different activity is on top, this app's own included,
				// because the record is never reset.
				mContext.sendBroadcast(new Intent("com.jiubang.gohua.intent.action.LAUNCHER_LOCK"));
			}
		}

	}

}
