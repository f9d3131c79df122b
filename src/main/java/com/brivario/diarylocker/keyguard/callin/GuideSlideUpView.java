/*
 * Draws a slide-up hint: a background drawable, a top bitmap that moves upward through it every
 * two seconds in an endless loop, and a mask that cuts the result to its shape. The view's size
 * comes from the background's intrinsic size, and the other bitmaps are drawn at the origin
 * unscaled. onDraw keeps calling invalidate while the run flag is set, so pauseAnimation stops the
 * frame loop without stopping the animation clock.
 */
package com.brivario.diarylocker.keyguard.callin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.brivario.diarylocker.R;

public class GuideSlideUpView extends View {

	/** 上下文 */
	private Context mContext;
	/** 图层混合模式 */
	private PorterDuffXfermode mPorterMode = null;
	/** 图片遮罩 */
	private Bitmap mMask;
	/** View的宽高 */
	private int mWidth, mHeight;
	/** 引导框 **/
	private Bitmap mTopBmp;
	/** 背景色 **/
	private Drawable mBg;
	/** 引导框动画 */
	private Animation mAiAnimation;
	/** 动画数据转换 **/
	private Transformation mTransformation;

	/** 动画播放标记 */
	private boolean mAnimationRunnable;

	/**
	 * Carries the DST_IN mode and is used only for the mask draw; the other bitmaps are drawn with
	 * no paint.
	 */
	private Paint mPaint;

	/**
	 * 构造
	 * 
	 * @param context
	 * @param attrs
	 */
	public GuideSlideUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTransformation = new Transformation();
		mAnimationRunnable = true;
		mContext = context;
		init();
	}

	/**
	 * 构造
	 * 
	 * @param context
	 */
	public GuideSlideUpView(Context context) {
		this(context, null);
		init();
	}

	/**
	 * 暂停
	 */
	public void pauseAnimation() {
		mAnimationRunnable = false;

	}

	/**
	 * 启动动画
	 */
	public void startAnimation() {
		mAnimationRunnable = true;
		invalidate();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mMask = ((BitmapDrawable) (mContext.getResources()
				.getDrawable(R.drawable.guide_slide_up_mask))).getBitmap();
		mBg = mContext.getResources().getDrawable(R.drawable.guide_slide_up_bg);
		mTopBmp = ((BitmapDrawable) (mContext.getResources()
				.getDrawable(R.drawable.guide_slide_top))).getBitmap();
		mBg.setBounds(0, 0, mBg.getIntrinsicWidth(), mBg.getIntrinsicHeight());
		mWidth = mBg.getIntrinsicWidth();
		mHeight = mBg.getIntrinsicHeight();

		// With a height of 200, the bitmap moves 400 px in 2000 ms, from 200 below the top to 200
		// above it, and is level with the view at 1000 ms.
		mAiAnimation = new TranslateAnimation(0, 0, mHeight, -mHeight);
		mAiAnimation.initialize(mWidth, mHeight, mWidth, mHeight);
		mAiAnimation.setDuration(2000);
		mAiAnimation.setRepeatCount(Animation.INFINITE);
		mAiAnimation.startNow();
		mPorterMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		mPaint = new Paint();
		mPaint.setXfermode(mPorterMode);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The offscreen layer makes the DST_IN mask act only on what this view drew, not on pixels
		// already under it.
		int layer = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		mBg.draw(canvas);
		// Saved so the translation applies only to the top bitmap; restoring before the mask keeps
		// the mask still.
		int train = canvas.save();
		if (mAiAnimation != null) {
			mAiAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(),
					mTransformation);
			canvas.concat(mTransformation.getMatrix());
		}
		canvas.drawBitmap(mTopBmp, 0, 0, null);
		canvas.restoreToCount(train);
		// 遮罩
		canvas.drawBitmap(mMask, 0, 0, mPaint);
		// 恢复图层
		canvas.restoreToCount(layer);

		// 播放完这一帧后继续播放下一帧
		if (mAnimationRunnable) {
			invalidate();
		}
	}
}
