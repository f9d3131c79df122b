/*
 * Draws a banner bitmap that sweeps across the screen width every two seconds in an endless loop.
 * onDraw reads the current offset from the animation clock and calls invalidate again while the
 * run flag is set, and startAnimation sets the flag and restarts that loop. The clock keeps
 * running meanwhile, so after a pause the banner reappears where the current time puts it, not
 * where it stopped.
 */
package com.brivario.diarylocker.keyguard.callin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;

public class CallInAnimView extends View {

	/** 上下文 */
	private Context mContext;

	/** View的高度 */
	private int mHeight;
	/** 魔术背景图片 **/
	private Bitmap mBg;
	/** 横幅弹出动画 */
	private Animation mAiAnimation;
	/** 动画数据转换 **/
	private Transformation mTransformation;

	/** 动画播放标记 */
	private boolean mAnimationRunnable;

	/**
	 * 构造
	 * 
	 * @param context
	 * @param attrs
	 */
	public CallInAnimView(Context context, AttributeSet attrs) {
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
	public CallInAnimView(Context context) {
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
		mBg = ((BitmapDrawable) (mContext.getResources()
				.getDrawable(R.drawable.banner_normal))).getBitmap();
		mHeight = mBg.getHeight();
		// Global.sScreenWidth is read here at construction. With a width of 1080 the bitmap moves
		// from x=-1080 to x=1080, so it starts left of the view and ends right of it.
		mAiAnimation = new TranslateAnimation(-Global.sScreenWidth, Global.sScreenWidth, 0, 0);
		// Supplies the sizes the animation would otherwise get from being attached to a view,
		// because it is only driven by hand from onDraw.
		mAiAnimation.initialize(Global.sScreenWidth, mHeight, Global.sScreenWidth, mHeight);
		mAiAnimation.setDuration(2000);
		// The sweep never ends by itself. pauseAnimation only stops the redraw loop.
		mAiAnimation.setRepeatCount(Animation.INFINITE);
		mAiAnimation.startNow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the measure specs: the width is always the screen width and the height is always
		// the bitmap height.
		setMeasuredDimension(Global.sScreenWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int content = canvas.saveLayer(0, 0, Global.sScreenWidth, mHeight, null, 
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		if (mAiAnimation != null) {
			mAiAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(),
					mTransformation);
			canvas.concat(mTransformation.getMatrix());
		}
		canvas.drawBitmap(mBg, 0, 0, null);
		canvas.restoreToCount(content);

		// 播放完这一帧后继续播放下一帧
		if (mAnimationRunnable) {
			invalidate();
		}
	}

}
