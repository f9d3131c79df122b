/*
 * Wraps a CacheManager backed by a FileCacheImpl rooted at the image cache directory, exposing it
 * as a process-wide singleton. String data is stored as bytes under a string key and read back as
 * a string, with absent entries giving null.
 */
package com.brivario.diarylocker.function.main.wallpaper.online;

import android.content.Context;

import com.brivario.diarylocker.application.ApplicationEnv;
import com.brivario.diarylocker.utils.cache.CacheManager;
import com.brivario.diarylocker.utils.cache.impl.FileCacheImpl;
import com.brivario.diarylocker.utils.cache.utils.CacheUtil;

/**
 * 缓存管理器
 */
public class DiaryLockerCacheManager {
	private static DiaryLockerCacheManager sInstance;
	private Context mContext;
	private CacheManager mCacheManager;
	
	private DiaryLockerCacheManager (Context context) {
		mContext = context;
		mCacheManager = new CacheManager(new FileCacheImpl(ApplicationEnv.Path.IMAGE_CACHE_DIR));
	}
	
	public static synchronized DiaryLockerCacheManager getInstance (Context context) {
		if (sInstance == null) {
			sInstance = new DiaryLockerCacheManager (context);
		}
		return sInstance;
	}
	
	public void saveCache (String key, String cacheData) {
		// getBytes uses the platform default charset; cacheData must not be null.
		mCacheManager.saveCache(key, cacheData.getBytes());
	}
	
	public String loadCache (String key) {
		// Existence is checked first, so a missing key or a null byte array both give null instead
		// of an error.
		if (mCacheManager.isCacheExist(key)) {
			byte[] bytes = mCacheManager.loadCache(key);
			return bytes == null ? null : CacheUtil.byteArrayToString(bytes);
		} else {
			return null;
		}
	}
	
	public void clearCache (String key) {
		mCacheManager.clearCache(key);
	}
}
