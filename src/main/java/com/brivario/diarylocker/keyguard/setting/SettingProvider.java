/*
 * Exposes the shared SettingData key/value store to other components through two content URIs: one
 * reads a single key and one writes several keys. query and update both match the URI against a
 * static UriMatcher and then call initData. initData lazily fetches the SettingData singleton,
 * initializing it from the provider's context when none exists yet. Reads scan the typed key
 * tables in SettingConsts and return a one-row MatrixCursor whose single column is named after the
 * key. Writes walk the same tables, plus floats, and store each key found in the ContentValues.
 */
package com.brivario.diarylocker.keyguard.setting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.brivario.diarylocker.utils.LogUtil;

public class SettingProvider extends ContentProvider {

    private static final String TAG = "SettingProvider";
    private static final String AUTHORITY = "com.jiubang.gohua.setting.sharedata";
    private static final String DATA_NAME = "settingdata2";
    private static final String DATA_PATH_QUERY = DATA_NAME + "/query";
    private static final String DATA_PATH_UPDATE = DATA_NAME + "/update";
    private static final int CODE_QUERY = 100;
    private static final int CODE_UPDATE = 101;
    public static final Uri URI_QUERY_DATA = Uri.parse("content://" + AUTHORITY + "/" + DATA_PATH_QUERY);
    public static final Uri URI_UPDATE_DATA = Uri.parse("content://" + AUTHORITY + "/" + DATA_PATH_UPDATE);
    /**
     * Any URI not registered below matches NO_MATCH, so query returns null and update returns 0
     * for it.
     */
    private static final UriMatcher SURIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        SURIMATCHER.addURI(AUTHORITY, DATA_PATH_QUERY, CODE_QUERY);
        SURIMATCHER.addURI(AUTHORITY, DATA_PATH_UPDATE, CODE_UPDATE);
    }
    /**
     * Holds the cached singleton and stays null until initData succeeds.
     */
    private SettingData mSettingData;

    /**
     * Does work only while mSettingData is null, so calls after a success are cheap. The second
     * getInstance picks up the instance that SettingData.initData just created. Any exception,
     * including one from hashCode while the instance is still null, is printed and leaves the
     * field null, so the next call tries again.
     */
    private void initData(){
        if(mSettingData == null){
            try{
                Log.d(TAG, "setting provider init data start");
                mSettingData = SettingData.getInstance();
                if(mSettingData == null){
                    SettingData.initData(getContext());
                }
                mSettingData = SettingData.getInstance();
                Log.d(TAG, "setting provider init data end mSettingData: " + mSettingData.hashCode());
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The first table that contains the key decides the value type, checked in the order boolean,
     * integer, long, string. A key listed in two tables is therefore read as the earlier type.
     * Float keys are not searched, so a float key, like any unknown key, returns null.
     */
    private Cursor queryCursorBySelection(String selection){
        String key = null;
        initData();
        LogUtil.d(TAG, "queryCursorBySelection selection : " + selection + "   mSettingData == null : " + (mSettingData == null));
        for(int i = 0; i < SettingConsts.SETTINGS_BOOLEANS.length; i++){
            key = SettingConsts.SETTINGS_BOOLEANS[i];
            if(selection.equals(key)){
                // Values are boxed so addRow receives an Object[]. For example, key "x" yields a
                // cursor with column "x" and one row holding its boolean.
                return combinCursor(new String[]{key}, new Boolean[]{mSettingData.getAsBoolean(key)});
            }
        }
        for(int i = 0; i < SettingConsts.SETTINGS_INTEGERS.length; i++){
            key = SettingConsts.SETTINGS_INTEGERS[i];
            if(selection.equals(key)){
                return combinCursor(new String[]{key}, new Integer[]{mSettingData.getAsInteger(key)});
            }
        }
        for(int i = 0; i < SettingConsts.SETTINGS_LONGS.length; i++){
            key = SettingConsts.SETTINGS_LONGS[i];
            if(selection.equals(key)){
                return combinCursor(new String[]{key}, new Long[]{mSettingData.getAsLong(key)});
            }
        }
        for(int i = 0; i < SettingConsts.SETTINGS_STRINGS.length; i++){
            key = SettingConsts.SETTINGS_STRINGS[i];
            if(selection.equals(key)){
                return combinCursor(new String[]{key}, new String[]{mSettingData.getAsString(key)});
            }
        }
        return null;
    }
    
    /**
     * Returns how many supplied keys were recognized and stored; unknown keys are skipped and not
     * counted. The scan order here is integers, booleans, longs, strings, floats, which differs
     * from the read order. sizeN counts matches across all tables, and each loop breaks once sizeN
     * reaches values.size(). For example, if two values are both integer keys, the integer loop
     * stops at the second match. Each later loop then breaks after checking only its first key.
     */
    private int updateContentValues(ContentValues values){
        String key = null;
        initData();
        int size = values.size();
        LogUtil.d(TAG, "queryCursorBySelection selection : " + size);
        int sizeN = 0;
        for(int i = 0; i < SettingConsts.SETTINGS_INTEGERS.length; i++){
            key = SettingConsts.SETTINGS_INTEGERS[i];
            if(values.containsKey(key)){
                sizeN++;
                mSettingData.put(key, values.getAsInteger(key));
            }
            if(sizeN >= size){
                break;
            }
        }
        for(int i = 0; i < SettingConsts.SETTINGS_BOOLEANS.length; i++){
            key = SettingConsts.SETTINGS_BOOLEANS[i];
            if(values.containsKey(key)){
                sizeN++;
                mSettingData.put(key, values.getAsBoolean(key));
            }
            if(sizeN >= size){
                break;
            }
        }
        for(int i = 0; i < SettingConsts.SETTINGS_LONGS.length; i++){
            key = SettingConsts.SETTINGS_LONGS[i];
            if(values.containsKey(key)){
                sizeN++;
                mSettingData.put(key, values.getAsLong(key));
            }
            if(sizeN >= size){
                break;
            }
        }
        for(int i = 0; i < SettingConsts.SETTINGS_STRINGS.length; i++){
            key = SettingConsts.SETTINGS_STRINGS[i];
            if(values.containsKey(key)){
                sizeN++;
                mSettingData.put(key, values.getAsString(key));
            }
            if(sizeN >= size){
                break;
            }
        }
        for(int i = 0; i < SettingConsts.SETTINGS_FLOATS.length; i++){
            key = SettingConsts.SETTINGS_FLOATS[i];
            if(values.containsKey(key)){
                sizeN++;
                mSettingData.put(key, values.getAsFloat(key));
            }
            if(sizeN >= size){
                break;
            }
        }
        return sizeN;
    }
    
    /**
     * colName and colValue must have equal length, because MatrixCursor.addRow throws
     * IllegalArgumentException otherwise.
     */
    private MatrixCursor combinCursor(String[] colName, Object[] colValue){
        LogUtil.d(TAG, "combinCursor : colName :" + colName + "  colValue : " + colValue);
        MatrixCursor ret = new MatrixCursor(colName);
        ret.addRow(colValue);
        return ret;
    }
    
    @Override
    public boolean onCreate() {
        // Loads settings when the provider is created. query and update call initData again in
        // case this attempt failed.
        initData();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null selection or a non-query URI returns null. projection, selectionArgs and
        // sortOrder are ignored.
        if(uri != null && selection != null){
            if (SURIMATCHER.match(uri) == CODE_QUERY) {
                return queryCursorBySelection(selection);
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert and delete do nothing; writes go only through update.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updateNum = 0;
        // Only the update path is handled, and selection arguments are ignored. The number of
        // stored keys is returned, or 0 when nothing matched.
        if (uri != null && values != null) {
            if(SURIMATCHER.match(uri) == CODE_UPDATE){
                updateNum = updateContentValues(values);
            }
        }
        return updateNum;
    }

}
