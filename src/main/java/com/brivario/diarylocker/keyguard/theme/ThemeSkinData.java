/*
 * Holds the descriptive metadata and flags for one lock-screen theme package, plus the list of
 * preview image names and the icon bitmap shown for it. Most state is plain fields behind setters
 * and getters. The static create reads named string and string-array resources from a theme
 * package and turns them into text, integers and booleans on a new instance. setIconpathList fills
 * the preview list from the theme package's own assets or resources, or from this app's assets for
 * the built-in themes. It relies on mbIsInstall, the package name and the old-default flag being
 * set first. getIsZipBean and getIsDefaultTheme derive their answers from the bean type and the
 * package name.
 */
package com.brivario.diarylocker.keyguard.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brivario.diarylocker.keyguard.theme.data.ThemeBeanType;
import com.brivario.diarylocker.utils.KeyguardUtil;
import com.brivario.diarylocker.utils.process.OutOfMemoryHandler;

import java.io.IOException;
import java.util.HashMap;

public class ThemeSkinData {

    public final static String TAG = ThemeSkinData.class.getSimpleName();

    // 主题包默认架构
    public static final int DEFAULT_THEME_ARCHITECTURE = 1;

    public boolean mbIsChecked = false;
    private String mPackageName;
    private String mApk;
    private int mId;
    private String mValue;
    private String mIconPath = null;
    private String[] mIconpathList = null;
    public String mThemeName;
    private String mAuthor = null;
    private Bitmap mIcon;
    private boolean mIsAnimate;

    public boolean mbIsInstall = false;
    public boolean mbIsCharge = false;
    private String mThemeInfo = "NULL";
    private String mMail = "null";
    private String mHomepage = "null";
    /**
     * Not initialised, so it reads 0 until set; create fills it from the "architecture" resource
     * through the lenient parseInt.
     */
    private int mArchitecture;
    private boolean mRestartOnReplaced = false;
    public boolean mIsApp = false;
    public boolean mEmergencyUnlock = false;
    /**
     * Starts true, and create only overwrites it for app themes, so a non-app theme built by
     * create keeps true.
     */
    public boolean mIsCustomBG = true;
    private String mVerName = "";

    public void setVerName(String vername) {
        mVerName = vername;
    }

    public String getVerName() {
        return mVerName;
    }

    /**
     * Descriptions keyed by language code; adding the same language again replaces the earlier
     * text.
     */
    private HashMap<String, String> mDecriptions = new HashMap<String, String>();

    /**
     * Tries the exact language key first, then "en", and returns null when neither was added. For
     * example, with only "en" and "fr" stored, asking for "de" yields the English text.
     */
    public String getDecription(String language) {
        String retString = mDecriptions.get(language);
        if (retString == null) {
            retString = mDecriptions.get("en");
        }
        return retString;
    }

