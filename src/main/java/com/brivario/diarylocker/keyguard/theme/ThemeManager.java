/*
 * Reads lock screen theme packages and applies one as the current skin. getThemeDataFromPackage
 * opens another package's context to build a ThemeSkinData with its version code, purchase flag
 * and dex resource ids. applyTheme then checks the architecture range, full-screen fit and script
 * validity, copies dex files when needed, and records the selection in SettingData before
 * notifying ThemeSkin. Script validity comes from parsing the theme's layout XML and passing every
 * element's attributes to KeyguardUtil.checkScriptValid. The static Context set by the first
 * getInstance call is used by isFitByFullScreen, applyTheme and loadFile, so getInstance must run
 * before them.
 */
package com.brivario.diarylocker.keyguard.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.keyguard.xml.ExpressionException;
import com.brivario.diarylocker.utils.KeyguardUtil;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.LoadDexUtil;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 主题管理类
 * <br>
 *
 */
public class ThemeManager  {

    public static final String GOCONTACT_THEME_ACTION = "com.jiubang.gohua.theme";
    public static final String THEME_CATEGORY = "android.intent.category.INFO";
    private static final String THEME_FILE = "skin/lockscreen.xml";
    /**
     * Result codes returned by applyTheme. Only APPLY_THEME_SUCCESS means the skin was applied, or
     * that the random theme was accepted as a repeat.
     */
    public static final int APPLY_THEME_SUCCESS = 0;//新主题应用成功
    public static final int APPLY_THEME_FAIL_OLD_THEME = 1;//旧主题无法应用
    public static final int APPLY_THEME_FAIL_OLD_LOCKER = 2;//旧锁屏无法应用
    public static final int APPLY_THEME_FAIL_REPEAT = 3;//主题重复应用
    public static final int APPLY_THEME_FAIL_SCRIPT = 4; // 脚本无效
    public static final int APPLY_THEME_FAIL_UNKNOW = 5; // 未知错误
    public static final int APPLY_THEME_FAIL_GETJAR = 6;
    public static final int APPLY_THEME_FAIL_THEME_ERROR = 7; // 主题识别失败

    public static final String OLD_THEME_PREVIEW_FOLDER = "old_preview";
    public static final String THEME_PREVIEW_FOLDER = "preview";

    public static final String TAG = "ThemeManager";

    private static ThemeManager sInstance = null;
    
    /**
     * Captured from the first getInstance caller; contexts passed on later calls are ignored.
     */
    private static Context sContext = null; 
    
    private boolean mIsLocker = true;
    public boolean getIsLocker(){
        return mIsLocker;
    }

    //低于对应版本号的主题不适配全屏
    private HashMap<String, Integer> mFullScreenSpTheme = null;
    
    /**
     * Maps packages to the minimum version code at which they fit full screen. Packages absent
     * from the map always fit.
     */
    private ThemeManager(){
        mFullScreenSpTheme = new HashMap<String, Integer>();
        mFullScreenSpTheme.put("com.jiubang.gohua.theme.dark", 204);        // 黑曜石
        mFullScreenSpTheme.put("com.jiubang.gohua.theme.icecream", 205);    // 冰果
        mFullScreenSpTheme.put("com.jiubang.gohua.theme.fishpool", 203);    // 鱼池
        mFullScreenSpTheme.put("com.jiubang.gohua.theme.colorbox", 201);    // 彩盒
    }
    
    /**
     * synchronized, so concurrent first calls create only one instance, which is also initialized
     * while the lock is held.
     */
    public synchronized static ThemeManager getInstance(Context ct) {
        if(sInstance != null){
            return sInstance;
        }
        sContext = ct;
        sInstance = new ThemeManager();
        sInstance.initThemeData(ct);
        return sInstance;
    }

    /**
     * 初始化主题数据
     *
     * @param act
     */
    private int initThemeData(Context act) {
        int iCnt = 0;
        ThemeSkin.getInstance(act.getApplicationContext());
        return iCnt;
    }
    
