/*
 * Forwards every cache call unchanged to the FileCacheImpl it was built with. Keys, storage and
 * failure behaviour are therefore those of that implementation.
 */
package com.brivario.diarylocker.utils.cache;

import com.brivario.diarylocker.utils.cache.impl.FileCacheImpl;

/**
 * 缓存管理：把读写交给具体的缓存实现
 */
public class CacheManager {
    private final FileCacheImpl mCacheImpl;

    public CacheManager(FileCacheImpl cacheImpl) {
        mCacheImpl = cacheImpl;
    }

    public void saveCache(String key, byte[] data) {
        mCacheImpl.saveCache(key, data);
    }

    public boolean isCacheExist(String key) {
        return mCacheImpl.isCacheExist(key);
    }

    /**
     * Null when the implementation cannot read the entry, for example for a missing key.
     */
    public byte[] loadCache(String key) {
        return mCacheImpl.loadCache(key);
    }

    public void clearCache(String key) {
        mCacheImpl.clearCache(key);
    }
}
