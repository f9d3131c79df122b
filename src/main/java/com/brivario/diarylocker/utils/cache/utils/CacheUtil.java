/*
 * Turns bytes read back from the cache into a String.
 */
package com.brivario.diarylocker.utils.cache.utils;

public class CacheUtil {

    /** Decodes with the platform default charset, as the cache was written with getBytes(). */
    public static String byteArrayToString(byte[] bytes) {
        return new String(bytes);
    }
}
