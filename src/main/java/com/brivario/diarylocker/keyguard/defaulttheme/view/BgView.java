/*
 * Draws the lock-screen background: a bitmap loaded on a worker thread, scaled to the display
 * height and centre-cropped. Over it goes a blurred copy whose opacity comes from setGaussBgAlpha,
 * plus a black dim at half that opacity. The loader fills mBgBitmap and then mBgGaussBitmap,
 * calling postInvalidate after each, so the sharp image can show before the blur is ready.
 * onResume and onPause reset the blur to zero and set the static sIsRunning flag. onDestroy
 * interrupts the loader and recycles both bitmaps.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.utils.process.BitmapManager;

public class BgView extends View implements ILockView {
    /**
     * Static, so it is shared by every instance. It is true from onResume until onPause.
     */
    public static boolean sIsRunning = false;

    Bitmap mBgBitmap;
    Bitmap mBgGaussBitmap;

    Paint mPaint;

    private LinearGradient mShader;
    private LinearGradient mBottomShader;
    private PaintFlagsDrawFilter mDrawFilter;

    Thread mLoadDrawableThread;


    /**
     * Placeholder sizes, replaced in init by the Global screen width and display height.
     */
    private int mWidthPixels = 720;
    private int mHeightPixels = 1280;

    public BgView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The white background is all that shows until the loader thread delivers the bitmap.
        setBackgroundColor(Color.WHITE);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mWidthPixels = Global.sScreenWidth;
        mHeightPixels = Global.sDisplayHeight;
        mShader = new LinearGradient(mWidthPixels / 2, 0, mWidthPixels / 2, mHeightPixels * 0.2f,
                0x3D000000, 0x00000000, Shader.TileMode.CLAMP);

        mBottomShader = new LinearGradient(mWidthPixels / 2, mHeightPixels * 0.65f, mWidthPixels / 2, mHeightPixels,
                0x00000000, 0x3D000000, Shader.TileMode.CLAMP);

        // Applied in onDraw, so the scaled bitmaps are drawn with anti-aliasing and bitmap
        // filtering.
        mDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mLoadDrawableThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // These fields are written on the loader thread and read in onDraw. postInvalidate
                // is the form of invalidate that may be called from a non-UI thread.
                mBgBitmap = BitmapManager.getInstance().getBitmapByResid(BgView.this.getResources(), R.drawable.app_bg);
                BgView.this.postInvalidate();
                // The blur is built from the bitmap just loaded, so it can only appear after the
                // sharp image.
                mBgGaussBitmap = BitmapManager.getGaussinaBlur(BgView.this.getContext(), mBgBitmap, 16, true);
                BgView.this.postInvalidate();
            }
        });
        mLoadDrawableThread.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(this.mDrawFilter);
        this.drawBg(canvas);
        this.drawGaussBg(canvas);
    }

    private void drawBg(Canvas canvas) {

        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            // save and restore keep this translate and scale from carrying over to drawGaussBg.
            canvas.save();
            int bgWidth = mBgBitmap.getWidth();
            int bgHeight = mBgBitmap.getHeight();

            int w = Global.sScreenWidth;
            int h = Global.sDisplayHeight;
            // The height always fills the display and the width is stretched to fill. If the
            // height-scaled image is wider than the screen, the scale becomes uniform and the
            // image is centred by cropping. E.g. a 1200x1920 image on 720x1280: scaleY is 0.667,
            // the scaled width is 800, so padding is 40.
            float scaleY = h * 1.0f / bgHeight;
            float scaleX = w * 1.0f / bgWidth;

            int padding = 0;
            if ((bgWidth * scaleY) > w) {//图片比屏幕还要宽
                padding = (int) (((bgWidth * scaleY) - w) / 2);
                scaleX = scaleY;
            }

            // The translate comes before the scale, so padding is applied in screen pixels rather
            // than bitmap pixels.
            canvas.translate(-padding, 0);
            canvas.scale(scaleX, scaleY);
            canvas.drawBitmap(mBgBitmap, 0, 0, null);
            canvas.restore();
        }
    }

    /**
     * Opacity of the blur layer from 0 to 255. At 0, neither the blur nor the dim is drawn.
     */
    int mGaussBgAlpha = 0;

    /**
     * Accepts any int and stores it unclamped. drawGaussBg clamps it on the next draw.
     */
    public void setGaussBgAlpha(int alpha) {
        mGaussBgAlpha = alpha;
        invalidate();
    }

    /**
     * 背景分模糊前和模糊后的
     *
     * @param canvas
     */
    private void drawGaussBg(Canvas canvas) {

        // Clamps to 0–255, e.g. 300 becomes 255 and -5 becomes 0.
        if (mGaussBgAlpha < 0) {
            mGaussBgAlpha = 0;
        }
        if (mGaussBgAlpha > 255) {
            mGaussBgAlpha = 255;
        }

        // If the blur is not loaded yet, only the dim below is drawn.
        if (mGaussBgAlpha != 0 && mBgGaussBitmap != null && !mBgGaussBitmap.isRecycled()) {
            canvas.save();
            int bgWidth = mBgGaussBitmap.getWidth();
            int bgHeight = mBgGaussBitmap.getHeight();
            int w = Global.sScreenWidth;
            int h = Global.sDisplayHeight;
            float scaleY = h * 1.0f / bgHeight;
            float scaleX = w * 1.0f / bgWidth;

            int padding = 0;
            if ((bgWidth * scaleY) > w) {//图片比屏幕还要宽
                padding = (int) (((bgWidth * scaleY) - w) / 2);
                scaleX = scaleY;
            }
            // The paint's alpha sets the blur's opacity, so the sharp image shows through in
            // proportion.
            mPaint.setAlpha(mGaussBgAlpha);
            canvas.translate(-padding, 0);
            canvas.scale(scaleX, scaleY);
            canvas.drawBitmap(mBgGaussBitmap, 0, 0, mPaint);

            canvas.restore();

        }

        if (mGaussBgAlpha != 0) {//按模糊透明度叠加半透明黑色遮罩
            // Half of the blur alpha becomes the dim's alpha byte. For example, 200 gives 100, the
            // colour 0x64000000 (about 39% black). At most it reaches 127, so the screen is never
            // darkened past half.
            int alpha = (int) (mGaussBgAlpha * 0.5f);
            canvas.drawColor(alpha << 24);
        }
    }

    @Override
    public void onStart(Bundle args) {

    }

    @Override
    public void onResume() {
        sIsRunning = true;
        // Each resume starts with no blur, whatever the last setGaussBgAlpha value was.
        this.mGaussBgAlpha = 0;
        invalidate();
    }

    @Override
    public void onPause() {
        sIsRunning = false;
        this.mGaussBgAlpha = 0;
        invalidate();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onMonitor(Bundle args) {

    }

    @Override
    public void onDestroy() {


        if (mLoadDrawableThread != null) {
            try {
                // Interrupting only signals the loader thread. The load may still be running when
                // the bitmaps below are recycled.
                mLoadDrawableThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLoadDrawableThread = null;
        }

        // Recycled and nulled, so onDraw's null and isRecycled checks skip drawing them.
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            mBgBitmap.recycle();
            mBgBitmap = null;
        }

        if (mBgGaussBitmap != null && !mBgGaussBitmap.isRecycled()) {
            mBgGaussBitmap.recycle();
            mBgGaussBitmap = null;
        }
    }
}