    /**
     * Returns null for a null context or empty name, or when createPackageContext throws
     * NullPointerException. A NameNotFoundException is printed and also yields null, because data
     * was never assigned. Failures while reading the purchase flag or dex ids are only logged and
     * leave data usable. Any other exception after creation marks the data as an error, which
     * applyTheme rejects with APPLY_THEME_FAIL_THEME_ERROR.
     */
    public static ThemeSkinData getThemeDataFromPackage(Context act, String aPackageName) {
        if (act == null || TextUtils.isEmpty(aPackageName)) {
            return null;
        }
        ThemeSkinData data = null;
        try {
            Context ct = null;
            Context applicationContext = act.getApplicationContext();
            try {
                ct = applicationContext.createPackageContext(aPackageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (NullPointerException e) {
                e.printStackTrace();
                return null;
            }

            data = ThemeSkinData.create(ct.getResources(), aPackageName);
            data.setPackageName(aPackageName);
            data.setVersionCode(getVersionCode(ct, aPackageName));
            // 如果曾经购买过
            try {
                // Reads the theme package's preferences file named after the package. A missing
                // "purchased" key defaults to false.
                SharedPreferences sharedPrefs = ct.getSharedPreferences(aPackageName, Context.MODE_WORLD_READABLE);
                if(sharedPrefs != null) {
                    boolean p = sharedPrefs.getBoolean("purchased", false);
                    data.setIsPurchased(p);
                }
            } catch (Exception e) {
                Log.e(TAG, "解析purchased出错：" + e.getMessage());
            }

            try {
                if(data.getIsApp()){
                    // Only app themes carry dex ids. applyTheme copies them only when this list is
                    // non-empty.
                    data.setDexIdList(getThemeDexIDList(ct, data));
                }
            } catch (Exception e) {
                Log.e(TAG, "解析rootView出错：" + e.getMessage());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch(Exception e) {
            if (data != null) {
                data.setIsError(true);
            }
        }
        return data;
    }

    /**
     * 从theme中得到所有dex资源的id
     *
     * @param remoteContext
     * @param themeBean
     * @return
     */
    private static int[] getThemeDexIDList(Context remoteContext, ThemeSkinData themeBean) {
        int[] dexId = new int[0];
        int strid = remoteContext.getResources().getIdentifier("classes_dex_files", "array", themeBean.getPackageName());
        if (strid == 0) {
            strid = remoteContext.getResources().getIdentifier("classes", "raw", themeBean.getPackageName());
            if (strid != 0) {
                dexId = new int[1];
                dexId[0] = strid;
            }
        } else {
            String[] dexFileNames = remoteContext.getResources().getStringArray(strid);
            if (dexFileNames.length != 0) {
                dexId = new int[dexFileNames.length];
                for (int i = 0; i < dexFileNames.length; i++) {
                    dexId[i] = remoteContext.getResources().getIdentifier(dexFileNames[i], "raw", themeBean.getPackageName());
                }
            }
        }
        return dexId;
    }

    /**
     * Returns 0 when the package is not installed or the lookup throws.
     */
    private static int getVersionCode(Context context, String pkgName) {
        int vC = 0;
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            vC = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vC;
    }
    
    /**
     * Example: a mapped package with minimum 204 installed at version 203 gives 204 > 203, so the
     * result is false. A mapped package that is not installed returns true through the early
     * return in the catch. Unmapped packages always fit.
     */
    public boolean isFitByFullScreen(String packageName){
        boolean isFit = true;
        if(mFullScreenSpTheme != null){
            Integer temp = mFullScreenSpTheme.get(packageName);
            int versionCode  = -1;
            if(temp != null){
                PackageManager packageManager = sContext.getPackageManager();
                try {
                    PackageInfo pinfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
                    if(pinfo != null){
                        versionCode = pinfo.versionCode;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return isFit;
                }
                if(temp > versionCode){
                    isFit = false;
                }
            }
        }
        return isFit;
    }

    /**
     * The checks run in a fixed order: null or error data, minimum architecture, full-screen fit,
     * maximum architecture, script validity, dex copy, then repeat detection. An architecture
     * below the minimum and a failed full-screen check both return APPLY_THEME_FAIL_OLD_THEME.
     * Settings change only when every earlier check passes.
     */
    public int applyTheme(ThemeSkinData themeBean) {
        int ret = APPLY_THEME_FAIL_OLD_THEME; // 旧主题
        if (themeBean == null) {
            return APPLY_THEME_FAIL_UNKNOW;
        } else if (themeBean.getIsError()){
            return APPLY_THEME_FAIL_THEME_ERROR;
        }
        int ver = themeBean.getThemeArchitecture2Int();
        boolean isapp = themeBean.getIsApp();
        if ((!isapp && ver >= ThemeSkin.MIN_THEME_ARCHITECTURE)
                || (isapp && ver >= ThemeSkin.MIN_APP_ARCHITECTURE)) {
            if(!isFitByFullScreen(themeBean.getPackageName())){
                return ret;
            }
            
            // An architecture above the current maximum means the theme needs a newer locker, so
            // it is rejected with a distinct code.
            if ((!isapp && ver > ThemeSkin.CUR_THEME_ARCHITECTURE)
                    || (isapp && ver > ThemeSkin.CUR_APP_ARCHITECTURE)) {
                return APPLY_THEME_FAIL_OLD_LOCKER;
            } else {

                if (!isValidTheme(themeBean.getPackageName())) {
                    return APPLY_THEME_FAIL_SCRIPT;
                } else {
                    // A failed dex copy aborts with APPLY_THEME_FAIL_SCRIPT before any setting is
                    // written.
                    if (themeBean.getIsApp()&&themeBean.getDexIdList().length > 0) {
                        LoadDexUtil loadDexUtil = new LoadDexUtil(sContext);
                        boolean cpSuccess = loadDexUtil.copyDexFromRes(themeBean);
                        if (!cpSuccess) {
                            return APPLY_THEME_FAIL_SCRIPT;
                        }
                    }
                    // Reselecting the package already stored in mThemeSelect while mIsUseLock is
                    // true changes nothing. Only the random theme package treats that repeat as
                    // success.
                    ThemeSkin skin = ThemeSkin.getInstance(sContext.getApplicationContext());
                    
                    // 重复应用同一主题
                    if (themeBean.getPackageName().equals(SettingData.getInstance().getAsString("mThemeSelect"))
                            && SettingData.getInstance().getAsBoolean("mIsUseLock")) {
                        if(themeBean.getPackageName().equals("com.jiubang.gohua.theme.random")){
                            // 随机主题重复应用也视为成功
                            ret = APPLY_THEME_SUCCESS;
                        } else {
                            ret = APPLY_THEME_FAIL_REPEAT;
                        }
                    } else {
                        skin.setCurrentSkin(themeBean.getId());
                    String strThemeSelect = themeBean.getPackageName();
                    LogUtil.d(TAG, "apply theme save theme select : " + strThemeSelect);
                    SettingData.getInstance().put("mThemeSelect", strThemeSelect);
                    SettingData.getInstance().put("mCurThemeName", themeBean.getDispName());
                    // mSdDisable is reset to false on every apply that reaches this branch.
                    SettingData.getInstance().put("mSdDisable", false);
                    themeBean.mbIsChecked = true;
                        
                        // Zip-based themes are notified with their archive path; package themes
                        // are notified by package name only.
                        if (themeBean.getIsZipBean()) {
                            skin.notifyZipSkinChanged(strThemeSelect, themeBean.getZipPath());
                        } else {
                            skin.notifySkinChanged(strThemeSelect);
                        }
                        
                        ret = APPLY_THEME_SUCCESS; // 新主题应用成功
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * A theme is valid only if its layout XML loads and no checked attribute throws. A single
     * ExpressionException anywhere in the tree marks the theme invalid.
     */
    private boolean isValidTheme(String packageName){
        Element roots = loadFile(packageName);
        boolean isValid = roots != null;
        try {
            loadView(roots);
        } catch (ExpressionException e) {
            isValid = false;
        }
        return isValid;
    }
    
    /**
     * The name "default" reads this app's own assets; any other name reads the theme package's
     * assets. If skin/lockscreen.xml is missing or fails to parse, the package's raw lockscreen
     * resource is tried next. If both fail, getDocumentElement throws on the null document and the
     * outer catch returns null, as it also does for a package that is not installed.
     */
    private Element loadFile(String packageName) {
        Element roots = null;
        try {
            AssetManager manager = null;
            if (packageName.equals("default")) {
                manager = sContext.getAssets();
            } else {
                Context appContext = sContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);

                manager = appContext.getAssets();
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 主题文件来自外部包，不解析外部实体
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            factory.setExpandEntityReferences(false);
            DocumentBuilder xmlDocBuilder = factory.newDocumentBuilder();
            Document xmlDoc = null;
            try {
                InputStream in = manager.open(THEME_FILE);
                try {
                    xmlDoc = xmlDocBuilder.parse(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (xmlDoc == null) {
                try {
                    Context appContext = sContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                    int resId = KeyguardUtil.getThemeResId(appContext, "raw", "lockscreen");
                    InputStream is = KeyguardUtil.getThemeRawInputStream(appContext, resId);
                    try {
                        xmlDoc = xmlDocBuilder.parse(is);
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            roots = xmlDoc.getDocumentElement();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return roots;
    }
    
    /**
     * Checks depth first: the element itself, then each child element, skipping text and comment
     * nodes. Recursion depth equals the XML nesting depth.
     */
    private void loadView(Element elem) throws ExpressionException {
        if (elem != null) {
            NodeList nodeList;
            Node tmp;
            checkElemValid(elem);
            nodeList = elem.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                tmp = nodeList.item(i);
                if (tmp.getNodeType() == Node.ELEMENT_NODE) {
                    loadView((Element) tmp);
                }
            }
        }

    }
    
    /**
     * Checks only this fixed set of attribute names; other attributes are not examined. The first
     * failing check throws ExpressionException up to isValidTheme.
     */
    private void checkElemValid(Element elem) throws ExpressionException {
        if (elem != null) {
            KeyguardUtil.checkScriptValid(elem.getAttribute("a"));
            KeyguardUtil.checkScriptValid(elem.getAttribute("alpha"));
            KeyguardUtil.checkScriptValid(elem.getAttribute("angle"));

            KeyguardUtil.checkScriptValid(elem.getAttribute("frameRate"));

            KeyguardUtil.checkScriptValid(elem.getAttribute("height"));

            KeyguardUtil.checkScriptValid(elem.getAttribute("paras"));

            KeyguardUtil.checkScriptValid(elem.getAttribute("r_max"));

            KeyguardUtil.checkScriptValid(elem.getAttribute("r_min"));

            KeyguardUtil.checkScriptValid(elem.getAttribute("size"));

            KeyguardUtil.checkScriptValid(elem.getAttribute("time"));
            KeyguardUtil.checkScriptValid(elem.getAttribute("tolerance"));

            KeyguardUtil.checkScriptValid(elem.getAttribute("type"));

            KeyguardUtil.checkScriptValid(elem.getAttribute("width"));

            KeyguardUtil.checkScriptValid(elem.getAttribute("x"));
            KeyguardUtil.checkScriptValid(elem.getAttribute("y"));
        }
    }
}