    public void addDecriptions(String language, String decr) {
        mDecriptions.put(language, decr);
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getApk() {
        return mApk;
    }

    public void setApk(String apk) {
        mApk = apk;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public void setIconPath(String icon) {
        mIconPath = icon;
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    /**
     * Recycles the held bitmap and drops the reference, so getIcon returns null afterwards and a
     * Bitmap obtained earlier from getIcon must not be drawn. OutOfMemoryHandler.handle() is
     * called even when no icon was held.
     */
    public void onRecycleIcon() {
        if (mIcon != null) {
            mIcon.recycle();
            mIcon = null;
        }
        OutOfMemoryHandler.handle();
    }

    public void setIcon(Bitmap bmp) {
        mIcon = bmp;
    }

    public boolean getIsAnimate() {
        return mIsAnimate;
    }

    public void setIsAnimate(boolean isAnimate) {
        mIsAnimate = isAnimate;
    }

    public void setAuthor(String aAuthor) {
        mAuthor = aAuthor;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getDispName() {
        return (mbIsInstall ? mThemeName : mThemeName);
    }

    public void setDispName(String name) {
        mThemeName = name;
    }

    public String getThemeInfo() {
        return mThemeInfo;
    }

    public void setThemeInfo(String info) {
        mThemeInfo = info;
    }

    public void setThemeMail(String mail) {
        mMail = mail;
    }

    public String getThemeMail() {
        return mMail;
    }

    public void setThemeHomepage(String homepage) {
        mHomepage = homepage;
    }

    public String getThemeHomepage() {
        return mHomepage;
    }

    /**
     * Integer.valueOf throws NumberFormatException for null or non-numeric text, unlike the static
     * parseInt below, which falls back to 0. Use setThemeArchitectureByInt with parseInt when the
     * input may be missing.
     */
    public void setThemeArchitecture(String ac) {
        mArchitecture = Integer.valueOf(ac);
    }

	public void setThemeArchitectureByInt(int a) {
        mArchitecture = a;
    }

    /**
     * String form of the stored int, for example "0" when it was never set.
     */
    public String getThemeArchitecture() {
        return String.valueOf(mArchitecture);
    }

	public int getThemeArchitecture2Int() {
        return mArchitecture;
    }

	public void setIsApp(boolean isApp) {
        mIsApp = isApp;
    }

	public boolean getIsApp() {
        return mIsApp;
    }

	public void setIsCustomBG(boolean isCustomBG) {
        mIsCustomBG = isCustomBG;
    }

	public boolean getIsCustomBG() {
        return mIsCustomBG;
    }

    public void setEmergencyUnlock(boolean EmergencyUnlock) {
        mEmergencyUnlock = EmergencyUnlock;
    }

    public boolean getEmergencyUnlock() {
        return mEmergencyUnlock;
    }

    public void setRestartOnReplaced(boolean b) {
        mRestartOnReplaced = b;
    }

    public boolean getRestartOnReplaced() {
        return mRestartOnReplaced;
    }

    /**
     * Needs mbIsInstall, the package name and, for built-in themes, the old-default flag set
     * beforehand, because they choose the source. When mbIsInstall is false neither branch runs
     * and the list is left as it was.
     */
    public void setIconpathList(Context context, String pakage) {
        Context ct = null;
        // Installed third-party theme: a context for the named package gives access to that
        // package's assets and resources. CONTEXT_IGNORE_SECURITY lets that context load
        // regardless of security restrictions.
        if (mbIsInstall && !getIsDefaultTheme()) {
            try {
                ct = context.getApplicationContext().createPackageContext(pakage,
                        Context.CONTEXT_IGNORE_SECURITY);
                // Lists the file names in the theme's "preview" asset folder. If
                // createPackageContext or list throws, the stack trace is printed and
                // mIconpathList keeps whatever value it had before.
                mIconpathList = ct.getAssets().list("preview");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fallback runs only when no preview names were obtained, whether null or empty.
            // It then reads the string array resource "detail_preview" from the theme package.
            // Only a failure in this second step sets mIsError.
            if (mIconpathList == null || mIconpathList.length == 0) {
                try {
                    ct = context.getApplicationContext().createPackageContext(pakage,
                            Context.CONTEXT_IGNORE_SECURITY);

                    int resId = KeyguardUtil.getThemeResId(ct, "array", "detail_preview");
                    mIconpathList = ct.getResources().getStringArray(resId);
                } catch (Exception e) {
                    e.printStackTrace();
                    mIsError = true;
                }
            }
        } else if (mbIsInstall && getIsDefaultTheme()) {
            // The old-default flag picks the "old_preview" asset folder over "preview"; an
            // IOException leaves the list unchanged.
            if (getIsOldDefaultTheme()) {
                // 老的默认主题使用单独的预览目录
                try {
                    mIconpathList = context.getApplicationContext().getAssets().list("old_preview");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mIconpathList = context.getApplicationContext().getAssets().list("preview");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setIconpathList(String[] list) {
        mIconpathList = list;
    }

    public String[] getIconpathList() {
        return mIconpathList;
    }

    public boolean isInstall() {
        return mbIsInstall;
    }

    private boolean mHasChanged = false;

	public boolean getHasChanged() {
        return mHasChanged;
    }

	public void setHasChanged(boolean b) {
        mHasChanged = b;
    }

    public boolean mHasMusic = false;

	public void setHasMusic(boolean b) {
        mHasMusic = b;
    }

	public boolean getHasMusic() {
        return mHasMusic;
    }

    private boolean mCanCustom = false;

    public void setCanCustom(boolean b) {
        mCanCustom = b;
    }

    public boolean isCanCustom() {
        return mCanCustom;
    }

    private boolean mIsNewCore = false;

    public void setNewCore(boolean b) {
        mIsNewCore = b;
    }

    public boolean getNewCore() {
        return mIsNewCore;
    }

    private boolean mIsGetJar = false;

    public boolean getIsGetJar() {
        return mIsGetJar;
    }

    public void setIsGetJar(boolean b) {
        mIsGetJar = b;
    }

    private boolean mIsPurchased = false;

    public boolean getIsPurchased() {
        return mIsPurchased;
    }

    public void setIsPurchased(boolean b) {
        mIsPurchased = b;
    }

    private boolean mIsError = false;

	public void setIsError(boolean b) {
        mIsError = b;
    }

	public boolean getIsError() {
        return mIsError;
    }

    /**
     * Starts as an empty array, so getDexIdList returns a non-null array until a caller stores
     * null.
     */
    private int[] mDexIDList = new int[0];

    public void setDexIdList(int[] idList) {
        mDexIDList = idList;
    }

    public int[] getDexIdList() {
        return mDexIDList;
    }

    private int mVersincode = 0;

    public void setVersionCode(int versionCode) {
        mVersincode = versionCode;
    }

	public int getVersionCode() {
        return mVersincode;
    }

    private String mAppRootViewPath = null;

    public void setAppRootViewPath(String path) {
        mAppRootViewPath = path;
    }

    public String getAppRootViewPath() {
        return mAppRootViewPath;
    }

    private boolean mIsGooglePaid = false;

    public void setIsGooglePaid(boolean b) {
        mIsGooglePaid = b;
    }

    public boolean getIsGooglePaid() {
        return mIsGooglePaid;
    }

    /**
     * Compared against the ThemeBeanType constants in getIsZipBean; stays 0 until setBeanType is
     * called.
     */
    protected int mBeanType = 0;// 资源主题包类型

    public int getBeanType() {
        return mBeanType;
    }

    public void setBeanType(int type) {
        mBeanType = type;
    }

    private String mZipPath = null;

	public String getZipPath() {
        return mZipPath;
    }

	public void setZipPath(String zipPath) {
        mZipPath = zipPath;
    }

    private String mGoPath = null;
    public String getGoPath() {
        return mGoPath;
    }

    public void setGoPath(String goPath) {
        mGoPath = goPath;
    }

    /**
     * True only for the three zip bean types checked here; 0 and any other type give false.
     */
    public boolean getIsZipBean() {
        boolean isZipBean = false;
        if (mBeanType == ThemeBeanType.THEMEBEAN_TYPE_LOCKER_ZIP_APP
                || mBeanType == ThemeBeanType.THEMEBEAN_TYPE_LOCKER_ZIP_SCRIPT
                || mBeanType == ThemeBeanType.THEMEBEAN_TYPE_LOCKER_ZIP_UNDEFINE) {
            isZipBean = true;
        }
        return isZipBean;
    }

    private String[] mFaces = null;

    public void setFaces(String[] faces) {
        mFaces = faces;
    }

	public String[] getFaces() {
        return mFaces;
    }

    /**
     * True when the package name equals either of the two literals. Calling equals on the literal
     * means a null package name gives false rather than throwing.
     */
    public boolean getIsDefaultTheme() {
        return "com.brivario.diarylocker".equals(mPackageName) || "com.jiubang.gohua.theme.random".equals(mPackageName);
    }

    private boolean mHasEncrypted = false;

    public void setHasEncrypted(boolean b) {
        mHasEncrypted = b;
    }

	public boolean getHasEncrypted() {
        return mHasEncrypted;
    }

    // 为了兼容老的默认主题
    private boolean mIsOldDefaultTheme = false;

	public boolean getIsOldDefaultTheme() {
        return mIsOldDefaultTheme;
    }

    public void setIsOldDefaultTheme(boolean b) {
        mIsOldDefaultTheme = b;
    }

    private boolean mIsSupportTransNavbar = false;
    public boolean ismIsSupportTransNavbar() {
        return mIsSupportTransNavbar;
    }

    public void setmIsSupportTransNavbar(boolean mIsSupportTransNavbar) {
        this.mIsSupportTransNavbar = mIsSupportTransNavbar;
    }

	// 主题版本，支持底部半透明的主题至少为1
	private int mThemeVersion = 0;

	public int getThemeVersion() {
        return mThemeVersion;
    }

	public void setThemeVersion(int version) {
        mThemeVersion = version;
    }

    private boolean mNeedActivity = false;

	public void setNeedActivity(boolean need) {
        mNeedActivity = need;
    }

	public boolean getNeedActivity() {
        return mNeedActivity;
    }

    private boolean mIsSupportNotifycation = false;
    public void setIsSupportNotifycation(boolean supported) {
        mIsSupportNotifycation = supported;
    }
    public boolean getIsSupportNotifycation() {
        return mIsSupportNotifycation;
    }

    private boolean mCanAsPasswordBg = false;

    public boolean isCanAsPasswordBg() {
        return mCanAsPasswordBg;
    }

    public void setCanAsPasswordBg(boolean canAsPasswordBg) {
        mCanAsPasswordBg = canAsPasswordBg;
    }

	/**
	 * Builds a new instance from a theme package's resources, looking each value up by name in
	 * packageName; with null resources it returns an instance holding only field defaults. Boolean
	 * flags compare exactly and case-sensitively against "1" or "true", depending on the flag, so
	 * text such as "True" or "yes" leaves the flag false.
	 */
	public static ThemeSkinData create(Resources resources, String packageName) {
        ThemeSkinData data = new ThemeSkinData();
        if (resources != null) {
            data.setDispName(getStringByRes(resources, packageName, "theme_name"));
            data.setAuthor(getStringByRes(resources, packageName, "author"));
            data.setThemeMail(getStringByRes(resources, packageName, "email"));
            // Goes through the lenient parseInt, so a lookup yielding null, empty or malformed
            // text stores 0 instead of throwing.
            data.setThemeArchitectureByInt(parseInt(getStringByRes(resources, packageName,
                    "architecture")));
            data.setIsApp("1".equals(getStringByRes(resources, packageName, "isapp")));
            // The custom-background flag and root view path are read only for app themes, those
            // whose "isapp" is exactly "1".
            if (data.getIsApp()) {
                data.setIsCustomBG("1".equals(getStringByRes(resources, packageName,
                        "iscustombg")));
                data.setAppRootViewPath(getStringByRes(resources, packageName,
                        "rootView"));
                // Falls back to a class name under the package when no root view is given, for
                // example package "x.y" becomes "x.y.view.RootView".
                if (TextUtils.isEmpty(data.getAppRootViewPath())) {
                    data.setAppRootViewPath(packageName + "." + "view.RootView");
                }
            }
            data.setHasMusic("true".equals(getStringByRes(resources, packageName,
                    "hasMusic")));
            data.setCanCustom("true".equals(getStringByRes(resources, packageName,
                    "hasSetting")));
            data.setmIsSupportTransNavbar("true".equals(getStringByRes(resources,
                    packageName, "is_support_trans_navbar")));
            data.setIsSupportNotifycation("true".equals(getStringByRes(resources,
                    packageName, "is_support_notifycation")));
            data.setThemeVersion(parseInt(getStringByRes(resources, packageName,
                    "theme_versioner")));
            // Support for a translucent navigation bar forces the version to at least 1. With
            // "is_support_trans_navbar" "true" and "theme_versioner" yielding 0 the version
            // becomes 1, while a parsed 3 stays 3.
            if (data.ismIsSupportTransNavbar() && data.getThemeVersion() < 1) {
                data.setThemeVersion(1);
            }
            data.setThemeHomepage(getStringByRes(resources, packageName, "homepage"));
            data.setEmergencyUnlock("1".equals(getStringByRes(resources, packageName,
                    "emergencyunlock")));
            data.setRestartOnReplaced("1".equals(getStringByRes(resources, packageName,
                    "restart_on_replaced")));
            data.setNewCore("true".equals(getStringByRes(resources, packageName,
                    "theme_new")));
            data.setIsGetJar("true".equals(getStringByRes(resources, packageName,
                    "isGetJar")));
            data.setIsGooglePaid("true".equals(getStringByRes(resources, packageName,
                    "google_paid")));
            data.setFaces(getStringArrayByRes(resources, packageName, "face_files"));
            data.setCanAsPasswordBg("true".equals(getStringByRes(resources, packageName, "canAsPasswordBg")));
        }
        return data;
    }

    /**
     * Both lookups delegate to ResourcesHelper so every field is resolved by resource name inside
     * the given package.
     */
    private static String getStringByRes(Resources resources, String packageName, String name) {
        return ResourcesHelper.getStringByRes(resources, packageName, name);
    }

    private static String[] getStringArrayByRes(Resources resources, String packageName, String name) {
        return ResourcesHelper.getStringArrayByRes(resources, packageName, name);
    }

    /**
     * Null or "" returns 0 without parsing. Text that Integer.parseInt rejects prints the stack
     * trace and returns 0. For example, "12" gives 12, while "1a", " 2" (it does not trim) and an
     * out-of-range value such as "99999999999" all give 0.
     */
    public static int parseInt(String value) {
        int iValue = 0;
        if (value != null && !"".equals(value)) {
            try {
                iValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return iValue;
    }

}
