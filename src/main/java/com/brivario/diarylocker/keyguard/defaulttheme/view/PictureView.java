/*
 * Draws one picture over the view's area in one of six states held in mState, and keeps redrawing
 * every frame while a state animates. setRect derives two frames from the bitmap's height-to-width
 * ratio: mMaxDstRectF fills the view along one axis and overflows the other, and mMinDstRectF
 * shows the whole picture. Gesture callbacks change state through setState. The zoom states
 * interpolate between the two frames, and the translate state pans the cover frame sideways,
 * steered by accelerometer x readings collected between onResume and onPause. setGaussBgAlpha
 * layers a blurred copy and a dark tint on top.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.brivario.diarylocker.keyguard.defaulttheme.Global;

import java.util.Calendar;
import java.util.Random;

public class PictureView extends ViewGroup implements ILockView,SensorEventListener {
	/**
	 * State codes for mState, from which dispatchDraw picks the draw routine; only the zoom,
	 * translate and running fling states keep calling invalidate.
	 */
	public static final int STATE_NORMAL_MIN = 0;
	public static final int STATE_NORMAL_MAX = 1;
	public static final int STATE_TRANSLATE = 2;
	public static final int STATE_ZOOM_IN = 3;
	public static final int STATE_ZOOM_OUT = 4;
	public static final int STATE_FLING_TO_DELETE = 5;
	
	/**
	 * Speed floors in pixels per frame used when the device is tilted past 5 m/s² on the x axis.
	 */
	private static final float MAX_SPEED_TRANSLATE_SPEED = 6f;
	private static final float MIN_SPEED_TRANSLATE_SPEED = -6f;
	/**
	 * Static and rewritten by every onLayout, so all instances share the bounds from the latest
	 * layout; drawTranslate uses them as a minimum speed magnitude, not as a cap.
	 */
	private static float MIN_TRANSLATE_SPEED = -1.5f;
	private static float MAX_TRANSLATE_SPEED = 1.5f;
	private static final float PERMINUTE_FPS = 24.0f * 100.0f;
	private static final long DURATION_FLING_TO_DELETE = 350;

	private static final int DRAW_ORIENTATION_HORZONTAL = 0;
	private static final int DRAW_ORIENTATION_VERTICAL = 1;

	private static final int ZOOM_ANIMATION_INTERVAL = 550;
	private Bitmap mBackgroundBitmap;
	private Bitmap mBgGaussBitmap;
	private RectF mMinDstRectF;

	private RectF mMaxDstRectF;
	private RectF mAnimationRectF;
	/**
	 * Bitmap height over width, set by setRect; it stays 0 until both a bitmap and a non-zero view
	 * size are known.
	 */
	private float mBitmapRate;
	private int mWidth;
	private int mHeight;
	private int mState = STATE_NORMAL_MAX;
	private int mDrawOrientation = DRAW_ORIENTATION_HORZONTAL;
	private Interpolator mInterpolator;
	private long mStartZoomTime;
	private long mBeginDelTime;
	private Paint mPaint;
	private int mWidthPixels = 720;
	private int mHeightPixels = 1280;

	private PaintFlagsDrawFilter mDrawFilter;

	private long lasttimestamp = 0;
	/**
	 * Pixels added to both horizontal edges of mMaxDstRectF on each translate frame; a negative
	 * value moves the picture left.
	 */
	private float mTranslateSpeedX;
	private float mTranslateSpeedY;
	private Random mRandom;

	Calendar mCalendar;
	/**
	 * 除了轴三个方向的加速度先。0->x,1->y,2->z
	 */
	private int mX, mY, mZ;
	/**
	 * Pan direction in the horizontal orientation: 0 moves the picture left with a negative speed,
	 * 1 moves it right.
	 */
	private int mTransleteDirectory = 0;
	private SensorManager sensorManager;

	public PictureView(Context context) {
		super(context);
		init(context);
	}

	public PictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PictureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Creates the shared rectangles and the paint once; the overshoot interpolator drives both
	 * zoom animations, and the sensor service is only looked up here, with registration left to
	 * onResume.
	 */
	private void init(Context context) {
		mMaxDstRectF = new RectF();
		mMinDstRectF = new RectF();
		mAnimationRectF = new RectF();
		mRandom = new Random();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mInterpolator = new OvershootInterpolator();
		setWillNotCacheDrawing(false);

		mWidthPixels = Global.sScreenWidth;
		mHeightPixels = Global.sDisplayHeight;
		mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		//初始化传感器 因为使用加速度所以是TYPE_ACCELEROMETER

		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// Frames are rebuilt only when the size changes, but the speed bounds below are recomputed
		// on every layout from the current mBitmapRate.
		if (mWidth != width || mHeight != height) {
			mWidth = width;
			mHeight = height;
			setRect();
		}

		//设置速度边界
		if (mBitmapRate > 1.3) {
			// Example: mBitmapRate 1.0 takes the lower branch and gives bounds of -1.7 and 1.7;
			// 2.0 takes this branch and gives -2.2 and 2.2; before any bitmap the rate is 0,
			// giving -0.7 and 0.7.
			MIN_TRANSLATE_SPEED = -1 - (mBitmapRate - 0.8f);
			MAX_TRANSLATE_SPEED = (mBitmapRate - 0.8f) + 1;
		} else {
			MIN_TRANSLATE_SPEED = -1 - (mBitmapRate - 0.3f);
			MAX_TRANSLATE_SPEED = (mBitmapRate - 0.3f) + 1;
		}
	}

	/**
	 * Alpha from 0 to 255 for the blur layer and the tint; out-of-range values are clamped when
	 * drawn, and 0 skips both layers.
	 */
	int mGaussBgAlpha = 0;
	public void setGaussBgAlpha(int alpha){
		mGaussBgAlpha = alpha;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The picture is drawn after the children, so it covers them.
		super.dispatchDraw(canvas);
		canvas.setDrawFilter(mDrawFilter);

		if(mGaussBgAlpha<0){
			mGaussBgAlpha =0;
		}

		if(mGaussBgAlpha>255){
			mGaussBgAlpha = 255;
		}

		// Nothing is drawn without a live bitmap, which is also how a finished fling leaves the
		// view blank.
		if (null != mBackgroundBitmap) {
			if (!mBackgroundBitmap.isRecycled()) {
				// The fling and the blur layer change mPaint's alpha, so each frame starts opaque
				// again.
				mPaint.setAlpha(255);
				switch (mState) {
				case STATE_NORMAL_MIN:
					drawNormalMin(canvas);
					break;
				case STATE_NORMAL_MAX:
					drawNormalMax(canvas);
					break;
				case STATE_TRANSLATE:
					drawTranslate(canvas);
					break;
				case STATE_ZOOM_IN:
					drawZoomIn(canvas);
					break;
				case STATE_ZOOM_OUT:
					drawZoomOut(canvas);
					break;
				case STATE_FLING_TO_DELETE:
					drawFlingToDelete(canvas);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Grows from the fitted mMinDstRectF to the cover mMaxDstRectF, always starting at the fitted
	 * frame whatever frame a zoom-in had reached.
	 */
	private void drawZoomOut(Canvas canvas) {
		long time = System.currentTimeMillis();
		// The 0.1 keeps the first rate above zero; 275 ms after the start the rate is about 0.5.
		// The overshoot curve passes 1 before settling, so the frame briefly grows past the cover
		// frame.
		float rate = ((float) (time - mStartZoomTime) + 0.1f) / ZOOM_ANIMATION_INTERVAL;
		if (rate <= 1.0f) {
			rate = mInterpolator.getInterpolation(rate);
			mAnimationRectF.left = mMinDstRectF.left + (mMaxDstRectF.left - mMinDstRectF.left) * rate;
			mAnimationRectF.right = mMinDstRectF.right + (mMaxDstRectF.right - mMinDstRectF.right) * rate;
			mAnimationRectF.top = mMinDstRectF.top + (mMaxDstRectF.top - mMinDstRectF.top) * rate;
			mAnimationRectF.bottom = mMinDstRectF.bottom + (mMaxDstRectF.bottom - mMinDstRectF.bottom) * rate;
		} else {
			// Once 550 ms have passed, the frame snaps to the cover frame and panning begins; the
			// invalidate below keeps frames coming.
			mAnimationRectF.left = mMaxDstRectF.left;
			mAnimationRectF.right = mMaxDstRectF.right;
			mAnimationRectF.top = mMaxDstRectF.top;
			mAnimationRectF.bottom = mMaxDstRectF.bottom;
			mState = STATE_TRANSLATE;
		}

		canvas.drawBitmap(mBackgroundBitmap, null, mAnimationRectF, null);
		drawGaussBg(canvas,mAnimationRectF,mPaint);
		invalidate();
	}

	/**
	 * Shrinks from the cover frame's current position, which may be mid-pan, to the fitted frame
	 * with the same timing, ending in STATE_NORMAL_MIN.
	 */
	private void drawZoomIn(Canvas canvas) {
		long time = System.currentTimeMillis();
		float rate = ((float) (time - mStartZoomTime) + 0.1f) / ZOOM_ANIMATION_INTERVAL;
		if (rate <= 1.0f) {
			rate = mInterpolator.getInterpolation(rate);
			mAnimationRectF.left = mMaxDstRectF.left - (mMaxDstRectF.left - mMinDstRectF.left) * rate;
			mAnimationRectF.right = mMaxDstRectF.right - (mMaxDstRectF.right - mMinDstRectF.right) * rate;
			mAnimationRectF.top = mMaxDstRectF.top - (mMaxDstRectF.top - mMinDstRectF.top) * rate;
			mAnimationRectF.bottom = mMaxDstRectF.bottom - (mMaxDstRectF.bottom - mMinDstRectF.bottom) * rate;
			// ---------为了保证图片能一屏显示，需要重新调整------------
			if (mDrawOrientation == DRAW_ORIENTATION_HORZONTAL) {
				// When the overshoot pulls the frame narrower than the fitted one, both sides move
				// in by the smaller edge overshoot and the top and bottom are rebuilt from the
				// width times mBitmapRate, so the picture stays centred and keeps its aspect
				// ratio.
				if (mAnimationRectF.right < mMinDstRectF.right) {
					float offset_right = mMinDstRectF.right - mAnimationRectF.right;
					float offset_left = mMinDstRectF.left - mAnimationRectF.left;
					float offset = Math.min(Math.abs(offset_right), Math.abs(offset_left));
					mAnimationRectF.right = mMinDstRectF.right - offset;
					mAnimationRectF.left = mMinDstRectF.left + offset;
					mAnimationRectF.top = (mHeight - (mAnimationRectF.right - mAnimationRectF.left) * mBitmapRate) / 2.0f;
					mAnimationRectF.bottom = (mHeight + (mAnimationRectF.right - mAnimationRectF.left) * mBitmapRate) / 2.0f;
				}
			} else {
				// Same correction for tall pictures, working from the height and dividing by
				// mBitmapRate.
				if (mAnimationRectF.bottom < mMinDstRectF.bottom) {
					float offset_top = mMinDstRectF.top - mAnimationRectF.top;
					float offset_bottom = mMinDstRectF.bottom - mAnimationRectF.bottom;
					float offset = Math.min(Math.abs(offset_top), Math.abs(offset_bottom));
					mAnimationRectF.top = mMinDstRectF.top + offset;
					mAnimationRectF.bottom = mMinDstRectF.bottom - offset;
					mAnimationRectF.left = (mWidth - (mAnimationRectF.bottom - mAnimationRectF.top) / mBitmapRate) / 2.0f;
					mAnimationRectF.right = (mWidth + (mAnimationRectF.bottom - mAnimationRectF.top) / mBitmapRate) / 2.0f;
				}
			}
		} else {
			mAnimationRectF.left = mMinDstRectF.left;
			mAnimationRectF.right = mMinDstRectF.right;
			mAnimationRectF.top = mMinDstRectF.top;
			mAnimationRectF.bottom = mMinDstRectF.bottom;
			mState = STATE_NORMAL_MIN;
		}

		canvas.drawBitmap(mBackgroundBitmap, null, mAnimationRectF, null);
		drawGaussBg(canvas,mAnimationRectF,mPaint);
		invalidate();
	}

	/**
	 * Only the horizontal orientation picks a speed; in the vertical one mTranslateSpeedX keeps
	 * its last value, which is 0 after setPicture.
	 */
	private void drawTranslate(Canvas canvas) {
		if (mDrawOrientation == DRAW_ORIENTATION_HORZONTAL) {
			//如果当前摇动，左右控制转换图片运动方向
			if (mSenseX < -5) {
				// A tilt beyond 5 m/s² overrides the direction: negative readings pan right,
				// positive readings pan left.
				mTransleteDirectory = 1;
			} else if (mSenseX > 5) {
				mTransleteDirectory = 0;
			}
			if (mTransleteDirectory == 0) {
				// The 4-pixel margin lets a leftward pan continue until the right edge is within 4
				// px of the view's right side.
				if (mMaxDstRectF.right > mWidth + 4.0f) {
					mTransleteDirectory = 0;
					// Speed is the overflow width spread over 2400 steps and divided by the ratio;
					// e.g. height 1280, width 720 and rate 0.5 give (2560 - 720) / 2400 / 0.5 ≈
					// -1.53 px per frame.
					mTranslateSpeedX = ((float) (-(mHeight / mBitmapRate - mWidth))) / (PERMINUTE_FPS) / mBitmapRate;
					if (mSenseX > 5) {
						// Math.min on negative speeds keeps the faster one, so the bounds only
						// raise the magnitude; a tilt raises it to at least 6.
						mTranslateSpeedX = Math.min(mTranslateSpeedX, MIN_SPEED_TRANSLATE_SPEED);
					} else {
						mTranslateSpeedX = Math.min(mTranslateSpeedX, MIN_TRANSLATE_SPEED);
					}

				} else {//不居中大致不居中
					if (mSenseX > 5) {//如果撞墙了
						// At the edge while still tilted toward it, the picture holds still
						// instead of turning back.
						mTranslateSpeedX = 0;
					} else {
						// Otherwise the direction flips and the speed turns positive, with the
						// normal floor.
						mTransleteDirectory = 1;
						mTranslateSpeedX = ((float) (mHeight / mBitmapRate - mWidth)) / (PERMINUTE_FPS) / mBitmapRate;
						mTranslateSpeedX = Math.max(mTranslateSpeedX, MAX_TRANSLATE_SPEED);

					}

				}
			} else {
				// Mirror of the leftward case: a rightward pan continues until the left edge is
				// within 4 px of 0.
				if (mMaxDstRectF.left < -4.0f) {
					mTransleteDirectory = 1;
					mTranslateSpeedX = ((float) (mHeight / mBitmapRate - mWidth)) / (PERMINUTE_FPS) / mBitmapRate;
					if (mSenseX < -5) {
						mTranslateSpeedX = Math.max(mTranslateSpeedX, MAX_SPEED_TRANSLATE_SPEED);
					} else {
						mTranslateSpeedX = Math.max(mTranslateSpeedX, MAX_TRANSLATE_SPEED);
					}

				} else {//不居中大致控中
					if (mSenseX < -5) {//如果撞墙了
						mTranslateSpeedX = 0;
					} else {
						mTransleteDirectory = 0;
						mTranslateSpeedX = ((float) (-(mHeight / mBitmapRate - mWidth))) / (PERMINUTE_FPS) / mBitmapRate;
						mTranslateSpeedX = Math.min(mTranslateSpeedX, MIN_TRANSLATE_SPEED);
					}

				}
			}
		}
		// -----------计算新位置-----------------
		mMaxDstRectF.left += mTranslateSpeedX;
		// Only the horizontal edges move, and each frame adds one step, so the speed in pixels per
		// second follows the frame rate.
		mMaxDstRectF.right += mTranslateSpeedX;
		canvas.drawBitmap(mBackgroundBitmap, null, mMaxDstRectF, null);
		drawGaussBg(canvas,mMaxDstRectF,mPaint);
		invalidate();
	}

	/**
	 * The still states draw without invalidating, so they repaint only when something else
	 * requests it.
	 */
	private void drawNormalMin(Canvas canvas) {
		canvas.drawBitmap(mBackgroundBitmap, null, mMinDstRectF, null);
		drawGaussBg(canvas,mMinDstRectF,mPaint);
	}

	private void drawNormalMax(Canvas canvas) {
		canvas.drawBitmap(mBackgroundBitmap, null, mMaxDstRectF, null);
		drawGaussBg(canvas,mMaxDstRectF,mPaint);
	}


	/**
	 * Draws the blurred bitmap into the same frame as the picture, then tints the whole canvas
	 * black at half that alpha.
	 */
	private void drawGaussBg(Canvas canvas,RectF recF,Paint paint){

		if(mGaussBgAlpha<0){
			mGaussBgAlpha =0;
		}

		if(mGaussBgAlpha>255){
			mGaussBgAlpha = 255;
		}

		if (mGaussBgAlpha != 0) {
			if (null != mBgGaussBitmap) {
				if (!mBgGaussBitmap.isRecycled()) {
					canvas.save();
					paint.setAlpha(mGaussBgAlpha);
					canvas.drawBitmap(mBgGaussBitmap, null, recF, paint);
					canvas.restore();
				}
			}

		}

		if (mGaussBgAlpha != 0) {
			// Example: alpha 200 gives 100 << 24, a color with alpha 100 and zero red, green and
			// blue.
			int rgb = (int) (mGaussBgAlpha * 0.5f) << 24;
			canvas.drawColor(rgb);
		}
	}

	/**
	 * Recycles the previous bitmaps, so references obtained from getPicture become unusable. A
	 * null bg throws at getWidth. isAsync posts the whole swap to the UI thread for callers off it.
	 */
	public void setPicture(final Bitmap bg, final Bitmap gaussBitmap, boolean isAsync) {
		// Off the UI thread the swap is posted, so no frame draws a bitmap while it is recycled.
		if (isAsync) {
			post(new Runnable() {
				@Override
				public void run() {
					setPicture(bg, gaussBitmap, false);
				}
			});
			return;
		}
		if (null != mBackgroundBitmap) {
			if (!mBackgroundBitmap.isRecycled()) {
				mBackgroundBitmap.recycle();
			}
		}

		if (null != mBgGaussBitmap) {
			if (!mBgGaussBitmap.isRecycled()) {
				mBgGaussBitmap.recycle();
			}
		}

		mBackgroundBitmap = bg;
		mBgGaussBitmap = gaussBitmap;

		// The 720 test is on the bitmap's pixel width, not the view's; setState applies the same
		// test on entering STATE_TRANSLATE.
		if (mBackgroundBitmap.getWidth() <= 720) {
			mState = STATE_NORMAL_MAX;
		}else{
			mState = STATE_TRANSLATE;
		}
		// A new picture starts still; a horizontal one picks its speed on its first frame.
		mTranslateSpeedX = 0;
		setRect();
		invalidate();
	}

	public Bitmap getPicture() {
		return mBackgroundBitmap;
	}

	/**
	 * Does nothing until a bitmap and a non-zero size are both known; setPicture and onLayout each
	 * call it, so whichever runs last builds the frames. Each call picks the anchored end at
	 * random again.
	 */
	private void setRect() {
		if (mBackgroundBitmap != null && mWidth != 0 && mHeight != 0) {
			mBitmapRate = ((float) mBackgroundBitmap.getHeight() + 0.1f) / mBackgroundBitmap.getWidth();
			// Pictures taller than the screen area below the status bar count as vertical; e.g. a
			// 1080×1920 bitmap has a rate of about 1.778, above 1230.1 / 720 ≈ 1.708 for a
			// 720×1280 screen with a 50-pixel bar.
			if (mBitmapRate > ((float) Global.sScreenHeight - Global.getStatusBarHeight(getContext())+ 0.1f) / Global.sScreenWidth) {
				mDrawOrientation = DRAW_ORIENTATION_VERTICAL;
				// nextInt(10) is even in five of its ten values, so the two anchors are equally
				// likely: the even case pins the top edge, the odd case the bottom edge.
				if (mRandom.nextInt(10) % 2 == 0) {
					// 视图纵向显示，图片纵向显示
					mMaxDstRectF.left = 0;
					mMaxDstRectF.top = 0;
					mMaxDstRectF.right = mWidth;
					mMaxDstRectF.bottom = mWidth * mBitmapRate;
				} else {
					mMaxDstRectF.left = 0;
					mMaxDstRectF.top = mHeight - mWidth * mBitmapRate;
					mMaxDstRectF.right = mWidth;
					mMaxDstRectF.bottom = mHeight;
				}
				// The fitted frame spans the full height and is centred horizontally, with width
				// mHeight / mBitmapRate.
				mMinDstRectF.left = (mWidth - mHeight / mBitmapRate) / 2.0f;
				mMinDstRectF.right = (mWidth + mHeight / mBitmapRate) / 2.0f;
				mMinDstRectF.top = 0;
				mMinDstRectF.bottom = mHeight;
			} else {
				mDrawOrientation = DRAW_ORIENTATION_HORZONTAL;
				// Even pins the left edge, odd the right edge.
				if (mRandom.nextInt(10) % 2 == 0) {
					// 视图纵向显示，图片横向显示
					mMaxDstRectF.left = 0;
					mMaxDstRectF.top = 0;
					mMaxDstRectF.right = (mHeight + 0.1f) / mBitmapRate;
					mMaxDstRectF.bottom = mHeight;
				} else {
					// The left edge sits at minus the overflow, so the right edge lands exactly on
					// mWidth.
					mMaxDstRectF.left = -((mHeight + 0.1f) / mBitmapRate - mWidth);
					mMaxDstRectF.top = 0;
					mMaxDstRectF.right = mWidth;
					mMaxDstRectF.bottom = mHeight;
				}
				mMinDstRectF.left = 0;
				mMinDstRectF.right = mWidth;
				// The fitted frame spans the full width and is centred vertically, with height
				// mWidth × mBitmapRate.
				mMinDstRectF.top = (mHeight - mWidth * mBitmapRate) / 2.0f;
				mMinDstRectF.bottom = (mHeight + mWidth * mBitmapRate) / 2.0f;
			}
		}
	}

	@Override
	public void onResume() {
		 //注册重力加速度的管理
				Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				// Accelerometer readings reach drawTranslate only between this registration and
				// the unregister in onPause.
				sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
				mGaussBgAlpha = 0;
				invalidate();
	}

	@Override
	public void onStart(Bundle args) {
	}

	@Override
	public void onPause() {
		sensorManager.unregisterListener(this);
		mGaussBgAlpha = 0;
	}

	@Override
	public void onStop() {
	}

	/**
	 * Recycles both bitmaps and stops sensor updates; dispatchDraw skips null or recycled bitmaps,
	 * so the view draws nothing afterwards.
	 */
	@Override
	public void onDestroy() {
		if (null != mBackgroundBitmap) {
			if (!mBackgroundBitmap.isRecycled()) {
				mBackgroundBitmap.recycle();
				mBackgroundBitmap = null;
			}
		}

		if (null != mBgGaussBitmap) {
			if (!mBgGaussBitmap.isRecycled()) {
				mBgGaussBitmap.recycle();
				mBgGaussBitmap = null;
			}
		}
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onMonitor(Bundle args) {
	}

	/**
	 * A long press zooms to the fitted frame only from the cover states.
	 */
	public void onLongClickDown(float x, float y) {
		if (mState == STATE_NORMAL_MAX || mState == STATE_TRANSLATE) {
			setState(STATE_ZOOM_IN);
		}
	}

	public void onLongClickUp(float x, float y) {
		if (mState == STATE_NORMAL_MIN) {
			setState(STATE_ZOOM_OUT);
		}

	}

	/**
	 * Stamps the start time that the zoom and fling animations measure from, and turns a translate
	 * request into STATE_NORMAL_MAX for bitmaps 720 pixels wide or less.
	 */
	public void setState(int state) {
		mState = state;
		if (mState == STATE_ZOOM_IN || mState == STATE_ZOOM_OUT) {
			mStartZoomTime = System.currentTimeMillis();
		} else if (mState == STATE_FLING_TO_DELETE) {
			mBeginDelTime = System.currentTimeMillis();
		} else if (mState == STATE_TRANSLATE) {
			if (mBackgroundBitmap != null && mBackgroundBitmap.getWidth() <= 720) {
				mState = STATE_NORMAL_MAX;
			}
		}
		invalidate();
	}

	/**
	 * Lifting the finger during a zoom-in or while zoomed reverses to the cover frame, and a still
	 * cover frame starts panning.
	 */
	public void onMotionEventUp() {
		if (mState == STATE_ZOOM_IN || mState == STATE_NORMAL_MIN) {
			setState(STATE_ZOOM_OUT);
		} else if (mState == STATE_NORMAL_MAX) {
			setState(STATE_TRANSLATE);
		}
	}

	/**
	 * Panning pauses while the pager scrolls, with the frame kept where it stopped.
	 */
	public void onScrollStart() {
		if (mState == STATE_TRANSLATE) {
			setState(STATE_NORMAL_MAX);
		}
	}

	/**
	 * After a scroll only the current page resumes panning; other pages stay still.
	 */
	public void onScrollFinish(boolean isCurrent) {
		if (isCurrent) {
			if (mState == STATE_NORMAL_MAX) {
				setState(STATE_TRANSLATE);
			}
		} else {
			if (mState == STATE_TRANSLATE) {
				setState(STATE_NORMAL_MAX);
			}
		}
	}

	/**
	 * Over 350 ms, slides the fitted frame toward a horizontally centred spot 30% of its height
	 * above the top while fading it; halfway through, the alpha is 127.
	 */
	private void drawFlingToDelete(Canvas canvas) {
		long time = System.currentTimeMillis();
		float rate = ((float) (time - mBeginDelTime) + 0.1f) / DURATION_FLING_TO_DELETE;
		if (rate > 1.0f) {
			// When finished, the bitmap reference is dropped without recycling and no further
			// invalidate is requested, so the view stays blank until setPicture.
			mBackgroundBitmap = null;
			mState = STATE_NORMAL_MAX;
			mPaint.setAlpha(255);
		} else {
			float distanceX = (mWidth - mMinDstRectF.width()) * 0.5f;
			float distanceY = -mMinDstRectF.height() * 0.3f;

			mAnimationRectF.left = mMinDstRectF.left + (distanceX - mMinDstRectF.left) * rate;
			mAnimationRectF.right = mAnimationRectF.left + mMinDstRectF.width();
			mAnimationRectF.top = mMinDstRectF.top + (distanceY - mMinDstRectF.top) * rate;
			mAnimationRectF.bottom = mAnimationRectF.top + mMinDstRectF.height();

			int alpha = (int) (255.0f * (1 - rate));
			mPaint.setAlpha(alpha);

			canvas.drawBitmap(mBackgroundBitmap, null, mAnimationRectF, mPaint);
			invalidate();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		//重力感应更新后，会调用这个函数

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {


			// values[0] is the x-axis acceleration in m/s², compared with ±5 in drawTranslate.
			mSenseX = event.values[0];//x轴线性加速度，向左为正

		}
	}

	private float mSenseX =0.0f;
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Returns the strictly largest of the three values, or 0 when none beats both others; (3, 3,
	 * 1) gives 0, while (-1, -2, -3) gives -1.
	 */
	public int getMaxValue(int x, int y, int z) {
		int max = 0;
		if (x > y && x > z)
			max = x;
		else if (y > x && y > z)
			max = y;
		else if (z > x && z > y)
			max = z;
		return max;
	}

}
