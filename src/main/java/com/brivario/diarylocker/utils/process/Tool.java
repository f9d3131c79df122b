/*
 * Static helpers around notifications and launching: a day check, a recursive search of an
 * inflated RemoteViews tree for the first non-empty text that is not the package name, in forward
 * or backward order, a choice of activity for opening a URL, a list of running packages, and
 * intent lookups. gotoDefaultBrowser tries a preferred handler, then a running one via
 * queryAllRunningAppInfo, then the first allowed one.
 */
package com.brivario.diarylocker.utils.process;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Tool {
    private static final String TAG = "Notifier";

	
	/**
	 * 判断时间是否比今天前
	 */
	public static boolean isYesterday(Context context, long time) {
		boolean flag = false;
		if (context == null)
			return flag;

		// Compares the year first and then the day of year of both times in the local zone; a time
		// on day 40 with today on day 41 of the same year returns true, the same day returns
		// false.
		Time timeObject = new Time();
		timeObject.set(time);
		Time nowObject = new Time();
		nowObject.setToNow();
		if (timeObject.year < nowObject.year) {
			flag = true;
		} else if (timeObject.yearDay < nowObject.yearDay) {
			flag = true;
		}
		return flag;
	}
	public static String extractViewsForTitle(Context context, RemoteViews views, String packageName) {
		LinearLayout ll = new LinearLayout(context);
		// apply builds a real View hierarchy from the remote layout so its TextViews can be
		// searched.
		View view = views.apply(context, ll);
		return getTitle(view, packageName);
	}

	public static String getTitle(View v, String packageName) {
		String msg;
		if (v instanceof TextView) {
			// Concatenating with "" turns a null text into "null", so msg is never null here.
			msg = "" + ((TextView) v).getText();
			if (null != msg && !msg.equals(packageName) && msg.length() > 0) {
				return msg;
			}
		}
		// Children are searched depth first in order and the first match wins; a group with no
		// match returns null.
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			String text = null;
			for (int i = 0; i < vg.getChildCount(); i++) {
				text = getTitle(vg.getChildAt(i), packageName);
				if (text != null) {
					return text;
				}
			}
			return text;
		}
		return null;
	}

	public static String extractViewsForTitle1(Context context, RemoteViews views, String packageName) {
		LinearLayout ll = new LinearLayout(context);
		View view = views.apply(context, ll);
		return getTitle1(view, packageName);
	}

	/**
	 * Same search as getTitle but children are visited last to first, so with a title view
	 * followed by a body view the body text is found first.
	 */
	public static String getTitle1(View v, String packageName) {
		String msg;
		if (v instanceof TextView) {
			msg = "" + ((TextView) v).getText();
			if (null != msg && !msg.equals(packageName) && msg.length() > 0) {
				return msg;
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			String text = null;
			int count = vg.getChildCount();
			// 从最后一个子View开始倒序查找
			for (int i = count - 1; i >= 0; i--) {
				text = getTitle1(vg.getChildAt(i), packageName);
				if (text != null) {
					return text;
				}
			}
			return text;
		}
		return null;
	}
	public static Intent gotoDefaultBrowser(Context context, String url) {
        
        
        // A null url still yields an ACTION_VIEW intent with no data, returned unresolved.
        Uri uri = null == url ? null : Uri.parse(url);
        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
        
        if (null == context || null == url) {
            return myIntent;
        }
        
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveList = pm.queryIntentActivities(myIntent, 0); 
        
        boolean hasRun = false;
        List<ComponentName> componentNames = new ArrayList<ComponentName>();
        List<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
        // Fills componentNames with every preferred activity set on the device; the null package
        // applies no package filter.
        pm.getPreferredActivities(intentFilters, componentNames, null);
        if (resolveList != null && !resolveList.isEmpty()) {
            int preferredSz = componentNames.size();
            String pkgString;
            for (ResolveInfo resolveInfo : resolveList) {
                if (resolveInfo != null) {
                    pkgString = resolveInfo.activityInfo.packageName;
                    // First choice: a handler whose package owns any preferred activity, matched
                    // by package only.
                    for (int j = 0; j < preferredSz; j++) {
                        ComponentName componentName = componentNames.get(j);
                        if (componentName != null && pkgString.equals(componentName.getPackageName())) {
                            String activityName = resolveInfo.activityInfo.name;
                            myIntent.setClassName(pkgString, activityName);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            return myIntent;
                        }
                    }
                }
            }  
            
            // Second choice; a failing running-process query is swallowed and leaves the list
            // null, which skips this step.
            ArrayList<String> curRunList = null;
            try {
                curRunList = queryAllRunningAppInfo(context);
            } catch (Throwable e) {
            }
            // find out the running app that could launch the url
            int curRunSize = 0;
            if (null != curRunList) {
                curRunSize = curRunList.size();
            }
    
            // Walks running packages from the end and returns a launch intent of the first that
            // can handle the URL, turned into ACTION_VIEW for this uri; two hard-coded packages
            // are excluded.
            for (int i = curRunSize - 1; i >= 0; i--) {
                for (ResolveInfo resolveInfo : resolveList) {
                    String pkgString2 = curRunList.get(i);
                    if (resolveInfo.activityInfo.packageName != null
                            && resolveInfo.activityInfo.packageName.equals(pkgString2)) {
                        if (pkgString2 != null) {
                            if (!pkgString2.equals("com.xiaomi.market") && !pkgString2.equals("com.taobao.taobao")) {
                                myIntent = pm.getLaunchIntentForPackage(pkgString2);
                                myIntent.setAction(Intent.ACTION_VIEW);
                                myIntent.setData(uri);
                                return myIntent;
                            }
                        }

                    }
                }
            }
            // Last choice: the first handler outside the two excluded packages is started from
            // here and also returned. If all are excluded, the plain intent is returned and
            // nothing starts.
            if (!hasRun) {
                for (ResolveInfo resolveInfo : resolveList) {
                    pkgString = resolveInfo.activityInfo.packageName;
                    if (!pkgString.equals("com.xiaomi.market")) {
                        if (!pkgString.equals("com.taobao.taobao")) {
                            String activityName = resolveInfo.activityInfo.name;
                            myIntent.setClassName(pkgString, activityName);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(myIntent);
                            break;
                        }
                    }
                }
            }
        }
        
        
        return myIntent;
    }
	
	public static ArrayList<String> queryAllRunningAppInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        ArrayList<String> packageList = new ArrayList<String>();
        // Every package in each process is added, so a package in several processes appears more
        // than once.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            String[] pkgNameList = appProcess.pkgList; // 获得运行在该进程的所有应用程序包
            for (int i = 0; i < pkgNameList.length; i++) {
                String pkgName = pkgNameList[i]; // 包名
                packageList.add(pkgName);
            }
        }
        return packageList;
    }
	/**
	 * 判断intent是否正确,能在android系统中找到其响应的程序
	 * 
	 * @param context
	 * @param intent
	 * @return
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		boolean result = false;
		if (context != null) {
			try {
				final PackageManager pm = context.getPackageManager();
				// MATCH_DEFAULT_ONLY keeps only activities accepting CATEGORY_DEFAULT, as
				// startActivity needs for implicit intents; a null context or any exception gives
				// false.
				List<ResolveInfo> list = pm.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
				if (list.size() > 0) {
					result = true;
				} else {
					result = false;
				}

			} catch (Exception e) {
			}
		}
		return result;
	}

	public static Intent getIntentByPackageName(Context context, String packageName) {
		if (context == null) {
			return null;
		}
		Intent intent = null;
		try {
			final PackageManager pm = context.getPackageManager();
			// Null when the package has no launch intent or the lookup throws; the exception is
			// only printed.
			intent = pm.getLaunchIntentForPackage(packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

	
}
