/*
 * Wraps one SharedPreferences file. Reads go straight to it, while put and remove calls accumulate
 * in a single lazily created editor that commit or commitImmediate flushes and then discards. Each
 * factory call returns a new wrapper with its own pending editor.
 */
package com.brivario.diarylocker.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences wrapper. Writes are collected in one editor until commit (asynchronous apply)
 * or commitImmediate (synchronous commit).
 */
public class PreferencesManager {
    private final SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private PreferencesManager(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static PreferencesManager getSharedPreference(Context context) {
        return new PreferencesManager(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static PreferencesManager getSharedPreference(Context context, String name, int mode) {
        return new PreferencesManager(context.getSharedPreferences(name, mode));
    }

    /**
     * Created on the first write and reused until a commit method drops it, so consecutive puts
     * are saved together.
     */
    private SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        return mEditor;
    }

    /**
     * Reads see only flushed values. After putInt("a", 1) and before commit, getInt("a", 0) still
     * returns 0.
     */
    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    public void putInt(String key, int value) {
        editor().putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public void remove(String key) {
        editor().remove(key);
    }

    /**
     * Does nothing when no write is pending.
     */
    public void commit() {
        if (mEditor != null) {
            mEditor.apply();
            mEditor = null;
        }
    }

    /**
     * Returns true when nothing was pending. Otherwise it returns the result of the synchronous
     * write, which blocks until the data is on disk.
     */
    public boolean commitImmediate() {
        boolean ret = true;
        if (mEditor != null) {
            ret = mEditor.commit();
            mEditor = null;
        }
        return ret;
    }
}
