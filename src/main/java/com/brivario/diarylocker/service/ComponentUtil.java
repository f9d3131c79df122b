/*
 * Reads and changes Android component enabled states through PackageManager. getBootReceivers
 * lists every receiver matching ACTION_BOOT_COMPLETED, including disabled ones, and its result is
 * the input that getDisabledBootReceivers narrows to one package. getDisabledBootReceivers then
 * keeps only the receivers that are not actually enabled. setComponentEnabled writes an explicit
 * enabled or disabled state for one of this app's own classes without killing the process.
 */
package com.brivario.diarylocker.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.brivario.diarylocker.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件工具类
 * 
 */
public class ComponentUtil {
	/**
	 * 获取开机广播接收者列表
	 * 
	 * @param context
	 * @return
	 */
	public static List<ResolveInfo> getBootReceivers(Context context) {
		// 初始化PackageManager
		PackageManager packageManager = context.getPackageManager();
		// 创建Intent对象
		Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// 开机启动的广播接受者列表（包括被禁用的组件）
		List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);
		return receivers;
	}

	/**
	 * 获取未启动的广播接收者列表
	 * 
	 * @param context
	 * @param resolveInfos
	 * @param pkgName
	 * @return
	 */
	public static List<ResolveInfo> getDisabledBootReceivers(Context context, List<ResolveInfo> resolveInfos, String pkgName) {
		PackageManager packageManager = context.getPackageManager();
		// 未启动的接收者列表
		List<ResolveInfo> disableList = new ArrayList<ResolveInfo>();
		// 循环获取开机广播接收者的信息
		for (ResolveInfo resolveInfo : resolveInfos) {
			// 若该组件不属于指定包，则跳过
			if (!resolveInfo.activityInfo.packageName.equals(pkgName)) {
				// Entries from other packages are skipped, so a null pkgName produces an empty
				// list, because equals(null) returns false.
				continue;
			}
			// 获取组件的ComponentName属性
			ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
			// 获取组件当前是否启动，
			// 若未启动，则添加到数据列表
			int state = packageManager.getComponentEnabledSetting(componentName);
			// An explicit state set through PackageManager overrides the manifest. A state of
			// DEFAULT means no override has been set.
			Log.d("BootUtil","COMPONENT_ENABLED_STATE:"+state + "\t packageName:"+resolveInfo.activityInfo.packageName+"\t name:"+resolveInfo.activityInfo.name);
			// A receiver left at its default state is disabled only when its manifest says so.
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ? !resolveInfo.activityInfo.enabled
					: state != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
				// Example: DISABLED or DISABLED_USER is added outright. DEFAULT with the manifest
				// set to enabled=false is added. DEFAULT with enabled=true is not added.
				disableList.add(resolveInfo);
			}
		}
		// The result is a new list and the input list is only read, so callers may keep using
		// resolveInfos.
		return disableList;
	}
	
	/**
	 * 设置组件的状态
	 * @param context
	 * @param clazz
	 * @param enabled
	 */
	public static void setComponentEnabled(Context context, Class<?> clazz,
			boolean enabled) {
		LogUtil.d(clazz.getSimpleName(), "ComponentEnabled"+ enabled);
		// The name joins the context's package with the class's fully qualified name, so only a
		// component in the context's own package is targeted.
		ComponentName c = new ComponentName(context,
				clazz.getName());
		try {
			// DONT_KILL_APP keeps the running process alive while the state changes. The written
			// state then takes precedence over the manifest's enabled attribute.
			context.getPackageManager().setComponentEnabledSetting(
					c,
					enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
							: PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		} catch (Exception e) {
			// Any failure, such as a class that is not a declared component, is only printed, so
			// the caller gets no sign that the state stayed the same.
			e.printStackTrace();
		}

	}
}
