/*
 * Holds the app's settings in one shared instance that works in two modes, chosen once by process
 * name at construction. In the main process, the constructor loads every known key from the
 * "config" SharedPreferences into a HashMap cache with per-key defaults. After that, each put
 * updates the cache and commits to disk, and each typed getter reads from the cache. In a process
 * whose name is null or contains "preview", "guard" or "DownloadService", nothing is cached: puts
 * send one key through ContentResolver.update and getters run a ContentResolver query against
 * SettingProvider's URIs. initData must run before getInstance returns anything but null. The
 * class is also Parcelable through its map, and equals and hashCode compare only that map.
 */
package com.brivario.diarylocker.keyguard.setting;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.brivario.diarylocker.utils.KeyguardUtil;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.ProcessKiller;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SettingData implements Parcelable {
    public static final String TAG = "NewSettingData";
    private Context mContext;
    /**
     * Cache keyed by SettingConsts strings, holding Boolean, Integer, Long, String or Float
     * objects; the private constructor creates it only for the main process.
     */
    private HashMap<String, Object> mValues;
    private static SettingData sSettingData;
    /**
     * Monitor for initData's double-checked creation of sSettingData.
     */
    public static Object sLock = new Object();
    private SharedPreferences mSharedPreferences;
    /**
     * Reused buffer for non-main puts; each put clears it first, so only the current key and value
     * are sent.
     */
    private ContentValues mContentValues = new ContentValues();
    /**
     * Stays false for the copy, map and parcel constructors, so those instances take the provider
     * path in the getters that check it.
     */
    private boolean mIsMainProcess = false;

    private SettingData(Context context) {
        mContext = context;
        // A null name fails the test below, so that process is treated as non-main.
        String curProcessName = ProcessKiller.getCurProcessName(mContext);
        try {
        // Only the main process keeps the values; other processes go through SettingProvider
        if (curProcessName != null && !curProcessName.contains("preview")
                && !curProcessName.contains("guard")
                && !curProcessName.contains("DownloadService")) {
            mIsMainProcess = true;
            // Private file named "config"; every key in the cache is read from and written to this
            // one file.
            mSharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            mValues = new HashMap<>();
            // One editor collects only the version code write, which is committed at the end of
            // loading.
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            mSharedPreferences.getInt(SettingConsts.CURVERSIONCODE, -1);

                // Both cached and written to disk, so each main-process start records the version
                // that is running now.
                int currVersionCode = KeyguardUtil.getVersionCode(context);
                mValues.put(SettingConsts.ESCDIYRAMDOMLISTS, mSharedPreferences.getString(SettingConsts.ESCDIYRAMDOMLISTS, ""));
                mValues.put(SettingConsts.STATUS_DOWN_KEY, mSharedPreferences.getBoolean(SettingConsts.STATUS_DOWN_KEY, true));
                // When no theme is saved, the app's own package name is the default selection.
                String theme = mSharedPreferences.getString(SettingConsts.THEMESELECT, "com.brivario.diarylocker");
                mValues.put(SettingConsts.THEMESELECT, theme);
                LogUtil.d(TAG, "01 user --- select Theme : " + theme);
                // Saved as a long but cached as an Integer; getAsLong still works because it reads
                // any Number, giving 0L for the default here.
                mValues.put(SettingConsts.BGTYPE, (int) mSharedPreferences.getLong(SettingConsts.BGTYPE, 0L));
                mValues.put(SettingConsts.CURVERSIONCODE, currVersionCode);
                edit.putInt(SettingConsts.CURVERSIONCODE, currVersionCode);
                mValues.put(SettingConsts.ISUSELOCK, mSharedPreferences.getBoolean(SettingConsts.ISUSELOCK, true));
                mValues.put(SettingConsts.ISSAVINGMODEL, mSharedPreferences.getBoolean(SettingConsts.ISSAVINGMODEL, false));
                mValues.put(SettingConsts.XIAOMIHASDONE, mSharedPreferences.getBoolean(SettingConsts.XIAOMIHASDONE, false));
                mValues.put(SettingConsts.ISMEMORYRESIDENT, mSharedPreferences.getBoolean(SettingConsts.ISMEMORYRESIDENT, true));
                mValues.put(SettingConsts.ISPLAYSOUND, mSharedPreferences.getBoolean(SettingConsts.ISPLAYSOUND, false));
                mValues.put(SettingConsts.ISQUAKE, mSharedPreferences.getBoolean(SettingConsts.ISQUAKE, true));
                mValues.put(SettingConsts.ISFULLSCREEN, mSharedPreferences.getBoolean(SettingConsts.ISFULLSCREEN, false));
                mValues.put(SettingConsts.ISDISPLAYDATE, mSharedPreferences.getBoolean(SettingConsts.ISDISPLAYDATE, true));
                mValues.put(SettingConsts.ISLOCKSOUND, mSharedPreferences.getBoolean(SettingConsts.ISLOCKSOUND, false));
                mValues.put(SettingConsts.DATEFORMAT, mSharedPreferences.getString(SettingConsts.DATEFORMAT, "default"));
                mValues.put(SettingConsts.CUSTOMOFFRINGTYPE, (int) mSharedPreferences.getLong(SettingConsts.CUSTOMOFFRINGTYPE, 0L));
                mValues.put(SettingConsts.CUSTOMONRINGTYPE, (int) mSharedPreferences.getLong(SettingConsts.CUSTOMONRINGTYPE, 0L));
                mValues.put(SettingConsts.EMERGENCYUNLOCKTYPE, (int) mSharedPreferences.getLong(SettingConsts.EMERGENCYUNLOCKTYPE, 1L));
                mValues.put(SettingConsts.CURTHEMENAME, mSharedPreferences.getString(SettingConsts.CURTHEMENAME, "default"));
                // 15000 + 1, so an unset timeout loads as 15001.
                mValues.put(SettingConsts.SCREENTIMEOUT, (int) mSharedPreferences.getLong(SettingConsts.SCREENTIMEOUT, 15000l + 1l));
                mValues.put(SettingConsts.SDDISABLE, mSharedPreferences.getBoolean(SettingConsts.SDDISABLE, false));
                mValues.put(SettingConsts.ISTIME24, mSharedPreferences.getBoolean(SettingConsts.ISTIME24, true));
                mValues.put(SettingConsts.ESCANIMATION, (int) mSharedPreferences.getLong(SettingConsts.ESCANIMATION, 1L));
                mValues.put(SettingConsts.CALLINBACKGROUNDTYPE, mSharedPreferences.getInt(SettingConsts.CALLINBACKGROUNDTYPE, 0));
                mValues.put(SettingConsts.RANDOMTYPE, mSharedPreferences.getInt(SettingConsts.RANDOMTYPE, 0));
                // Kept as a Long without narrowing, unlike the long-stored keys cast to int above.
                mValues.put(SettingConsts.RANDOMPRETIME, mSharedPreferences.getLong(SettingConsts.RANDOMPRETIME, 0L));

                mValues.put(SettingConsts.ISUSENOTIFIER, mSharedPreferences.getBoolean(SettingConsts.ISUSENOTIFIER, true));
                mValues.put(SettingConsts.ISUSENOTIFIERSCHEDUAL, mSharedPreferences.getBoolean(SettingConsts.ISUSENOTIFIERSCHEDUAL, true));
                mValues.put(SettingConsts.ISUSENOTIFIER_CLEANUP_MEMORY, mSharedPreferences.getBoolean(SettingConsts.ISUSENOTIFIER_CLEANUP_MEMORY, true));
                mValues.put(SettingConsts.ISUSENOTIFIERAPP, mSharedPreferences.getBoolean(SettingConsts.ISUSENOTIFIERAPP, false));
                mValues.put(SettingConsts.ISUSENOTIFIERSMSPHONE, mSharedPreferences.getBoolean(SettingConsts.ISUSENOTIFIERSMSPHONE, true));

                mValues.put(SettingConsts.PRIVACY_PROTECTION, mSharedPreferences.getBoolean(SettingConsts.PRIVACY_PROTECTION, false));
                mValues.put(SettingConsts.LIGHT_SCREEN, mSharedPreferences.getBoolean(SettingConsts.LIGHT_SCREEN, false));

                mValues.put(SettingConsts.HAS_TIP_DOUBLE_LOCK, mSharedPreferences.getBoolean(SettingConsts.HAS_TIP_DOUBLE_LOCK, false));
                mValues.put(SettingConsts.IS_USE_PSW_UNLOCK, mSharedPreferences.getBoolean(SettingConsts.IS_USE_PSW_UNLOCK, false));
                mValues.put(SettingConsts.LAST_TASK_T_ID, mSharedPreferences.getInt(SettingConsts.LAST_TASK_T_ID, 0));
                mValues.put(SettingConsts.LAST_TASKSEQ_TS_ID, mSharedPreferences.getInt(SettingConsts.LAST_TASKSEQ_TS_ID, 0));
                mValues.put(SettingConsts.EXCEED_LIMIT, mSharedPreferences.getInt(SettingConsts.EXCEED_LIMIT, 0));
                mValues.put(SettingConsts.FIRST_LEFT_UNLOCK, mSharedPreferences.getBoolean(SettingConsts.FIRST_LEFT_UNLOCK, true));
                mValues.put(SettingConsts.FIRST_RIGHT_UNLOCK, mSharedPreferences.getBoolean(SettingConsts.FIRST_RIGHT_UNLOCK, true));
                mValues.put(SettingConsts.LOCK_TASK_REQUEST_MARK, mSharedPreferences.getLong(SettingConsts.LOCK_TASK_REQUEST_MARK, 0L));
                mValues.put(SettingConsts.FIRST_LOCK, mSharedPreferences.getBoolean(SettingConsts.FIRST_LOCK, true));
                // commit writes synchronously; the only pending change is the version code.
                edit.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the entries into a new HashMap, sharing the value objects; context, preferences and
     * the main-process flag are left unset.
     */
    public SettingData(SettingData settings) {
        this.mValues = new HashMap<>(settings.mValues);
    }

    /**
     * Wraps the given map itself, not a copy, so later changes to that map show through this
     * instance.
     */
    public SettingData(HashMap<String, Object> newValues) {
        mValues = newValues;
    }

    /**
     * Only the first call's context is used; later calls return at once, whatever context they
     * pass.
     */
    public static final void initData(Context context) {
        if (sSettingData == null) {
            synchronized (sLock) {
                if (sSettingData == null) {
                    sSettingData = new SettingData(context);
                    Log.d(TAG, "initData!!!");
                }
            }
        }
    }

    /**
     * Returns null until initData has run in this process.
     */
    public static final SettingData getInstance() {
        return sSettingData;
    }

    /**
     * Sends the one-key ContentValues to SettingProvider's update URI; with no context it does
     * nothing, and any exception is printed, so a failed write is silent to the caller.
     */
    private void synchData(ContentValues contentValues) {
        try {
            if (mContext != null) {
                mContext.getContentResolver().update(SettingProvider.URI_UPDATE_DATA, contentValues, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the key as the selection string and returns column 0 of the first row; no context, no
     * resolver, no row or an exception all give "".
     */
    private String getStringData(String key) {
        if (mContext != null) {
            ContentResolver resolver = mContext.getContentResolver();
            if (resolver != null) {
                Cursor cursor = null;
                try {
                    cursor = resolver.query(SettingProvider.URI_QUERY_DATA, null, key, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            return cursor.getString(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                Log.e(TAG, "getStringData null resolver");
            }
        }
        return "";
    }

    /**
     * Same query as getStringData; its fallback is Long.MAX_VALUE, while the main-process path of
     * getAsLong gives null for a missing key.
     */
    private Long getLongData(String key) {
        if (mContext != null) {
            ContentResolver resolver = mContext.getContentResolver();
            if (resolver != null) {
                Cursor cursor = null;
                try {
                    cursor = resolver.query(SettingProvider.URI_QUERY_DATA, null, key, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            return cursor.getLong(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                Log.e(TAG, "getStringData null resolver");
            }
        }
        return Long.MAX_VALUE;
    }

    /**
     * Falls back to Integer.MAX_VALUE, while the main-process path of getAsInteger gives
     * Integer.MIN_VALUE for a missing key.
     */
    private Integer getIntegerData(String key) {
        if (mContext != null) {
            ContentResolver resolver = mContext.getContentResolver();
            if (resolver != null) {
                Cursor cursor = null;
                try {
                    cursor = resolver.query(SettingProvider.URI_QUERY_DATA, null, key, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            return cursor.getInt(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                Log.e(TAG, "getStringData null resolver");
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Only the exact text "true" gives true, so "TRUE", "1" or a missing row all come back false.
     */
    private Boolean getBooleanData(String key) {
        if (mContext != null) {
            ContentResolver resolver = mContext.getContentResolver();
            if (resolver != null) {
                Cursor cursor = null;
                try {
                    cursor = resolver.query(SettingProvider.URI_QUERY_DATA, null, key, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String valueString = cursor.getString(0);
                            if (valueString == null) {
                                return false;
                            }

                            if (valueString.equals("true")) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                Log.e(TAG, "getStringData null resolver");
            }
        }
        return false;
    }

    /**
     * Compares only the maps, so two instances with equal entries are equal whatever their process
     * mode or context.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof SettingData) {
            return mValues.equals(((SettingData) object).mValues);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mValues.hashCode();
    }

    /**
     * Updates the cache first, then commits to disk synchronously; a null value is stored as a
     * null string.
     */
    private void putSynchronization(String key, String value) {
        mValues.put(key, value);
        LogUtil.d(TAG, "putIntSynchronization key: " + key + "  valaue : " + value);
        mSharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * The main process writes locally; any other process hands the single key to the provider
     * through synchData.
     */
    public void put(String key, String value) {
        if (mIsMainProcess) {
            putSynchronization(key, value);
        } else {
            mContentValues.clear();
            mContentValues.put(key, value);
            synchData(mContentValues);
        }
    }

    private void putSynchronization(String key, Integer value) {
        mValues.put(key, value);
        LogUtil.d(TAG, "putIntSynchronization key: " + key + "  valaue : " + value);
        // The value must not be null, because putInt unboxes it.
        mSharedPreferences.edit().putInt(key, value).commit();
    }

    public void put(String key, Integer value) {
        if (mIsMainProcess) {
            putSynchronization(key, value);
        } else {
            mContentValues.clear();
            mContentValues.put(key, value);
            synchData(mContentValues);
        }
    }

    private void putSynchronization(String key, Long value) {
        mValues.put(key, value);
        // As with the Integer overload, a null value throws when putLong unboxes it.
        mSharedPreferences.edit().putLong(key, value).commit();
    }

    public void put(String key, Long value) {
        if (mIsMainProcess) {
            putSynchronization(key, value);
        } else {
            mContentValues.clear();
            mContentValues.put(key, value);
            synchData(mContentValues);
        }
    }

    private void putSynchronization(String key, Float value) {
        mValues.put(key, value);
        // putFloat unboxes the value, so it must not be null.
        mSharedPreferences.edit().putFloat(key, value).commit();
    }

    public void put(String key, Float value) {
        if (mIsMainProcess) {
            putSynchronization(key, value);
        } else {
            mContentValues.clear();
            mContentValues.put(key, value);
            synchData(mContentValues);
        }
    }

    private void putSynchronization(String key, Boolean value) {
        mValues.put(key, value);
        LogUtil.d(TAG, "putIntSynchronization key: " + key + "  valaue : " + value);
        // putBoolean unboxes the value, so null is not accepted.
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public void put(String key, Boolean value) {
        if (mIsMainProcess) {
            putSynchronization(key, value);
        } else {
            mContentValues.clear();
            mContentValues.put(key, value);
            synchData(mContentValues);
        }
    }

    /**
     * Counts cached entries only; there is no provider path.
     */
    public int size() {
        return mValues.size();
    }

    /**
     * Removes from the cache only; the saved entry stays in "config", so the next constructor run
     * loads it again if it reads that key.
     */
    public void remove(String key) {
        mValues.remove(key);
    }

    /**
     * Empties the cache without touching SharedPreferences.
     */
    public void clear() {
        mValues.clear();
    }

    public boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    /**
     * Returns the raw cached object without the process check the typed getters make.
     */
    public Object get(String key) {
        return mValues.get(key);
    }

    /**
     * In the main process this is toString of the cached object, so a cached Boolean true gives
     * "true" and a missing key gives "".
     */
    public String getAsString(String key) {
        String result = "";
        if (mIsMainProcess) {
            Object value = mValues.get(key);
            LogUtil.d(TAG, "getAsString  key : " + key + "  value : " + value);
            if (value != null) {
                result = value.toString();
            }
        } else {
            result = getStringData(key);
        }
        return result;
    }

    /**
     * A missing key gives null; any Number is widened, for example a cached Integer 3 gives 3L.
     * Text is parsed, so "42" gives 42L, and text that cannot be parsed, such as "abc", gives
     * Long.MIN_VALUE, as does any other type.
     */
    public Long getAsLong(String key) {
        Long value = null;
        if (mIsMainProcess) {
            Object valueJudge = mValues.get(key);
            LogUtil.d(TAG, "getAsLong key = " + key + "  value = " + valueJudge);
            try {
                value = valueJudge != null ? ((Number) valueJudge).longValue() : null;
            } catch (ClassCastException e) {
                if (valueJudge instanceof CharSequence) {
                    try {
                        value = Long.valueOf(valueJudge.toString());
                    } catch (NumberFormatException e2) {
                        Log.e(TAG, "Cannot parse Long value for " + valueJudge + " at key " + key);
                        value = Long.MIN_VALUE;
                    }
                } else {
                    Log.e(TAG, "Cannot cast value for " + key + " to a Long: " + valueJudge, e);
                    value = Long.MIN_VALUE;
                }
            }
        } else {
            value = getLongData(key);
        }
        return value;
    }

    /**
     * A missing key gives Integer.MIN_VALUE, unlike getAsLong's null. A cached Long is truncated
     * to its low 32 bits, so 4294967297L becomes 1.
     */
    public Integer getAsInteger(String key) {
        Integer value = null;
        if (mIsMainProcess) {
            Object valueJudge = mValues.get(key);
            LogUtil.d(TAG, "getAsInteger key = " + key + "  value = " + valueJudge);
            try {
                value = valueJudge != null ? ((Number) valueJudge).intValue() : Integer.MIN_VALUE;
            } catch (ClassCastException e) {
                if (valueJudge instanceof CharSequence) {
                    try {
                        value = Integer.valueOf(valueJudge.toString());
                    } catch (NumberFormatException e2) {
                        Log.e(TAG, "Cannot parse Integer value for " + valueJudge + " at key " + key);
                        value = Integer.MIN_VALUE;
                    }
                } else {
                    Log.e(TAG, "Cannot cast value for " + key + " to a Integer: " + valueJudge, e);
                    value = Integer.MIN_VALUE;
                }
            }
        } else {
            value = getIntegerData(key);
        }
        return value;
    }

    /**
     * Reads the cache in every process mode. A missing key gives Float.MIN_VALUE, which is the
     * smallest positive float, not a negative number.
     */
    public Float getAsFloat(String key) {
        Object valueJudge = mValues.get(key);
        Float value = null;

        try {
            LogUtil.d(TAG, "getAsFloat key = " + key + "  value = " + valueJudge);
            value = valueJudge != null ? ((Number) valueJudge).floatValue() : Float.MIN_VALUE;
        } catch (ClassCastException e) {
            if (valueJudge instanceof CharSequence) {
                try {
                    value = Float.valueOf(valueJudge.toString());
                } catch (NumberFormatException e2) {
                    Log.e(TAG, "Cannot parse Float value for " + valueJudge + " at key " + key);
                    value = Float.MIN_VALUE;
                }
            } else {
                Log.e(TAG, "Cannot cast value for " + key + " to a Float: " + valueJudge, e);
                value = Float.MIN_VALUE;
            }
        }

        return value;
    }

    /**
     * A missing key gives null because casting null succeeds, so callers that unbox the result
     * need the key to exist. Text is compared ignoring case, so "TRUE" gives true. A Number gives
     * true unless it is 0, so 2 gives true.
     */
    public Boolean getAsBoolean(String key) {
        Object valueJudge = null;
        Boolean value = null;
        if (mIsMainProcess) {
            valueJudge = mValues.get(key);
            LogUtil.d(TAG, "getAsBoolean key = " + key + "  value = " + valueJudge);
            try {
                value = (Boolean) valueJudge;
            } catch (ClassCastException e) {
                if (valueJudge instanceof CharSequence) {
                    value = Boolean.valueOf(valueJudge.toString());
                } else if (valueJudge instanceof Number) {
                    value = ((Number) valueJudge).intValue() != 0;
                } else {
                    Log.e(TAG, "Cannot cast value for " + key + " to a Boolean: " + valueJudge, e);
                    value = false;
                }
            }
        } else {
            value = getBooleanData(key);
        }
        return value;
    }


    /**
     * Returns the map's live entry view, so changes made through it alter the cache but are never
     * written to disk.
     */
    public Set<Map.Entry<String, Object>> valueSet() {
        return mValues.entrySet();
    }

    public Set<String> keySet() {
        return mValues.keySet();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The map constructor sets only mValues, so an instance read from a parcel has no context and
     * is not treated as the main process.
     */
    public static final Parcelable.Creator<SettingData> CREATOR = new Parcelable.Creator<SettingData>() {
        public SettingData createFromParcel(Parcel in) {
            return new SettingData(in.readHashMap(null));
        }

        public SettingData[] newArray(int size) {
            return new SettingData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes every cached entry; createFromParcel reads them back with readHashMap.
        parcel.writeMap(mValues);
    }

    /**
     * Each value goes through getAsString, so it follows the same process check as other reads.
     * Pairs come out as key=value separated by single spaces, in HashMap iteration order, for
     * example "mIsUseLock=true mBgType=0".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String name : mValues.keySet()) {
            String value = getAsString(name);
            if (sb.length() > 0) sb.append(" ");
            sb.append(name + "=" + value);
        }
        return sb.toString();
    }
}
