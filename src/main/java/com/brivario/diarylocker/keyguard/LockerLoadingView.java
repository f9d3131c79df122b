/*
 * Shows a full-screen loading animation drawn by a child SurfaceView on its own thread. A state
 * machine in mAnimation steps through phases, each timed from mStartTime. It fades in and calls
 * ready() on the host, then spins a ring around a bitmap in 1000 ms cycles until callLoadingDone
 * sets a flag or 15 s pass. After that it fills the ring, shrinks it and opens a transparent hole.
 * The last phase stops the thread, recycles the bitmap and posts exit(), which asks the host to
 * destroy this view.
 */
package com.brivario.diarylocker.keyguard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.utils.process.BitmapManager;

public class LockerLoadingView extends FrameLayout {
	private static final String TAG = "LockerLoadingView";
	private LockerLoadingCallBack mLockerLoadingCallBack = null;
	
	private AnimationView mAnimationView;
	
	public LockerLoadingView(Context context) {
		super(context);
		addAminationView(context);
	}

	public LockerLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addAminationView(context);
	}
	
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addAminationView(getContext());
    }

	/**
	 * Called from both constructors and onFinishInflate; the null check keeps a single
	 * AnimationView.
	 */
	private void addAminationView(Context context) {
		if (mAnimationView == null) {
			mAnimationView = new AnimationView(context);
			addView(mAnimationView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
	
	public void setLockerLoadingCallback(LockerLoadingCallBack callback) {
		mLockerLoadingCallBack = callback;
	}
	
	public void exit() {
		if (mLockerLoadingCallBack != null) {
			mLockerLoadingCallBack.destoryLoadingView();
		}
	}
	
	/**
	 * Called from draw when the enter phase ends; when draw comes from run(), ready() runs on the
	 * render thread.
	 */
	public void callLoading() {
		//进入动画结束，通知开始加载
		if (mLockerLoadingCallBack != null) {
			mLockerLoadingCallBack.ready();
		}
	}
	
	/**
	 * Only sets a flag; the done phases start at the end of the current 1000 ms loading cycle.
	 */
	public void callLoadingDone() {
		//加载完成，循环结束后播放完成动画
		if (mAnimationView != null) {
			mAnimationView.playDoneAnimation();
		}
	}
	class AnimationView extends SurfaceView implements 
			SurfaceHolder.Callback, Runnable {
		
		static final float DURATION_ENTER = 500f; //进入动画时长
		static final float DURATION_LOADING = 1000f; //加载循环时长
		static final float DURATION_DONE = 400f; //完成后缩小动画时长
		static final float DURATION_ZOOM = 150f; //扩散动画时长
		static final float DURATION_ARC = 200f; //圆弧填充动画时长
		
		static final int ANIM_INIT = 1;
		static final int ANIM_ENTER = 2;
		static final int ANIM_LOADING = 3;
		static final int ANIM_LOADING_DONE = 4;
		static final int ANIM_LOADING_DONE_ARC = 5;
		static final int ANIM_LOADING_DONE_RARROW = 6;
		static final int ANIM_LOADING_DONE_ZOOM = 7;
		
		static final int ANIM_OVER = 9;
		static final int ANIM_EXIT = 8;
		
		/**
		 * Read by the render loop and cleared from surfaceDestroyed on another thread; volatile so
		 * the loop sees the change.
		 */
		private volatile boolean mRunable;
		private Thread mThread;
		private long mStartTime;
		private long mDoneStartTime;
		/**
		 * Set once in ANIM_INIT; the loading phase compares against it to force completion after
		 * 15 s.
		 */
		private long mAllTime;
		private Interpolator mInterpolator = new LinearInterpolator();
		private Interpolator mAnticipateInterpolator = new AnticipateInterpolator();
		private Interpolator mDecelerateInterpolator = new DecelerateInterpolator();
		private int mAnimation = ANIM_INIT;
		
		private Bitmap mUnlockerBitmap;
		
		private Paint mPaint = new Paint();
		private SurfaceHolder mHolder;
		
		/**
		 * Set by callLoadingDone from outside the render thread and read only at the end of each
		 * loading cycle.
		 */
		private boolean mInitDone = false;
		
		private PorterDuffXfermode mDstOutXfermode = null;
		private PorterDuffXfermode mSrcOutXfermode = null;
		

		private int mOutCircleRadias = 0;
		
		private int mInCircleRadias = 0;
		
		private int mCircleStrokeWidth = 0;
		
		/**
		 * True during the first loading cycle, whose ring and bitmap fade in; later cycles draw at
		 * full alpha.
		 */
		private boolean mIsFirstIn = true;
		
		private RectF mArcRectF = null;
		PaintFlagsDrawFilter mPfd = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); //解决bitmap过滤不平滑的问题(就是锯齿问题)
		public AnimationView(Context context) {
			super(context);
			mPaint.setAntiAlias(true);
			mUnlockerBitmap = loadBitmap(R.drawable.preview_loading_locker);
			
			Global.setScale(context);
			// The ring has an outer radius of 50 dp and a 2 dp stroke, so the inner radius is 48
			// dp, the size of the erasing circle in drawLoading.
			mOutCircleRadias = Global.dip2px(50);
			mCircleStrokeWidth = Global.dip2px(2);
			mInCircleRadias = mOutCircleRadias - mCircleStrokeWidth;
			
			mDstOutXfermode = new PorterDuffXfermode(Mode.DST_OUT);
			mSrcOutXfermode = new PorterDuffXfermode(Mode.SRC_OUT);
			
			mHolder = getHolder();
			mHolder.setFormat(PixelFormat.TRANSPARENT);
			mHolder.addCallback(this);
			
			mArcRectF = new RectF();
		}
		/**
		 * Switches phase and restarts its clock; each phase's progress t counts from here.
		 */
		private void playAnimation(int anim) {
			mAnimation = anim;
			mStartTime = System.currentTimeMillis();
		}
		private void playDoneAnimation() {
			mInitDone = true;
		}
		@Override
		public void draw(Canvas canvas) {
			canvas.setDrawFilter(mPfd); //解决图片锯齿问题
			
			int viewW = getWidth();
			int viewH = getHeight();
			
			int alpha = 255;
			int bitAlpha = 255;
			
			// ANIM_INIT only records the overall start and moves to ANIM_ENTER; nothing is drawn
			// that frame.
			switch (mAnimation) {
			case ANIM_INIT:
				mAllTime = System.currentTimeMillis();
				playAnimation(ANIM_ENTER);
				break;
			case ANIM_ENTER:
				// Fades the black backdrop in over 500 ms; once t reaches 1 it notifies the host
				// and starts loading.
				float interval = System.currentTimeMillis() - mStartTime;
				float t = interval / DURATION_ENTER;
				if (t < 1) {
					t = mInterpolator.getInterpolation(t);
					alpha = (int) (alpha * t);
				} else {
					mPaint.setAlpha(255);
					callLoading();
					playAnimation(ANIM_LOADING);
				}
				// Multiplying 0x00ffffff by alpha and keeping the top byte gives black with alpha
				// alpha-1 when alpha > 0, e.g. 255 gives 0xFE000000, while 0 gives transparent.
				int color = 0x00ffffff;
				color = color * alpha;
				color = color & 0xff000000;
				canvas.drawColor(color);
				break;
			case ANIM_LOADING:
				canvas.drawColor(Color.BLACK);
				// t runs from 0 to 1 in each 1000 ms cycle; at the end the phase either moves to
				// done or restarts with the fade turned off.
				interval = System.currentTimeMillis() - mStartTime;
				t = interval / DURATION_LOADING;
				if (t < 1) {
					t = mInterpolator.getInterpolation(t);
					alpha = (int) (alpha * t);
				} else {
					alpha = 255;
					t = 1f;
					if (mInitDone) {
						mIsFirstIn = true;
						playAnimation(ANIM_LOADING_DONE);
					} else {
						mIsFirstIn = false;
						playAnimation(ANIM_LOADING);
					}
				}
				if (!mIsFirstIn) {
					bitAlpha = 255;
				} else {
					bitAlpha = alpha;
				}
				// The ring turns once per cycle, with a gap cut by the mask circle offset by 1.6
				// strokes.
				drawLoading(canvas, 360f * t, mCircleStrokeWidth * 1.6f, bitAlpha);

				if (mUnlockerBitmap != null && !mUnlockerBitmap.isRecycled()) {
					int bitLeft = (viewW - mUnlockerBitmap.getWidth()) / 2;
					int bitTop = (viewH - mUnlockerBitmap.getHeight()) / 2;
					int bitRight = (mUnlockerBitmap.getWidth() + viewW) / 2;
					int bitBottom = (mUnlockerBitmap.getHeight() + viewH) / 2;
					// The layer covers only the centered bitmap and applies bitAlpha to it, so the
					// bitmap fades in with the ring in the first cycle.
					int saveCount = canvas.saveLayerAlpha(bitLeft, bitTop, bitRight, bitBottom, bitAlpha, 
							Canvas.MATRIX_SAVE_FLAG |
	                        Canvas.CLIP_SAVE_FLAG |
	                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
	                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
	                        Canvas.CLIP_TO_LAYER_SAVE_FLAG
	                        );
					canvas.drawBitmap(mUnlockerBitmap, bitLeft, bitTop, mPaint);
					canvas.restoreToCount(saveCount);
				}
				// 加载超过15秒则直接进入完成动画
				if (System.currentTimeMillis() - mAllTime > 15000f) {
					// This check ignores mInitDone and can cut a cycle short.
					playAnimation(ANIM_LOADING_DONE);
				}
				break;
			case ANIM_LOADING_DONE:
				canvas.drawColor(Color.BLACK);
				interval = System.currentTimeMillis() - mStartTime;
				// Timed against the 1000 ms loading scale but left at t 0.5, so this phase lasts
				// 500 ms while the gap narrows as maskX*(1-t) and the ring keeps turning.
				t = interval / DURATION_LOADING;
				float maskX = mCircleStrokeWidth * 1.6f;
				if (t < 0.5f) {
					t = mInterpolator.getInterpolation(t);
					drawLoading(canvas, 360f * t, maskX * (1f - t), 255);
				} else {
					// On the switch frame the ring is drawn whole, with no mask offset.
					drawLoading(canvas, 360f * t, 0, 255);
					playAnimation(ANIM_LOADING_DONE_ARC);
				}
				if (mUnlockerBitmap != null && !mUnlockerBitmap.isRecycled()) {
					canvas.drawBitmap(mUnlockerBitmap, (viewW - mUnlockerBitmap.getWidth()) / 2, (viewH - mUnlockerBitmap.getHeight()) / 2, mPaint);
				}
				break;
			case ANIM_LOADING_DONE_ARC:
				canvas.drawColor(Color.BLACK);
				interval = System.currentTimeMillis() - mStartTime;
				// Over 200 ms a white pie sweeps from 90°, the bottom of the circle since Android
				// angles run clockwise from 3 o'clock, to a full disc.
				t = interval / DURATION_ARC;
				float rotate = 0;
				if (t < 1) {
					t = mInterpolator.getInterpolation(t);
					rotate = 360f * t;
				} else {
					rotate = 360f;
					playAnimation(ANIM_LOADING_DONE_RARROW);
				}
				
				int x = getWidth() / 2;
				int y = getHeight() / 2;
				mPaint.setColor(Color.WHITE);
				mPaint.setStyle(Style.STROKE);
				mPaint.setStrokeWidth(mCircleStrokeWidth);
				mPaint.setXfermode(null);
				canvas.drawCircle(x, y, mOutCircleRadias, mPaint);
				
				mArcRectF.set(viewW / 2 - mOutCircleRadias, viewH / 2 - mOutCircleRadias, 
						viewW / 2 + mOutCircleRadias, viewH / 2 + mOutCircleRadias);
				mPaint.setStyle(Style.FILL);
				mPaint.setColor(Color.WHITE);
				canvas.drawArc(mArcRectF, 90, rotate, true, mPaint);
				
				// Rotating after the circle and arc are drawn turns only the bitmap drawn next.
				canvas.rotate(rotate, x, y);
				
				if (mUnlockerBitmap != null && !mUnlockerBitmap.isRecycled()) {
					canvas.drawBitmap(mUnlockerBitmap, (viewW - mUnlockerBitmap.getWidth()) / 2, (viewH - mUnlockerBitmap.getHeight()) / 2, mPaint);
				}

				mPaint.setXfermode(null);
				break;
			case ANIM_LOADING_DONE_RARROW:
				canvas.drawColor(Color.BLACK);
				interval = System.currentTimeMillis() - mStartTime;
				// AnticipateInterpolator dips below 0 before rising to 1, so scale first grows a
				// little above 1, then shrinks disc and bitmap to nothing over 400 ms.
				t = interval / DURATION_DONE;
				float scale = 0;
				if (t < 1.0f) {
					t = mAnticipateInterpolator.getInterpolation(t);
					scale = 1.0f - t;
				} else {
					scale = 0f;
					playAnimation(ANIM_LOADING_DONE_ZOOM);
				}
				x = getWidth() / 2;
				y = getHeight() / 2;
				mPaint.setColor(Color.WHITE);
				mPaint.setStyle(Style.STROKE);
				mPaint.setStrokeWidth(mCircleStrokeWidth);
				mPaint.setXfermode(null);
				canvas.save();
				canvas.scale(scale, scale, viewW / 2, viewH / 2);
				canvas.drawCircle(x, y, mOutCircleRadias, mPaint);
				
				mArcRectF.set(viewW / 2 - mOutCircleRadias, viewH / 2 - mOutCircleRadias, 
						viewW / 2 + mOutCircleRadias, viewH / 2 + mOutCircleRadias);
				mPaint.setStyle(Style.FILL);
				mPaint.setColor(Color.WHITE);
				canvas.drawArc(mArcRectF, 90f, 360f, true, mPaint);
				if (mUnlockerBitmap != null && !mUnlockerBitmap.isRecycled()) {
					canvas.drawBitmap(mUnlockerBitmap, (viewW - mUnlockerBitmap.getWidth()) / 2, (viewH - mUnlockerBitmap.getHeight()) / 2, mPaint);
				}
				canvas.restore();
				break;
			case ANIM_LOADING_DONE_ZOOM:
				canvas.drawColor(Color.BLACK);
				interval = System.currentTimeMillis() - mStartTime;
				// Over 150 ms a circle grows from the center to half the view height; SRC_OUT
				// against the opaque black fill leaves it transparent, opening a hole to what lies
				// behind.
				t = interval / DURATION_ZOOM;
				
				int radias = viewH / 2;
				if (t < 1) {
					t = mInterpolator.getInterpolation(t);
					radias = (int) (radias * t);
				} else {
					playAnimation(ANIM_OVER);
				}
				mPaint.setColor(Color.WHITE);
				mPaint.setXfermode(mSrcOutXfermode);
				canvas.drawCircle(viewW / 2, viewH / 2, radias, mPaint);
				mPaint.setXfermode(null);
				break;
			case ANIM_OVER:
				// Stops the render loop after this frame and frees the bitmap; exit() is posted so
				// the host callback runs on the UI thread.
				mRunable = false;
				if (mUnlockerBitmap != null) {
					mUnlockerBitmap.recycle();
					mUnlockerBitmap = null;
				}
				post(new Runnable() {
				    @Override
				    public void run() {
				    	exit();
				    }
				});
				break;
			default:
				break;
			}
		}
		
		/**
		 * Draws on an offscreen layer so DST_OUT erases only the ring. A white ring is rotated by
		 * rotate, then a circle of the inner radius shifted left by tranX removes the ring on that
		 * side. With tranX 0 the 48 dp eraser stays inside the stroke's inner edge at 49 dp, so
		 * the ring stays whole. The xfermode is cleared afterwards because mPaint is shared.
		 */
		private void drawLoading(Canvas canvas, float rotate, float tranX, int alpha) {
			int x = getWidth() / 2;
			int y = getHeight() / 2;
			mPaint.setColor(Color.WHITE);
			mPaint.setStyle(Style.STROKE);
			mPaint.setStrokeWidth(mCircleStrokeWidth);
			int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, Canvas.MATRIX_SAVE_FLAG |
            Canvas.CLIP_SAVE_FLAG |
            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
            Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
            Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			canvas.rotate(rotate, x, y);
			mPaint.setXfermode(null);
			mPaint.setAlpha(alpha);
			canvas.drawCircle(x, y, mOutCircleRadias, mPaint);
			
			
			mPaint.setStyle(Style.FILL);
			mPaint.setColor(Color.BLACK);
			mPaint.setXfermode(mDstOutXfermode);
			canvas.drawCircle(x - tranX, y, mInCircleRadias, mPaint);
			canvas.restoreToCount(sc);
			mPaint.setXfermode(null);
		}
		
		/**
		 * Decodes bounds only first, then decodes again with the sample size BitmapManager
		 * computes for the view's current size.
		 */
		private Bitmap loadBitmap(int resId) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), resId, options);
			options.inSampleSize = BitmapManager.calculateInSampleSize(options, getWidth(), getHeight());
			
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeResource(getResources(), resId, options);
		}
		
		/**
		 * Each new surface starts a fresh render thread.
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mRunable = true;
			mThread = new Thread(this);
			mThread.start();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		/**
		 * Clears the flag and waits for the render thread, so no frame is drawn after the surface
		 * is gone.
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mRunable = false;
			try {
				mThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Loops until mRunable is false; when lockCanvas returns null the pass draws nothing. Each
		 * frame is cleared to transparent before draw, so earlier frames don't show through.
		 */
		@Override
		public void run() {
			while (mRunable) {
				Canvas canvas = mHolder.lockCanvas(null);
				if (canvas != null) {
					canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					draw(canvas);
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
	
}
