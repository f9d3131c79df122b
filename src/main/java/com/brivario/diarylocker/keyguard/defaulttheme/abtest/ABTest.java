/*
 * Puts the device into test group 0 (A) or 1 (B) in one of two ways: from the hash of its Android
 * ID, the same for every call with that ID, or by a random draw saved in private SharedPreferences
 * under a caller-given key, so later calls with that key return the saved group.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivario.diarylocker.utils.KeyguardUtil;
import com.brivario.diarylocker.utils.LogUtil;

import java.util.Random;

public class ABTest {
    public static final String TAG = ABTest.class.getSimpleName();
    public static final String ABTEST_SHAREDNAME = "abtest_data";
    /**
     * 保存在SharedPreferences保存的key名称
     */
    public static final String ABTEST_PAGE_KEY = "abtest_data";
    /**
     *  根据设备的androidId分组
     * @return 0：A组 1：B组
     */
    public static int getAorB(Context context){
        String androidId = KeyguardUtil.getAndroidId(context);
        LogUtil.e(TAG, " androidId：： "+ androidId+ "; hashcode=="+androidId.hashCode());
        // A negative hash gives a remainder of -1, which Math.abs turns into 1. For example, a
        // hash of -7 gives -1, then 1.
        return Math.abs(androidId.hashCode() % 2);
    }

    /**
     *  随机分组
     * @return 0：A组 1：B组
     */
    public static int getRandomAorB(Context context,String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(ABTEST_SHAREDNAME, Context.MODE_PRIVATE);
        int value= sharedPreferences.getInt(key,-1);
        // -1 means no group is saved for this key yet. The new draw is committed synchronously,
        // before the value is returned.
        if(value==-1){
            Random random = new Random();
            value = random.nextInt(2);
            sharedPreferences.edit().putInt(key, value).commit();
        }
        LogUtil.e(TAG,"ABTest <key="+key+"; value="+value+">");
        return value;
    }

}
