package com.brivario.diarylocker.utils.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 图片异步加载：网络图片和SD卡图片，交给Universal Image Loader。网络图片缓存在内存和磁盘上。
 */
public class AsyncImageLoader {
    private static final String FILE_SCHEME = "file://";
    private static AsyncImageLoader sInstance;
    private DisplayImageOptions mOptions;

    public static synchronized AsyncImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new AsyncImageLoader();
        }
        return sInstance;
    }

    /**
     * Must run before any load, because it builds mOptions and initialises the global ImageLoader
     * that every other method uses. defaultResId is shown while loading, for an empty URI and on
     * failure. memCacheBytes bounds the in-memory LRU cache, while the disk cache in diskCacheDir
     * has no size limit.
     */
    public void init(Context context, int defaultResId, int memCacheBytes, String diskCacheDir) {
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCache(new LruMemoryCache(memCacheBytes))
                .diskCache(new UnlimitedDiskCache(new File(diskCacheDir)))
                .defaultDisplayImageOptions(mOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, mOptions);
    }

    public void loadSDImage(String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage(FILE_SCHEME + path, imageView, mOptions);
    }

    /** 同步加载网络图片，失败时为null */
    public Bitmap loadURLImageSync(String url) {
        try {
            // Blocks the calling thread until the image is decoded. Exceptions are caught, so
            // callers only need to check for null.
            return ImageLoader.getInstance().loadImageSync(url, mOptions);
        } catch (Exception e) {
            return null;
        }
    }

    /** 同步加载SD卡图片，失败时为null */
    public Bitmap loadSDImageSync(String path) {
        return loadURLImageSync(FILE_SCHEME + path);
    }
}
