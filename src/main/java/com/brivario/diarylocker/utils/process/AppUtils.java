/*
 * Static helpers around Android's PackageManager, ActivityManager, NotificationManager and Intent
 * APIs for a lock screen app. They check whether packages, services and downloaded files exist,
 * and open store, browser, uninstall and settings screens. They also post and cancel
 * notifications, read version info and send unlock broadcasts. Many methods catch exceptions and
 * return a default such as false, null, 0 or "0.0" instead of propagating them. File helpers build
 * paths from the external storage directory, which is read when the class is initialised. No
 * mutable state is shared, so the methods can be called in any order.
 */
package com.brivario.diarylocker.utils.process;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.brivario.diarylocker.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    /**
     * Package name of the store app; isMarketExist checks for it and gotoMarketForTheme restricts
     * its VIEW intent to it.
     */
    public static final String PACKAGE = "com.android.vending";
    /**
     * Resolved once, at class load, from the external storage directory; the one-argument
     * exsistApk looks here for <name>.apk and <name>.apk.tmp.
     */
    private static final String DEFAULT_FILE_PATH =
            Environment.getExternalStorageDirectory().getPath()
                    + File.separator + "GoLocker" + File.separator + "download" + File.separator;
    /**
     * Upper bound passed to getRunningServices, so isServiceRunning inspects at most 30 of the
     * services the system reports.
     */
    private static final int ONT_TIME_COUNT = 30;

    private static final String CHARSEQ_AM = "##";
    private static final String CHARSEQ_AT = "@@";
    /**
     * Suffix of an unfinished file: exsistApk treats <name>.apk as absent while <name>.apk.tmp
     * exists beside it.
     */
    private static final String CHARSEQ_TMP = ".tmp";
    private static final String CHARSEQ_APK = ".apk";
    /**
     * Fallback file-name suffix that the two-argument exsistApk tries after <name>.apk is not
     * found.
     */
    private static final String APK_SUFFIX = " GO锁屏主题.apk";

    /**
     * 应用是否存在
     *
     * @param pPackageName
     * @return
     */

    public static boolean isAppExist(Context pActivity, String pPackageName) {
        // Becomes true only when getPackageInfo succeeds; a null context or name, an unknown
        // package or any other exception all leave it false.
        boolean result = false;
        if (pActivity != null && pPackageName != null) {
            try {
                PackageInfo packageInfo =
                        pActivity.getPackageManager()
                                .getPackageInfo(pPackageName, PackageManager.GET_SHARED_LIBRARY_FILES);
                result = true;
            } catch (NameNotFoundException e) {
                result = false;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * True when at least one activity resolves the intent. A failed query, for example on a null
     * context, is logged and leaves the list null, so the result is false.
     */
    public static boolean isAppExist(Context pActivity, Intent pIntent) {
        boolean bRet = false;
        List<ResolveInfo> list = null;
        try {
            list = pActivity.getPackageManager()
                    .queryIntentActivities(pIntent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * Only ActivityNotFoundException and SecurityException are swallowed, so nothing happens when
     * no activity matches. Other runtime exceptions still propagate, and a null context does
     * nothing.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        if (context != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            } catch (SecurityException e) {

            }
        }
    }

    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        if (activity != null) {
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {

            } catch (SecurityException e) {

            }
        }
    }

    /**
     * Asks for PackageInfo with no extra flags and returns null if the lookup throws for any
     * reason, including an unknown package.
     */
    public static PackageInfo getAppPackageInfo(Context context, String packageName) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            info = null;
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Market存不存在
     *
     * @return
     */
    public static boolean isMarketExist(Context pActivity) {
        return isAppExist(pActivity, PACKAGE);
    }

    /**
     * <br>功能简述:判断Service是否已经启动
     *
     * @return
     */
    public static boolean isServiceRunning(Context context, String packageName, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return isServiceRunning(am, packageName, serviceName);
    }

    /**
     * Matches by substring, not equality: a packageName of com.a also matches com.ab, and a
     * serviceName of Sync matches any class name containing it. Null entries are skipped, and the
     * first entry where both package and class match returns true. The result is false if none
     * match or the list is null.
     */
    public static boolean isServiceRunning(ActivityManager am, String packageName, String serviceName) {
        boolean isRunning = false;
        List<ActivityManager.RunningServiceInfo> serviceTask = am.getRunningServices(ONT_TIME_COUNT);
        int count = (null == serviceTask) ? 0 : serviceTask.size();
        for (int i = 0; i < count; ++i) {
            ActivityManager.RunningServiceInfo service = serviceTask.get(i);
            if (service == null || service.service == null) {
                continue;
            }
            String pkgName = service.service.getPackageName();
            String className = service.service.getClassName();
            if (pkgName != null && pkgName.contains(packageName)) {
                if (className != null && className.contains(serviceName)) {
                    Log.i("Notification", "package = " + service.service.getPackageName() + " class = " + service.service.getClassName());
                    return true;
                }
            }
        }

        return isRunning;
    }

    /**
     * Builds a notification whose tap broadcasts intent i, then posts it under notificationId, so
     * a later post with the same id replaces it. The PendingIntent uses request code 0 and no
     * flags. Any exception, such as a missing notification service, is swallowed, so failures are
     * silent.
     */
    public static void sendNotificationBCintent(Context context, Intent i, int icon, CharSequence tickerText, CharSequence contentTitle, CharSequence contentText, int notificationId) {
        try {
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, i, 0);
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(icon)
                    .setTicker(tickerText)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(contentIntent)
                    .build();
            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(notificationId, notification);
        } catch (Exception e) {
        }
    }

    /**
     * pIndex must match the id that was given to notify, such as notificationId in
     * sendNotificationBCintent.
     */
    public static void cancelNotificaiton(Context pActivity, int pIndex) {
        if (pActivity != null) {
            try {
                NotificationManager nManager = (NotificationManager) pActivity
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                nManager.cancel(pIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class Market {
        public static final String BY_KEYWORD = "market://search?q=";
        public static final String APP_DETAIL = "market://details?id=";
        public static final String BY_PKGNAME = "market://search?q=pname:";
        public static final String PACKAGE = "com.android.vending";
    }

    /**
     * 跳转到Market详情
     *
     * @param uriString
     */
    public static boolean gotoMarketForTheme(Context context, String uriString) {
        boolean ret = false;
        // The intent is limited to the store package, so if the store is absent startActivity
        // throws and the method returns false. NEW_TASK lets a non-Activity context start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        intent.setPackage(PACKAGE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            ret = true;
        } catch (ActivityNotFoundException e) {
            ret = false;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    public static boolean gotoMarket(Context context, String uriString) {

        return false;
    }

    public static void gotoBrowserInRunTask(Context context, String browserUrl) {

    }

    /**
     * Returns false for a null URL or when no activity handles the VIEW intent, and true once
     * startActivity returns without throwing.
     */
    public static boolean gotoBrowser(Context pActivity, String browserUrl) {
        boolean ret = false;
        if (browserUrl == null) return ret;
        Uri uri = Uri.parse(browserUrl);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                pActivity.startActivity(intent);
                ret = true;
            } catch (ActivityNotFoundException e) {
                ret = false;
            } catch (Exception e) {
                ret = false;
            }
        }
        return ret;

    }

    /**
     * Tries gotoMarket first and opens pUrlWeb in a browser only when that reports false; the
     * browser result is ignored.
     */
    public static void gotoBrowserIfFailtoMarket(Context pActivity, String pUrlMarket, String pUrlWeb) {
        boolean toMarket = gotoMarket(pActivity, pUrlMarket);
        if (!toMarket) {
            gotoBrowser(pActivity, pUrlWeb);
        }
    }

    /**
     * Unlike uninstallPackage, this adds no NEW_TASK flag and catches nothing, so the caller
     * supplies a ready package: URI and handles any startActivity exception.
     */
    public static void uninstallApp(Context context, Uri packageURI) {
        Intent uninstallIntent = new Intent("android.intent.action.DELETE", packageURI);
        context.startActivity(uninstallIntent);
    }

    /**
     * <br>功能简述:卸载应用
     *
     * @param context
     * @param pkgName
     */
    public static void uninstallPackage(Context context, String pkgName) {
        try {
            // Builds a package:<name> URI, e.g. package:com.example.app, for the system uninstall
            // screen; any exception is logged, not thrown.
            Uri packageURI = Uri.parse("package:" + pkgName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(uninstallIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the package of the intent's explicit component, or null when the intent or its
     * component is null, as with an implicit intent.
     */
    public static String getPackage(Intent pIntent) {
        if (pIntent != null) {
            ComponentName cn = pIntent.getComponent();
            if (cn != null) {
                return cn.getPackageName();
            }
        }
        return null;
    }

    public static void killProcess() {
        // Kills the current process by its own pid, so callers should not count on code after this
        // call running.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns 0 when pkgname is null or the package is not installed; the failure is only logged.
     */
    public static int getVersionCodeByPkgName(Context context, String pkgname) {
        int versionCode = 0;
        if (pkgname != null) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pkgInfo;
            try {
                pkgInfo = packageManager.getPackageInfo(pkgname, 0);
                versionCode = pkgInfo.versionCode;
            } catch (NameNotFoundException e) {
                Log.i("AppUtils", "getVersionCodeByPkgName=" + pkgname + " has " + e.getMessage());
            }

        }
        return versionCode;
    }

    static public String getVersionNameByPkgName(Context context, String pkgname) {
        // The "0.0" default covers a null or uninstalled package; changeVersionNameToFloat turns
        // it into 0.0.
        String versionName = "0.0";
        if (pkgname != null) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pkgInfo;
            try {
                pkgInfo = packageManager.getPackageInfo(pkgname, 0);
                versionName = pkgInfo.versionName;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * Paths under the storage root read at class load. COMMON_ICON_PATH stays relative, without
     * the SDCARD prefix, while GOTHEMES_PATH is absolute.
     */
    public static final class Path {
        public static final String SDCARD = Environment.getExternalStorageDirectory().getPath();
        /**
         * 启动器目录
         */
        public static final String LAUNCHER_DIR = "/GOLocker";

        /**
         * 启动器存放icon资源的目录
         */
        public static final String COMMON_ICON_PATH = (Path.LAUNCHER_DIR
                + "/icon/");

        /**
         * 下载的go主题安装包路径
         */
        public static final String GOTHEMES_PATH = SDCARD + Path.LAUNCHER_DIR + "/gotheme/";
    }

    /**
     * 将版本号string 转换到 float 的规范
     *
     * @return version
     */
    public static float changeVersionNameToFloat(String versionName) {
        float version = 0;
        try {
            if (versionName == null || versionName.equals("")) {
                return version;
            }
            String betaVersionChars = "beta";
            String betaVerStr = versionName;
            // Every "beta" is removed before parsing, so "2.5beta" becomes "2.5" and parses to
            // 2.5f.
            if (betaVerStr.contains(betaVersionChars)) { //Beta版本
                versionName = betaVerStr.replace(betaVersionChars, "");
            }
            // Searching from one past the first dot finds the second dot. For "1.2.3" that is
            // index 3, so the joined string is "1.23" and the result is 1.23f. When there are
            // fewer than two dots, the value is -1 and the whole string is parsed.
            int position = versionName.indexOf(".", versionName.indexOf(".") + 1);
            if (position != -1) {
                String newString = versionName.substring(0, position) +
                        versionName.substring(position + 1, versionName.length());
                version = Float.parseFloat(newString);

            } else {
                version = Float.parseFloat(versionName);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return version;
    }

    /**
     * 判断包是否安装在内部存储(data分区)
     *
     * @param pContext
     * @param pIntent
     * @return
     */
    public static boolean isInternalApp(Context pContext, Intent pIntent) {
        // True when the APK behind the intent's component has a publicSourceDir that starts with
        // the data directory path. Only NameNotFoundException is caught, so a null pIntent throws
        // NullPointerException.
        boolean bRet = false;
        if (pContext != null) {
            String dir;
            PackageManager pkgMgr = pContext.getPackageManager();
            try {
                String internalPath = Environment.getDataDirectory().getAbsolutePath();
                dir = pkgMgr.getActivityInfo(pIntent.getComponent(), 0).applicationInfo.publicSourceDir;
                if (dir != null && dir.length() > 0) {
                    bRet = dir.startsWith(internalPath);
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    /**
     * 判断Intent对应的软件是否是系统程序
     * <br>
     *
     * @param pContext
     * @param pIntent
     * @return
     */
    public static boolean isSystemApp(Context pContext, Intent pIntent) {
        // True for preinstalled apps and for their updates (FLAG_SYSTEM or
        // FLAG_UPDATED_SYSTEM_APP). False when the component is unknown or the context is null.
        boolean bRet = false;
        if (pContext != null) {
            PackageManager pkgMgr = pContext.getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = pkgMgr.getActivityInfo(pIntent.getComponent(), 0).applicationInfo;
                if (applicationInfo != null) {
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        bRet = true;
                    } else {
                        bRet = false;
                    }
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    /**
     * Returns a Context for another installed package, created with CONTEXT_IGNORE_SECURITY, or
     * null when the package is not found.
     */
    public static Context getAppContext(Context pContext, String pName) {
        Context c = null;
        try {
            c = pContext.createPackageContext(pName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return c;
    }

    public static void gotoStoreDirectly(Context context, String actvaule) {
        Intent intent = new Intent();
        // setFlags replaces all flags, so it must come before addFlags; reversing them would drop
        // NEW_TASK, which a non-Activity context needs.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setAction("com.gau.go.launcherex.gostore");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主题详细页面
     */
    public static void gotoStoreDetail(Context context, String detailId) {

    }

    public static void gotoStoreType(Context context, String detailId) {


    }

    /**
     * 打开主题列表界面
     */
    public static void gotoThemeView(Activity activity, String mActvaule) {

    }


    /**
     * Uses the external MessageCenter folder when storage is mounted, otherwise the app's internal
     * files directory. Returns null when storage is unmounted and context is null.
     */
    public static String getFileCachePath(Context context) {
        String path = null;
        String cardStat = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(cardStat)) {
            path = Environment.getExternalStorageDirectory().getPath() + "/GoLocker/MessageCenter/";
        } else {
            if (context != null) {
                path = context.getFilesDir() + "/MessageCenter/";
            }
        }

        return path;
    }

    /**
     * Checks if a package has permission to access Gmail labels.
     *
     * @param c the package context
     * @return false if the Gmail package is not found, or if it doesn't
     * have <code>com.google.android.gm.permission.READ_CONTENT_PROVIDER</code>
     * with a protection level below <code>signature</code>.
     */
    public static boolean canReadGmailLabels(Context c) {
        String pkg = "com.google.android.gm";
        boolean allowRead;
        boolean supported = false;
        int i;

        try {
            PackageInfo pkgInfo =
                    c.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PROVIDERS |
                            PackageManager.GET_PERMISSIONS);

            // First pass: the package must declare this permission with a protection level
            // numerically below signature, or the method returns false without checking providers.
            allowRead = false;
            if (pkgInfo.permissions != null) {
                int len = pkgInfo.permissions.length;
                for (i = 0; i < len; i++) {
                    PermissionInfo perm = pkgInfo.permissions[i];
                    if ("com.google.android.gm.permission.READ_CONTENT_PROVIDER"
                            .equals(perm.name)
                            && perm.protectionLevel < PermissionInfo.PROTECTION_SIGNATURE) {
                        allowRead = true;
                        break;
                    }
                }
            }

            // Second pass: a provider whose authority equals the package name must require that
            // same permission for reads. Only NameNotFoundException is caught here, so other
            // failures propagate.
            if (allowRead && pkgInfo.providers != null) {
                int len = pkgInfo.providers.length;
                for (i = 0; i < len; i++) {
                    ProviderInfo info = pkgInfo.providers[i];
                    if (pkg.equals(info.authority)) {
                        if (TextUtils.equals("com.google.android.gm.permission.READ_CONTENT_PROVIDER",
                                info.readPermission)) {
                            supported = true;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return supported;
    }

    /**
     * A fresh array is built on each call, holding the 12-hour pattern first and the 24-hour
     * pattern second.
     */
    public static String[] getTimeFormat() {
        String[] list = new String[]{"hh:mm", "HH:mm"};

        return list;
    }

    /**
     * True if any entry is a substring of the intent's toUri(0) form. Every entry is checked
     * without stopping early, and a null array or a toUri failure gives false.
     */
    private static boolean contains(Intent pIntent, String[] pContentArray) {
        boolean bRet = false;
        if (pContentArray != null) {
            String intentString;
            try {
                intentString = pIntent.toUri(0);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            int len = pContentArray.length;
            for (int i = 0; i < len; i++) {
                bRet |= intentString.contains(pContentArray[i]);
            }
        }
        return bRet;
    }

    /**
     * Like contains, but tests the explicit component's package name for exact equality; an intent
     * without a component gives false.
     */
    private static boolean equals(Intent pIntent, String[] pContentArray) {
        boolean bRet = false;
        if (pContentArray != null) {
            String intentString = null;
            try {
                ComponentName componentName = pIntent.getComponent();
                if (componentName != null) {
                    intentString = componentName.getPackageName();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            if (intentString != null) {
                int len = pContentArray.length;
                for (int i = 0; i < len; i++) {
                    bRet |= intentString.equals(pContentArray[i]);
                }
            }
        }
        return bRet;
    }

    /**
     * 查询软件是否安装
     *
     * @param context
     * @param appPkg
     * @return
     */
    public static boolean isAppInstalled(Context context, String appPkg) {
        // Collects every installed package name, then tests membership; any exception is logged
        // and leaves the result false.
        boolean isInstall = false;
        try {
            List<PackageInfo> pinfo = context.getApplicationContext().getPackageManager()
                    .getInstalledPackages(0);
            List<String> pName = new ArrayList<String>();
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    pName.add(pn);
                }
            }
            isInstall = pName.contains(appPkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstall;
    }

    /**
     * <br>功能简述: 判断是否存在某个文件
     *
     * @return
     */
    public static boolean exsistApk(final String pName) {
        // For example, pName "theme" checks DEFAULT_FILE_PATH/theme.apk and theme.apk.tmp. The
        // result is true only when the .apk is non-empty and no .tmp exists. A null or empty name
        // gives false.
        boolean bRet = false;
        if (pName != null && !"".equals(pName)) {
            String downloadPath = DEFAULT_FILE_PATH;
            File tmpFile = new File(downloadPath, pName + CHARSEQ_APK + CHARSEQ_TMP);
            File file = new File(downloadPath, pName + CHARSEQ_APK);
            if (!tmpFile.exists() && file.exists() && file.length() > 0) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * 判断安装包是否存在
     *
     * @param fileName
     * @param downloadPath
     * @return
     */
    public static boolean exsistApk(final String fileName,
                                    String downloadPath) {

        // downloadPath is concatenated as is, so it must end with a separator. The lookup order
        // is: the default folder via exsistApk(fileName), then downloadPath/<name>.apk, then
        // downloadPath/<name> plus APK_SUFFIX. The last two require a regular file.
        String saveFilePath = downloadPath + fileName + ".apk";
        boolean isExsist = false;
        File file = new File(saveFilePath);

        isExsist = exsistApk(fileName);
        if (!isExsist) {
            if (file.exists() && file.isFile()) {
                isExsist = true;

            } else {
                saveFilePath = downloadPath + fileName + APK_SUFFIX;
                File suffixFile = new File(saveFilePath);
                if (suffixFile.exists() && suffixFile.isFile()) {
                    isExsist = true;
                } else {
                    isExsist = false;
                }
            }
        }

        return isExsist;
    }

    /**
     * 进入系统锁屏设置（不设置也就是滑动锁屏）
     *
     * @param context
     */
    public static void openSystemLocker(Context context) {

        // The context is cast to Activity, so any other Context throws ClassCastException. The
        // explicit component targets the system settings lock chooser.
        Intent intent = new Intent("/");
        ComponentName cm = new ComponentName("com.android.settings",
                "com.android.settings.ChooseLockGeneric");
        intent.setComponent(cm);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * 判断使用者是否采用系统自带的锁屏
     */
    public static boolean isUsrSystemLock(Context context) {
        // Starts as true, so any reflection failure (missing class or method, denied access)
        // returns true. Otherwise the result is what LockPatternUtils.isLockScreenDisabled returns
        // for this context.
        boolean use = true;
        try {
            Class<?> clazz = Class
                    .forName("com.android.internal.widget.LockPatternUtils");
            Constructor<?> constructor = clazz
                    .getDeclaredConstructor(Context.class);
            Method method = clazz.getDeclaredMethod("isLockScreenDisabled");
            use = (Boolean) method.invoke(constructor.newInstance(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return use;
    }

    public static void sendUnlock(Context context) {
        // Broadcasts the unlock action with this app's package under "theme"; the caller gets no
        // reply or result.
        Intent intent = new Intent("com.jiubang.gohua.unlock");
        intent.putExtra("theme", context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 发送一个解锁的同时发送一个带intent的action
     *
     * @param context
     * @param action
     * @param pkgname
     * @param classname
     */
    public static void sendUnlockWithIntent(Context context, String action,
                                            String pkgname, String classname) {
        if (context != null) {
            Intent intent = new Intent("com.jiubang.gohua.unlock");
            intent.putExtra("theme", context.getPackageName());
            // type is 2 when only pkgname and classname are given, 1 whenever action is set, and 0
            // otherwise; for example, null action, a pkgname and a null classname give 0. All
            // three extras are put even when null.
            if (action == null && pkgname != null && classname != null) {
                intent.putExtra("type", 2);
            } else if (action != null) {
                intent.putExtra("type", 1);
            } else {
                intent.putExtra("type", 0);
            }
            intent.putExtra("action", action);
            intent.putExtra("pkgname", pkgname);
            intent.putExtra("classname", classname);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 手机震动
     *
     * @param context
     */
    public static void getvibrator(Context context) {
        if (context != null) {
            Vibrator vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = { 50, 50 }; // 等待 震动
            vibrator.vibrate(pattern, -1); // -1表示不重复
        }
    }

    /**
     * 是否为国内用户
     *
     * @param pContext
     * @return true代表国内用户
     */
    public static boolean isCnUser(Context pContext) {
        boolean bRet = false;
        if (pContext != null) {
            // Falls back to the default locale's country when the SIM is not READY or reports no
            // operator. Otherwise it compares the first three characters of the operator code:
            // "46001" gives true and "310260" gives false.
            boolean isSimCardUnable = true;
            TelephonyManager tm = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
            int state = tm.getSimState();
            isSimCardUnable = state != TelephonyManager.SIM_STATE_READY;
            // 获取SIM卡提供商
            String simOperator = tm.getSimOperator();
            if (simOperator == null || simOperator.equals("") || isSimCardUnable) {
                String curCountry = Locale.getDefault().getCountry();
                if (curCountry != null && curCountry.contains("CN")) {
                    bRet = true;
                }
            } else {
                if (simOperator != null && simOperator.length() >= 3
                        && (simOperator.substring(0, 3).equals("460"))) {
                    bRet = true;
                } else {
                    bRet = false;
                }
            }
        }
        return bRet;
    }

    public static String getUid(Context context) {
        InputStream is = null;
        byte[] buffer = new byte[1024];
        // "312" is returned when reading fails. For example, an empty resource makes read return
        // -1, the negative array size throws, and that exception is caught.
        String ret = "312";
        try {
            is = context.getResources().openRawResource(R.raw.uid);
            // A single read of at most 1024 bytes is taken, then all whitespace is stripped from
            // it.
            int len = is.read(buffer);
            byte[] data = new byte[len];
            for (int index = 0; index < len; index++) {
                data[index] = buffer[index];
            }
            String dataStr = new String(data);
            ret = dataStr.replaceAll("[\\s]*", "");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static String getGOLocerGesturePath(Context context) {
        // Gesture data goes under the app's private /data/data directory, while
        // getGoLockerGestureBitmapPath ignores its context and uses external storage.
        return "/data/data/" + context.getPackageName() + "/gesture";
    }

    public static String getGoLockerGestureBitmapPath(Context context) {
        return Path.SDCARD + "/GOLocker/gesture.jpg";
    }
}
