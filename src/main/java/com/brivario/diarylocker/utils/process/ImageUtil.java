/*
 * Makes a rounded-corner copy of a bitmap. The source is used as a clamped shader that fills a
 * round rect on a new ARGB_8888 bitmap of the same size, so the cut-off corners stay transparent.
 */
package com.brivario.diarylocker.utils.process;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class ImageUtil {

    /** 圆角图片 */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radiusPx) {
        // A null bitmap gives null rather than an exception.
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radiusPx, radiusPx, paint);
        return output;
    }
}
