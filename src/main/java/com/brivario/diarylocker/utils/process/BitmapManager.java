/*
 * Keeps one lazily created cache of decoded resource bitmaps keyed by resource id.
 * getBitmapByResid and getDefault share it, recyleAllBitmap empties it, and the methods that touch
 * it are synchronized on the instance. Theme backgrounds, blurring and sample-size math are
 * stateless helpers alongside it.
 */
package com.brivario.diarylocker.utils.process;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivario.diarylocker.R;
import com.enrique.stackblur.StackBlurManager;

import java.util.HashMap;

/**
 * Caches bitmaps decoded from resources until recyleAllBitmap, and blurs through StackBlurManager.
 */
public class BitmapManager {
    private static BitmapManager sInstance;
    /**
     * Owns every bitmap it holds. recyleAllBitmap recycles them, so callers must stop drawing any
     * bitmap they got earlier once that has run.
     */
    private final HashMap<Integer, Bitmap> mResBitmaps = new HashMap<>();

    public static synchronized BitmapManager getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapManager();
        }
        return sInstance;
    }

    public synchronized Bitmap getBitmapByResid(Resources res, int resId) {
        Bitmap bitmap = mResBitmaps.get(resId);
        // A recycled entry is decoded again and replaces the old one.
        if (bitmap == null || bitmap.isRecycled()) {
            try {
                bitmap = BitmapFactory.decodeResource(res, resId);
            } catch (OutOfMemoryError e) {
                // Running out of memory is passed to OutOfMemoryHandler and reported as null. A
                // null decode is also returned without being cached, so the next call retries.
                OutOfMemoryHandler.handle();
                return null;
            }
            if (bitmap != null) {
                mResBitmaps.put(resId, bitmap);
            }
        }
        return bitmap;
    }

    /** 默认主题的背景 */
    public Bitmap getDefault(Context context) {
        return getBitmapByResid(context.getResources(), R.drawable.app_bg);
    }

    /** 主题包的背景（drawable "bg"），主题包没有时用默认背景 */
    public Bitmap getThemeBg(Context context, String pkg) {
        // Decoded afresh on each call and not cached. A missing package, or a theme with no "bg"
        // drawable, falls back to the cached default.
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(pkg);
            int id = res.getIdentifier("bg", "drawable", pkg);
            if (id != 0) {
                return BitmapFactory.decodeResource(res, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDefault(context);
    }

    public synchronized void recyleAllBitmap() {
        for (Bitmap bitmap : mResBitmaps.values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mResBitmaps.clear();
    }

    /**
     * 高斯模糊。downScale为true时先缩小到1/4再以1/4的半径模糊，画出时再放大，效果相同而更快。
     */
    public static Bitmap getGaussinaBlur(Context context, Bitmap src, int radius, boolean downScale) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        Bitmap in = src;
        // The 8-pixel minimum keeps the quarter-size dimensions at 2 or more. Example: radius 20
        // becomes 5 at quarter size, while radius 3 becomes 0 and is raised to 1. The returned
        // bitmap is then the smaller size.
        if (downScale && src.getWidth() >= 8 && src.getHeight() >= 8) {
            in = Bitmap.createScaledBitmap(src, src.getWidth() / 4, src.getHeight() / 4, true);
            radius = Math.max(1, radius / 4);
        }
        return StackBlurManager.getInstance().processNatively(in, radius);
    }

    /** 解码采样率：不超过所需宽高的最大2的幂；所需宽高未知（0）时为1 */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // Doubles while both halves still reach the request. Example: a 4000×3000 image requested
        // at 1000×750 has halves of 2000×1500. The checks at 1 and 2 pass, doubling to 4. At 4 the
        // halves divide to 500×375 and the loop stops, so 4 decodes to 1000×750.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
