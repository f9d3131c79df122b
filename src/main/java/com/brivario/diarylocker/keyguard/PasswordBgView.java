/*
 * Background image view that, when marked default and holding a live bitmap, draws that bitmap
 * scaled to the screen size measured at construction. Otherwise it draws as a normal ImageView
 * over a black background. setBitmap and setIsdefault feed draw, and recycle frees the bitmap,
 * after which draw falls back to the normal path.
 */
package com.brivario.diarylocker.keyguard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivario.diarylocker.utils.process.DrawUtil;
import com.brivario.diarylocker.utils.process.Machine;

public class PasswordBgView extends ImageView {

    private LinearGradient mShader;
    private Paint mPaint;
    private boolean mIsDefault = false;
    private Bitmap mBitmap;
    private PaintFlagsDrawFilter mDrawFilter;

    /**
     * Fallback sizes; init replaces them with the measured screen size.
     */
    private int mWidthPixels = 720;
    private int mHeightPixels = 1280;

    public PasswordBgView(Context context) {
        super(context);
        init(context);
    }

    public PasswordBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PasswordBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        // postInvalidate lets the bitmap be set from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * Doesn't redraw; the flag takes effect at the next draw.
     */
    public void setIsdefault(boolean isdefault) {
        this.mIsDefault = isdefault;
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        this.setBackgroundColor(Color.BLACK);
        mWidthPixels = DrawUtil.getRealWidth();
        if (Machine.s_IS_SDK_ABOVE_KITKAT) {
            mHeightPixels = DrawUtil.getRealHeight();
        } else {
            mHeightPixels = DrawUtil.sHeightPixels;
        }
        mPaint = new Paint();
        mShader = new LinearGradient(mWidthPixels / 2, 0, mWidthPixels / 2, mHeightPixels * 0.80f, 0x89000000,
                0x00000000, Shader.TileMode.CLAMP);
        
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mIsDefault || mBitmap == null || mBitmap.isRecycled()) {
            super.draw(canvas);
            return;
        }

        canvas.save();
        int bitmap_width = mBitmap.getWidth();
        int bitmap_height = mBitmap.getHeight();
        int screen_width = mWidthPixels;
        int screen_height = mHeightPixels;

        // The height always fills the screen. Example on 720x1280: a 1000x1000 bitmap gets scale_y
        // 1.28 and is 1280 wide, so scale_x becomes 1.28 and 280 px are shifted off the left. A
        // 400x1000 bitmap would be 512 wide, so scale_x becomes 1.8 and it is stretched to fill
        // the width.
        float scale_y = screen_height * 1.0f / bitmap_height;
        float scale_x = screen_width * 1.0f / bitmap_width;
        int left_padding = 0;
        // 按高度缩放后比屏幕宽时，等比缩放并水平居中
        if (bitmap_width * scale_y > screen_width) {
            left_padding = (int) ((bitmap_width * scale_y - screen_width) / 2.0f);
            scale_x = scale_y;
        }
        // Translating before scaling keeps left_padding in screen pixels; the save and restore
        // around this keep both transforms out of later drawing.
        canvas.translate(-left_padding, 0);
        canvas.scale(scale_x, scale_y);
        
        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.restore();
    }

    /**
     * Nulling mBitmap after recycling sends draw down the normal path and makes a second call do
     * nothing.
     */
    public void recycle() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

}
