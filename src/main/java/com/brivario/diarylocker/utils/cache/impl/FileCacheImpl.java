/*
 * Stores each cache entry as a file named by its key inside one directory. Saves and deletes go
 * through FileUtil, while reads stream the whole file into memory.
 */
package com.brivario.diarylocker.utils.cache.impl;

import com.brivario.diarylocker.utils.file.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件缓存：每个key对应目录下的一个文件
 */
public class FileCacheImpl {
    private final String mCacheDir;

    public FileCacheImpl(String cacheDir) {
        mCacheDir = cacheDir;
    }

    /**
     * The key is used as a relative path, so a key containing separators resolves to a
     * subdirectory below mCacheDir.
     */
    private File getFile(String key) {
        return new File(mCacheDir, key);
    }

    public void saveCache(String key, byte[] data) {
        FileUtil.saveByteToSDFile(data, getFile(key).getPath());
    }

    /**
     * True only for a regular file, so a directory with the key's name does not count.
     */
    public boolean isCacheExist(String key) {
        return getFile(key).isFile();
    }

    /**
     * Any IOException, including FileNotFoundException for a missing key, yields null rather than
     * a partial array. The stream is closed in every case.
     */
    public byte[] loadCache(String key) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(getFile(key));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void clearCache(String key) {
        FileUtil.deleteFile(getFile(key).getPath());
    }
}
