/*
 * Keeps one process-wide record of the active lock-screen theme and resolves colors, resource ids,
 * strings and fonts against it. getInstance builds the single instance, fills a map with the
 * default and random theme entries, reads the saved "mThemeSelect" setting and picks a skin
 * context: the theme package's own context when its architecture version is in range, otherwise
 * the app context. notifySkinChanged and getCurThemeSkin move that state when the selection
 * changes, and some rejection paths write the default package back into settings. getResId,
 * getString and createTypeface read mSkinContext, mCurThemeData and mZipResource, so they follow
 * whichever theme was last applied. Fonts are copied from the theme's raw resources into the app's
 * files directory and cached by name.
 */
package com.brivario.diarylocker.keyguard.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.OutOfMemoryHandler;
import com.brivario.diarylocker.utils.process.ProcessKiller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ThemeSkin {

	protected int mCurSkin;
	/**
	 * Sentinel for a skin not yet chosen. mCurSkin starts at 0 as an int field, so initCurSkinId
	 * takes effect only after setCurrentSkin(SKIN_OTHER) has been called.
	 */
	public static final int SKIN_OTHER = 9999; // 多个选项的初始化

	public void setCurrentSkin(int cur) {
		this.mCurSkin = cur;
	}

	public int getCurrentSkin() {
		return mCurSkin;
	}

	// 仅在尚未初始化(SKIN_OTHER)时设置当前皮肤
	public void initCurSkinId(int aId) {
		if (mCurSkin == SKIN_OTHER) {
			mCurSkin = aId;
		}
	}

	protected Context mContext = null;
	/**
	 * Context whose resources supply theme assets: either mContext or a package context created
	 * for the selected theme package.
	 */
	protected Context mSkinContext = null;

	private static String sLogTag = "ThemeSkin";
	private static ThemeSkin sInstance = null;
	public static final String[] SKIN_VALUES = { "default" };

	public static final int[] SKIN_IDS = { 0 };

	public static final int LOCK_GO = 0;

	// 默认0
	public static final int SKIN_DEFAULT = 0;

	/**
	 * Theme data keyed by package name; it holds the app's own default entry and the random-theme
	 * entry.
	 */
	private Map<String, ThemeSkinData> mThemeSkinDatas = null;
	// 当前的主题包
	private String mCurTheme = null;
	// 主题ZIP,的R
	private Resources mZipResource = null;

	private String mUseTheme = null;
	/**
	 * Drawable cache whose bitmaps cleanup recycles.
	 */
	private final HashMap<String, Drawable> mIcons = new HashMap<String, Drawable>();

	private ThemeSkin(Context context) {
		mContext = context;
		mFaceMap = new HashMap<String, Typeface>();
	}

	private ThemeSkinData mCurThemeData = null;
	/**
	 * Accepted architecture ranges, inclusive: a non-app theme needs 1..21 and an app theme needs
	 * 2..13. A theme outside its range has mSkinContext set back to the app context.
	 */
	public static final int MIN_THEME_ARCHITECTURE = 1;
	public static final int MIN_APP_ARCHITECTURE = 2;
	public static final int CUR_THEME_ARCHITECTURE = 21;
	public static final int CUR_APP_ARCHITECTURE = 13;

	/**
	 * In random mode, getCurThemeSkin clears this once the interval has elapsed, and setCanChange
	 * sets it again.
	 */
	private boolean mCanChangeTheme = true;

	/* 随机常量 */
	public static final int TYPE_RANDOM_EACHTIME = 0; // 每次随机
	public static final int TYPE_RANDOM_TOTALLY = 1; // 完全随机
	public static final int TYPE_RANDOM_MINUTE_5 = 2; // 每隔5分钟
	public static final int TYPE_RANDOM_MINUTE_30 = 3; // 每隔30分钟
	public static final int TYPE_RANDOM_HOUR_1 = 4; // 每隔1小时
	public static final int TYPE_RANDOM_HOUR_3 = 5; // 每隔3小时
	public static final int TYPE_RANDOM_HOUR_6 = 6; // 每隔6小时
	public static final int TYPE_RANDOM_HOUR_12 = 7; // 每隔12小时
	public static final int TYPE_RANDOM_DAY_1 = 8; // 每隔24小时
	/**
	 * Maps each TYPE_RANDOM_* value to its minimum interval in milliseconds. For example,
	 * TYPE_RANDOM_HOUR_3 gives 10,800,000, and the 24-hour value of 86,400,000 still fits in an
	 * int.
	 */
	private SparseIntArray mRandomTimeMap = null;

	private HashMap<String, Typeface> mFaceMap = null;

	/**
	 * Synchronized so concurrent first calls build only one instance. Only the first caller's
	 * context is kept, and later calls ignore their argument.
	 */
	public static synchronized ThemeSkin getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ThemeSkin(context);
			sInstance.initThemeSkinDatas();
			sInstance.initRandomMap();
		}
		return sInstance;
	}

	// 初始化主题列表: 默认主题、随机主题和当前主题
	private void initThemeSkinDatas() {
		if (mThemeSkinDatas == null)
			mThemeSkinDatas = new HashMap<String, ThemeSkinData>();
		mThemeSkinDatas.clear();

		// 添加default默认主题
		mCurThemeData = initDefaultSkin();
		// The default entry doubles as the starting mCurThemeData, so every fallback below has
		// data to return.
		mThemeSkinDatas.put("com.brivario.diarylocker", mCurThemeData);

		// 添加随机主题
		ThemeSkinData tsd = initRandomTheme();
		mThemeSkinDatas.put("com.jiubang.gohua.theme.random", tsd);

		// 获得当前主题
		mCurTheme = SettingData.getInstance().getAsString("mThemeSelect");
		String processName = ProcessKiller.getCurProcessName(mContext);

		LogUtil.d(sLogTag, "initThemeSkinContext :: mCurTheme : " + mCurTheme
				+ " processName : " + processName);
		// Starting from the app context means any branch that does not create a package context
		// still leaves a usable context.
		this.mSkinContext = mContext;

		// An empty setting selects the default package, and mCurThemeData keeps the default data
		// set above.
		if (TextUtils.isEmpty(mCurTheme))
			mCurTheme = "com.brivario.diarylocker";
		else if (mCurTheme.equals("com.brivario.diarylocker"))
			this.mCurSkin = SKIN_DEFAULT;// 0

		else {
			// Other packages are resolved through ThemeManager. A null result falls back to the
			// default entry from the map.
			mCurThemeData = ThemeManager.getThemeDataFromPackage(mContext,
					mCurTheme);
			if (null == mCurThemeData) {
				mCurTheme = "com.brivario.diarylocker";
				mCurThemeData = mThemeSkinDatas.get(mCurTheme);
			} else {
				try {
					// If the version check below rejects the theme, only the context is reverted;
					// mCurTheme and mCurThemeData keep the rejected theme.
					this.mSkinContext = mContext.createPackageContext(mCurTheme,
							Context.CONTEXT_IGNORE_SECURITY);
					boolean isapp = mCurThemeData.getIsApp();
					int ver = mCurThemeData.getThemeArchitecture2Int();
					if (!isapp
							&& (ver > CUR_THEME_ARCHITECTURE || ver < MIN_THEME_ARCHITECTURE)) {
						this.mSkinContext = mContext;
						mZipResource = null;
					} else if (isapp
							&& (ver > CUR_APP_ARCHITECTURE || ver < MIN_APP_ARCHITECTURE)) {
						this.mSkinContext = mContext;
						mZipResource = null;
					}
				} catch (PackageManager.NameNotFoundException e) {
					// Thrown when no package with that name is installed.
					this.mSkinContext = mContext;
					mZipResource = null;
				}
			}
		}
	}

	// 初始化默认主题
	public ThemeSkinData initDefaultSkin() {
		return ThemeManager.getThemeDataFromPackage(mContext,
				"com.brivario.diarylocker");
	}

	// 初始化随机主题
	public ThemeSkinData initRandomTheme() {

		return new ThemeSkinData();
	}

	// 初始化随机间隔
	private void initRandomMap() {
		mRandomTimeMap = new SparseIntArray();
		mRandomTimeMap.put(TYPE_RANDOM_EACHTIME, 0);
		mRandomTimeMap.put(TYPE_RANDOM_TOTALLY, 0);
		mRandomTimeMap.put(TYPE_RANDOM_MINUTE_5, 1000 * 60 * 5);
		mRandomTimeMap.put(TYPE_RANDOM_MINUTE_30, 1000 * 60 * 30);
		mRandomTimeMap.put(TYPE_RANDOM_HOUR_1, 1000 * 60 * 60);
		mRandomTimeMap.put(TYPE_RANDOM_HOUR_3, 1000 * 60 * 60 * 3);
		mRandomTimeMap.put(TYPE_RANDOM_HOUR_6, 1000 * 60 * 60 * 6);
		mRandomTimeMap.put(TYPE_RANDOM_HOUR_12, 1000 * 60 * 60 * 12);
		mRandomTimeMap.put(TYPE_RANDOM_DAY_1, 1000 * 60 * 60 * 24);
	}

	public Context getThemeContext() {
		return this.mSkinContext;
	}

	/**
	 * Accepts "#RRGGBB" and "#AARRGGBB" colors, "@[pkg:]type/name" references and bare drawable
	 * names. The result is a color value, a resource id (0 when not found), or -1 for a "#" value
	 * of any other length. value must be non-empty, because charAt(0) throws on "".
	 */
	public int getResId(String value, Context context) {
		int ret = -1;
		if (value.charAt(0) == '#') {
			String s = value.substring(1);
			if (s.length() == 6) {
				ret = 0xff000000;
				// Six hex digits always fit in a positive int. For example, "#336699" becomes
				// 0xff000000 | 0x336699, which is the opaque 0xff336699.
				ret |= Integer.valueOf(s, 16);
			} else if (s.length() == 8) {
				ret = getColorValue(s);
			}
		} else {
			if (value.charAt(0) == '@') {
				int colon = value.indexOf(":");
				String pac = context.getPackageName();
				// "@android:drawable/x" gives colon 8, package "android", type "drawable" and name
				// "x". Without a colon, colon becomes 0, so "@string/title" gives type "string",
				// name "title" and the context's own package.
				if (colon != -1) {
					pac = value.substring(1, colon);
				} else {
					colon = 0;
				}
				int split = value.indexOf("/");
				String type = value.substring(colon + 1, split);
				String name = value.substring(split + 1);
				// Zip themes look the name up under the theme data's package name, not under the
				// parsed package.
				if (mZipResource != null && mCurThemeData != null
						&& mCurThemeData.getIsZipBean()) {
					ret = mZipResource.getIdentifier(name, type,
							mCurThemeData.getPackageName());
				} else {
					ret = context.getResources().getIdentifier(name, type, pac);
				}
			} else {
				// A bare name such as "icon" becomes the fully qualified "<package>:drawable/icon"
				// with null type and package arguments.
				ret = context.getResources().getIdentifier(
						context.getPackageName() + ":drawable" + "/" + value,
						null, null);
			}
		}
		return ret;
	}

	/**
	 * 
	 * description:calculate 8 hex color code to color integer value return int
	 */
	private int getColorValue(String val) {
		// Integer.valueOf rejects eight hex digits above 7fffffff, so a leading digit of 8 or more
		// is parsed as a long and folded into two's complement. For example, "ff336699" is
		// 4281558681 as a long, and -(int)(~L+1) yields -13408615, whose bits are 0xff336699.
		int retValue;
		int f = Integer.valueOf(val.substring(0, 1), 16);

		if (f >= 8) {
			retValue = -(int) (~Long.valueOf(val, 16) + 1);
		} else {
			retValue = Integer.valueOf(val, 16);
		}

		return retValue;
	}

	/**
	 * Resets the context, zip resources, theme data and font cache first, then resolves the new
	 * package from the map or from ThemeManager. It returns true for the random key or the default
	 * package. It returns false for a package that cannot be resolved, leaving settings untouched,
	 * and also for an out-of-range or uninstalled theme, after writing the default package into
	 * "mThemeSelect".
	 */
	public boolean notifySkinChanged(String strThemeSelect) {

		this.mCurTheme = strThemeSelect;
		this.mSkinContext = mContext;
		mZipResource = null;
		mCurThemeData = null;

		LogUtil.d(sLogTag, "notifySkinChanged strThemeSelect : "
				+ strThemeSelect);
		LogUtil.writeFile("notifySkinChanged strThemeSelect : "
				+ strThemeSelect);
		// 清空字体缓存
		if (mFaceMap != null) {
			mFaceMap.clear();
			// Fonts are cached by name only, so they must be dropped here or the previous theme's
			// fonts would be reused; createTypeface rebuilds the map.
			mFaceMap = null;
		}

		// The random key returns with mCurThemeData still null.
		if (mCurTheme.equalsIgnoreCase("com.jiubang.gohua.theme.random")) {
			return true;
		}

		if (mThemeSkinDatas != null) {
			mCurThemeData = mThemeSkinDatas.get(mCurTheme);
		}
		if (null == mCurThemeData) {
			mCurThemeData = ThemeManager.getThemeDataFromPackage(mContext,
					mCurTheme);
		}

		if (mCurTheme.equals("com.brivario.diarylocker")) {
			mCurSkin = SKIN_DEFAULT;
			return true;
		}
		try {
			if (null == mCurThemeData) {
				return false;
			} else {
				this.mSkinContext = mContext.createPackageContext(mCurTheme,
						Context.CONTEXT_IGNORE_SECURITY);
				boolean isapp = mCurThemeData.getIsApp();
				int ver = mCurThemeData.getThemeArchitecture2Int();
				if (!isapp
						&& (ver > CUR_THEME_ARCHITECTURE || ver < MIN_THEME_ARCHITECTURE)) {
					this.mSkinContext = mContext;
					SettingData.getInstance().put("mThemeSelect",
							"com.brivario.diarylocker");
					return false;
				} else if (isapp
						&& (ver > CUR_APP_ARCHITECTURE || ver < MIN_APP_ARCHITECTURE)) {
					this.mSkinContext = mContext;
					SettingData.getInstance().put("mThemeSelect",
							"com.brivario.diarylocker");
					return false;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			this.mSkinContext = mContext;
			SettingData.getInstance().put("mThemeSelect",
					"com.brivario.diarylocker");
			return false;
		}
		return true;
	}

	public boolean notifyZipSkinChanged(String strThemeSelect, String zipPath) {
		this.mCurTheme = strThemeSelect;
		this.mSkinContext = mContext;
		mCurThemeData = null;
		boolean isapp = mCurThemeData.getIsApp();
		int ver = mCurThemeData.getThemeArchitecture2Int();
		// Out-of-range versions persist the default selection and return false, the same rule
		// notifySkinChanged applies.
		if (!isapp
				&& (ver > CUR_THEME_ARCHITECTURE || ver < MIN_THEME_ARCHITECTURE)) {
			this.mSkinContext = mContext;
			SettingData.getInstance().put("mThemeSelect",
					"com.brivario.diarylocker");
			return false;
		} else if (isapp
				&& (ver > CUR_APP_ARCHITECTURE || ver < MIN_APP_ARCHITECTURE)) {
			this.mSkinContext = mContext;
			SettingData.getInstance().put("mThemeSelect",
					"com.brivario.diarylocker");
			return false;
		}

		return true;
	}

	/**
	 * Detaches each cached drawable's callback and recycles its bitmap unless it is already
	 * recycled, then empties the cache. Cached drawables must not be drawn after this call.
	 */
	public void cleanup() {
		if (mIcons != null) {
			for (Drawable d : mIcons.values()) {
				d.setCallback(null);
				if (d instanceof BitmapDrawable) {
					BitmapDrawable bd = (BitmapDrawable) d;
					Bitmap bm = bd.getBitmap();
					if (bm != null) {
						if (!bm.isRecycled()) {
							bm.recycle();
						}
					}
				}
			}
			mIcons.clear();
			OutOfMemoryHandler.handle();
		}

	}

	/**
	 * Returns "" when the id is 0 or the lookup throws. The non-zip branch also returns "" for a
	 * null or empty strRes. A -1 id from a malformed color passes the zero check and ends in a
	 * caught exception.
	 */
	public String getString(String strRes) {
		String strResult = "";
		if (mCurThemeData != null && mCurThemeData.getIsZipBean()) {
			int resId = getResId(strRes, mSkinContext);
			if (resId != 0) {
				try {
					strResult = mZipResource.getString(resId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (strRes != null && !strRes.equals("")) {
				int resId = getResId(strRes, mSkinContext);
				if (resId != 0) {
					try {
						strResult = mSkinContext.getResources().getString(resId);
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return strResult;
	}

	/**
	 * A non-null mCurThemeData is returned whatever pkgName is. Only when it is null does this
	 * look in the map and then ask ThemeManager, storing the result.
	 */
	private ThemeSkinData getCurThemeData(String pkgName) {
		if (mCurThemeData != null) {
			return mCurThemeData;
		}
		if (mThemeSkinDatas != null) {
			mCurThemeData = mThemeSkinDatas.get(pkgName);
		}
		if (null == mCurThemeData) {
			mCurThemeData = ThemeManager.getThemeDataFromPackage(mContext,
					pkgName);
		}
		return mCurThemeData;
	}

	/**
	 * Rereads the saved selection on every call. In random mode it returns the current data
	 * unchanged. Otherwise it reuses the cached data when its package matches; if not, it
	 * reapplies through notifySkinChanged and falls back to the default package when nothing
	 * resolves.
	 */
	public ThemeSkinData getCurThemeSkin() {
		mCurTheme = SettingData.getInstance().getAsString("mThemeSelect");
		if (mCurTheme.contains("com.jiubang.gohua.theme.random")) {
			// SparseIntArray.get returns 0 for an unknown type, which makes any positive elapsed
			// time count as due.
			long minTime = mRandomTimeMap.get(SettingData.getInstance()
					.getAsInteger("mRandomType"));
			long lastTime = SettingData.getInstance().getAsLong(
					"randompretime");
			long now = System.currentTimeMillis();

			// For example, with type TYPE_RANDOM_MINUTE_5 (300,000 ms), a saved "randompretime" of
			// T and now at T+400,000, the interval has elapsed.
			boolean timeDone = now - lastTime > minTime;

			LogUtil.d(sLogTag, "getCurThemeData random : time : "
					+ (now - lastTime > minTime) + "  mCanChangeTheme:"
					+ mCanChangeTheme);

			if (timeDone && mCanChangeTheme && mCurThemeData != null) {
				mCanChangeTheme = false;
			}
			return mCurThemeData;
		} else {
			String saveThemepkg = SettingData.getInstance().getAsString(
					"mThemeSelect");
			LogUtil.writeFile("getCurThemeData normal: " + saveThemepkg);
			LogUtil.d(sLogTag, "getCurThemeData normal: " + saveThemepkg);

			mCurTheme = saveThemepkg;
			if (TextUtils.isEmpty(mCurTheme)) {
				mCurTheme = "com.brivario.diarylocker";
			}
			if (mCurThemeData != null
					&& mCurThemeData.getPackageName().equals(mCurTheme)) {
				LogUtil.writeFile("getCurThemeData normal not change  : "
						+ mCurTheme);
				LogUtil.d(sLogTag, "getCurThemeData normal not change  : "
						+ mCurTheme);
				return mCurThemeData;
			} else {
				if (mThemeSkinDatas != null) {
					// notifySkinChanged nulls mCurThemeData, so the map lookup right after it
					// supplies the data.
					notifySkinChanged(mCurTheme);
					mCurThemeData = mThemeSkinDatas.get(mCurTheme);
				}

				if (null == mCurThemeData) {
					notifySkinChanged(mCurTheme);
					mCurThemeData = ThemeManager.getThemeDataFromPackage(
							mContext, mCurTheme);
				}

				// As a last resort the default package is applied and loaded.
				if (mCurThemeData == null) {
					notifySkinChanged("com.brivario.diarylocker");
					mCurThemeData = ThemeManager.getThemeDataFromPackage(
							mContext, "com.brivario.diarylocker");
				}
			}

			return mCurThemeData;
		}
	}

	/**
	 * Applies a candidate package while staying in random mode. The default package or an
	 * unresolvable one leaves default data with mCurTheme set back to the random key and returns
	 * true. An out-of-range version writes the default into settings and returns false.
	 * mSkinContext stays the app context on every path.
	 */
	private boolean notifyRandomSkinChanged(String strThemeSelect) {
		this.mSkinContext = mContext;
		LogUtil.writeFile("notifyRandomSkinChanged strThemeSelect : "
				+ strThemeSelect);
		LogUtil.d(sLogTag, "notifyRandomSkinChanged strThemeSelect : "
				+ strThemeSelect);

		if (strThemeSelect.equals("com.brivario.diarylocker")) {
			// getCurThemeData returns mCurThemeData unchanged when it is already set, so the
			// default package is looked up only when nothing is cached.
			mCurThemeData = getCurThemeData("com.brivario.diarylocker");
		} else {
			mCurThemeData = ThemeManager.getThemeDataFromPackage(mContext,
					strThemeSelect);
		}

		if (strThemeSelect.equals("com.brivario.diarylocker")
				|| mCurThemeData == null) {
			this.mCurSkin = SKIN_DEFAULT;
			mCurThemeData = getCurThemeData("com.brivario.diarylocker");
			mCurTheme = "com.jiubang.gohua.theme.random";
			return true;
		}
		try {
			if (null != mCurThemeData) {
				boolean isapp = mCurThemeData.getIsApp();
				int ver = mCurThemeData.getThemeArchitecture2Int();
				if (!isapp
						&& (ver > CUR_THEME_ARCHITECTURE || ver < MIN_THEME_ARCHITECTURE)) {
					this.mSkinContext = mContext;
					SettingData.getInstance().put("mThemeSelect",
							"com.brivario.diarylocker");
					mCurThemeData = getCurThemeData("com.brivario.diarylocker");
					return false;
				} else if (isapp
						&& (ver > CUR_APP_ARCHITECTURE || ver < MIN_APP_ARCHITECTURE)) {
					this.mSkinContext = mContext;
					SettingData.getInstance().put("mThemeSelect",
							"com.brivario.diarylocker");
					mCurThemeData = getCurThemeData("com.brivario.diarylocker");
					return false;
				}
			}
		} catch (Exception e) {
			this.mSkinContext = mContext;
			SettingData.getInstance().put("mThemeSelect",
					"com.brivario.diarylocker");
			return false;
		}
		return true;
	}

	public Resources getZipResources() {
		return mZipResource;
	}

	/**
	 * Synchronized because copyTTF calls this from several threads sharing mFaceMap. Lookup order
	 * is the memory cache, then filesDir/<theme package>/<name>.ttf, then a copy from the theme's
	 * raw resource. It returns null on any failure.
	 */
	public synchronized Typeface createTypeface(String name) {
		try {
			if (mFaceMap == null) {
				mFaceMap = new HashMap<String, Typeface>();
			}
			if (mFaceMap.containsKey(name)) {
				return mFaceMap.get(name);
			} else {
				Context themeCtx = getThemeContext();
				Resources res = themeCtx.getResources();
				int faceId = res.getIdentifier(themeCtx.getPackageName()
						+ ":raw/" + name, null, null);

				FileOutputStream fos = null;
				InputStream is = null;
				// A directory per theme package keeps same-named fonts from different themes apart
				// on disk.
				File dir = new File(mContext.getFilesDir(), themeCtx.getPackageName());
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File f = new File(dir, name + ".ttf");
				if (f.exists()) {
					Typeface face = Typeface.createFromFile(f);
					mFaceMap.put(name, face);
					return face;
				} else {
					// 从主题包的raw资源复制字体文件到本地
					try {
						is = themeCtx.getResources().openRawResource(faceId);
						fos = new FileOutputStream(f);
						byte[] buf = new byte[8192];
						int len;
						while ((len = is.read(buf)) > 0) {
							fos.write(buf, 0, len);
						}
						fos.flush();
					} catch (IOException e) {
						e.printStackTrace();
						// Removing the partial file stops a later call from loading a truncated
						// font through the f.exists() path.
						f.delete();
						return null;
					} finally {
						try {
							if (is != null) {
								is.close();
							}
							if (fos != null) {
								fos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
							return null;
						}
					}
					Typeface face = Typeface.createFromFile(f);
					mFaceMap.put(name, face);
					return face;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Starts one thread per declared face so each font is copied and cached ahead of use; the
	 * returned Typeface objects are discarded. Nothing happens when getFaces returns null.
	 */
	public void copyTTF(ThemeSkinData themeBean) {
		final String[] faces = themeBean.getFaces();
		if (faces == null)
			return;
		for (final String face : faces) {
			new Thread(new Runnable() {
				public void run() {
					createTypeface(face);
				}
			}).start();
		}
	}

	/**
	 * Sets the flag that getCurThemeSkin clears after a random interval has elapsed.
	 */
	public void setCanChange(boolean canChange) {
		mCanChangeTheme = canChange;
	}
}
