/*
 * Looks up a string or string-array resource by name in a given package's Resources. It returns
 * null when no resource of that name exists or when the lookup throws, and it logs the latter as a
 * warning.
 */
package com.brivario.diarylocker.keyguard.theme;

import android.content.res.Resources;

import com.brivario.diarylocker.utils.LogUtil;

/**
 * <br>
 * 
 * 放置资源帮助类<br>
 * <br>
 */
public class ResourcesHelper {
    public static final String TAG = ResourcesHelper.class.getSimpleName();

    /**
     *
     * @param resources
     * @param packageName package名
     * @param name 字符串资源id字符串名
     * @return
     */
    public static String getStringByRes(Resources resources, String packageName, String name) {
        String value = null;
        try {
            // getIdentifier returns 0 when no resource of that name and type exists, so value
            // stays null without a warning.
            int strid = resources.getIdentifier(name, "string", packageName);
            if (strid != 0) {
                value = resources.getString(strid); // 原始值
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "解析" + name + "出错：" + e.getMessage());
        }
        return value;
    }

    public static String[] getStringArrayByRes(Resources resources, String packageName, String name) {
        String[] value = null;
        try {
            // Uses the same pattern as getStringByRes but resolves the "array" resource type.
            int strid = resources.getIdentifier(name, "array", packageName);
            if (strid != 0) {
                value = resources.getStringArray(strid);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "解析" + name + "出错：" + e.getMessage());
        }
        return value;
    }
}
