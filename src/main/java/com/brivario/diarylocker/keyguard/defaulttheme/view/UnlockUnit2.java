/*
 * A touchable icon on a lock screen: the constructor places it on a circle around a panel's
 * centre, and onTouch turns touch events into states. onDraw then moves and scales the icon and
 * its ring for the current state, working out progress from the wall clock on each call. The
 * caller keeps mTouchRectF up to date through setTouchRectF. When the touch rect comes within
 * reach, the icon is pulled onto it; when the touch is released there, the unit passes its tag to
 * mUnlockInterface. setMoney controls an optional amount label drawn below the icon.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.keyguard.defaulttheme.LockConfig;

/**
 * 解锁单元包含了UI和动画
 */
class UnlockUnit2 extends IUnlockUnit
{
	/**
	 * Ring radius, equal to the icon radius mRadiusS, so the ring outlines the icon at scale 1.
	 */
	static final float RADIUS_OUTER = Global.dip2px(28);
	static final long ANIMATION_TIME = 700;
	/**
	 * Length in milliseconds of the STATE_TOUCH_UP fade, used as a float divisor.
	 */
	public static final float ANIMATION_DURATION = 180.0f;

	public static final int STATE_NORMAL = -1;
	public static final int STATE_TOUCH_DOWN = 0;
	public static final int STATE_TOUCH_ING = 1;
	public static final int STATE_TOUCH_UP = 3;
	public static final int STATE_GONE = 5;
	public static final int STATE_VISIBLE = 6;
	
	public int mState = STATE_NORMAL;
	private long mAnimationStartTime;
	private long mAnimationStartTimeGone;
	private long mAnimationStartTimeVisible;
	private boolean mUnlockable = false;
	private Bitmap mBitmap;
	private Bitmap mUnlockBitmap;
	/**
	 * Drives the ring alpha for the first 40% of the press animation, 280 ms out of 700.
	 */
	private Interpolator mOutInterpolator = new ShakeBounceInterpolator(1);
	/**
	 * A half cycle rises and falls back to 0, so the icon grows to 1.05 at mid-animation and
	 * returns to 1.
	 */
	private Interpolator mScaleInterpolator = new CycleInterpolator(0.5f);
	private Interpolator mInInterpolator = new DecelerateInterpolator();
	private Interpolator mDownInterpolator = new BounceInterpolator();


	private Matrix mMatrix = new Matrix();
	private float mAngle ;
	private float mScale = 1;	//星球图片缩放到星球直径的比例

	private int mAlpha = 255;

	private int mStandAlpha = 0;


	private Paint mPaint = new Paint();
	private RectF mRectF;
	private RectF mTouchRectF = new RectF();

	private RectF mCenterRectF = new RectF();

	private int mRadiusS;	//星球的半径

	//星球的坐标
	private Point mPoint = new Point();

	private String mText = "0.0";
	private String mPlusText = "+";
	private Rect  mTextRect = new Rect();
	private boolean mShowText = false;

	boolean mOnTouch = false;

	/**
	 * Squared multiplier for the attraction zone: a touch counts as inside when its squared
	 * distance is below 5*mRadiusS², for example below 15680 px² (about 125 px) when mRadiusS is
	 * 56.
	 */
	int mFator = 5;

	/**
	 * Snapshot of mRectF when an animation starts; the animations work from this start rect
	 * because mRectF is overwritten on every frame.
	 */
	private RectF mTempRectF ;
	Context mContext;

	private String mTag;

	public static final int SHARE_WEIZHI = 7;
	float mShowRadiusOuter;
	float mStandRadiusOuter;

	public UnlockUnit2(Context context, Bitmap bitmap, Bitmap unlockBitmap, RectF rectFPanel, int angle,String tag) {
		mContext = context;
		mTag = tag;
		mBitmap = bitmap;
		mUnlockBitmap = unlockBitmap;

		mAngle = angle;

		mRadiusS = Global.dip2px(28);
		float mRadius;	//星球所在的圆的半径
		if (Global.sScreenWidth >= 720 && Global.sScale < 2)
		{
			mRadius = Global.dip2px(150);
		}else if(Global.sScreenWidth == 600 && Global.sScale == 1){
			mRadius = Global.dip2px(170);
		}
		else
		{
			mRadius = Global.dip2px(120);
		}
		mTouchRectF.set(rectFPanel);
		mCenterRectF.set(rectFPanel);

		// The angle is measured clockwise from straight up. sin gives the x offset and cos the y
		// offset, and y is subtracted because screen y grows downward. Angle 0 puts the icon
		// directly above the centre; angle 90 puts it mRadius to the right.
		int offX = (int) (Math.sin(angle / 180d * Math.PI) * mRadius);
		int offY = (int) (Math.cos(angle / 180d * Math.PI) * mRadius);

		mPoint.set((int)rectFPanel.centerX() + offX, (int)(rectFPanel.centerY() - offY));

		//最初的矩形
		mRectF = new RectF(mPoint.x - mRadiusS, mPoint.y - mRadiusS,
				mPoint.x + mRadiusS, mPoint.y + mRadiusS);

		// Ratio of bitmap width to icon diameter, used by the matrix paths; for example 0.5 for a
		// 224 px bitmap and a 56 px radius.
		mScale = mRadiusS * 2f / mBitmap.getWidth();

		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		// mRadiusW is declared below, but Java runs field initializers before the constructor
		// body, so it is already set here.
		mPaint.setStrokeWidth(mRadiusW);
	}

	float mRadiusW = Global.dip2px(1.0f);

	@Override
	public void onTouch(MotionEvent event){
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			{
				mOnTouch = true;
				// Copies the current rect by value, because mRectF itself is mutated while frames
				// are drawn.
				mTempRectF = new RectF(mRectF);
				mState = STATE_TOUCH_DOWN;
				mAnimationStartTime = System.currentTimeMillis();
			}
			break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			{
				mOnTouch = false;
				float x =  mTouchRectF.centerX() - mPoint.x;
				float y = mTouchRectF.centerY() - mPoint.y;
				float r = x*x +  y*y;
				// Notifies on release when the touch lies within the zone, or when the icon is
				// still attached to the finger in STATE_GONE.
				if (r < mFator*mRadiusS*mRadiusS || mState == STATE_GONE) {
					if (!mUnlockable && LockConfig.sLockerSettingBean.ismIsquake())
					{
					}
					if(mTag.equals("share")){
						mState = SHARE_WEIZHI;
					}
					//如果手指移动到中央区域 通知解锁
					if (mUnlockInterface != null)
					{
						mUnlockInterface.onHandleUnlock(mTag);
					}
				}
				//反弹到初始位置 当中央区域的position和初始位置是一样的时候
				if (Math.round(mTouchRectF.centerX()) == Math.round(mCenterRectF.centerX()) &&
						Math.round(mTouchRectF.centerY()) == Math.round(mCenterRectF.centerY())) {
					rebound();
				}
			}
			break;
			case MotionEvent.ACTION_MOVE:
			{
				float x =  mTouchRectF.centerX() - mPoint.x;
				float y = mTouchRectF.centerY() - mPoint.y;
				float r = x*x +  y*y;
				if (mOnTouch && r < mFator*mRadiusS*mRadiusS)
				{
					// A zero start time marks that attraction has not started yet, so repeated
					// moves inside the zone do not restart it; enableAttract clears it to allow a
					// fresh start.
					if (mAnimationStartTimeGone == 0)
					{
						mTempRectF = new RectF(mRectF);
						mAnimationStartTimeGone = System.currentTimeMillis();
						mState = STATE_GONE;
						mUnlockable = true;
						if (LockConfig.sLockerSettingBean.ismIsquake())
						{
							Global.getvibrator(mContext);
						}
					
					}
				}else
				{
					// Leaving the zone clears the start time, so re-entering starts the attraction
					// again.
					mAnimationStartTimeGone = 0;
					mUnlockable = false;
				}
				// Sends the icon home once the finger leaves the zone while the icon is attached
				// to it.
				if (mOnTouch && r > mFator*mRadiusS*mRadiusS &&
						mState == STATE_GONE)
				{
					//显示
					mTempRectF = new RectF(mRectF);
					mAnimationStartTimeVisible = System.currentTimeMillis();
					mState = STATE_VISIBLE;
				}
			}
			break;
			default:
				break;
		}
	}
	

	public boolean unlockable()
	{
		return mUnlockable;
	}

	@Override
	public void reset()	{
		// -1 is STATE_NORMAL.
		mState = -1;
		mUnlockable = false;
	}

	/**
	 * 还原动画
	 */
	@Override
	public void rebound()
	{
		// Applies only during the press states; other states are left alone.
		if(mState == STATE_TOUCH_DOWN || mState == STATE_TOUCH_ING)
		{
			mTempRectF = new RectF(mRectF);
			mState = STATE_TOUCH_UP;
			mAnimationStartTime = System.currentTimeMillis();
			// Stores the current ring alpha so the release fade starts from that value and not
			// from full opacity.
			mStandAlpha = mAlpha;
		}
	}

	public int getState()
	{
		return mState;
	}

	@Override
	public void reject()
	{
	
			// Starts the same return animation as leaving the zone during ACTION_MOVE.
			if(mState == STATE_GONE)//手指在没有解锁的时候滑出了边界
			{
				mUnlockable = false;
				mTempRectF = new RectF(mRectF);
				mAnimationStartTimeVisible = System.currentTimeMillis();
				mState = STATE_VISIBLE;
			}
		
	}

	@Override
	public void enableAttract()
	{
		mAnimationStartTimeGone = 0;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		mPaint.setAlpha(255);
		switch (mState) {
			case STATE_NORMAL:
				canvas.drawBitmap(mBitmap, null, mRectF, mPaint);
				drawText(canvas);
				break;
			case STATE_TOUCH_DOWN:
				{
					float s1 = 1f;
					float eject = 1f;
					long curTime = System.currentTimeMillis();
					// Normalised over 280 ms. Until t reaches 1, the ring alpha follows
					// mOutInterpolator and the icon scale follows the half-cycle bump; after that
					// both stay at 1.
					float t = (curTime - mAnimationStartTime + 0.1f) / (ANIMATION_TIME * 0.4f);
					if(t < 1)
					{
						eject = mOutInterpolator.getInterpolation(t);
						s1 = 1f + 0.05f * mScaleInterpolator.getInterpolation(t);
					}
					
					float t2 = (curTime - mAnimationStartTime + 0.1f) / ANIMATION_TIME;
					// The ring grows from 0.8 to 1 with a bounce over the full 700 ms, and the
					// state then moves to STATE_TOUCH_ING.
					float s2 = 0.8f + 0.2f * mDownInterpolator.getInterpolation(t2);
					if(t2 >= 1)
					{
						s2 = 1.0f;
						mState = STATE_TOUCH_ING;
					}
					
					mAlpha = (int)(255 * eject);
					mPaint.setAlpha(mAlpha);
					mPaint.setStyle(Style.STROKE);
					canvas.save();
					canvas.scale(s2, s2 , mRectF.centerX(), mRectF.centerY());
					canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), RADIUS_OUTER, mPaint);
					canvas.restore();
					
					canvas.save();
					canvas.scale(s1, s1 , mRectF.centerX(), mRectF.centerY());
					mPaint.setAlpha(255);
					canvas.drawBitmap(mBitmap, null, mRectF, mPaint);
					drawText(canvas);
					canvas.restore();
				}
				break;
			case STATE_TOUCH_ING:
				mPaint.setStyle(Style.STROKE);
				canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), RADIUS_OUTER, mPaint);
				canvas.drawBitmap(mBitmap, null, mRectF, mPaint);
				drawText(canvas);
				break;
			case STATE_TOUCH_UP: {
				float s = 1;
				float s2 = 1;
				long curTime = System.currentTimeMillis();
				float t = (curTime - mAnimationStartTime) / ANIMATION_DURATION;
				if (t < 1) {
					// Decelerating fade: at t = 0.5 the interpolation is 0.75, giving alpha
					// mStandAlpha*0.25 and a ring scale of 0.85.
					s = mInInterpolator.getInterpolation(t);
				} else {
					s = 1f;
					mAnimationStartTime = 0;
				}
				s2 = 1.f - 0.2f * mInInterpolator.getInterpolation(t);

				if (s >= 1) {
					mState = STATE_NORMAL;
				}
				mAlpha = (int) (mStandAlpha * (1f - s));
				mPaint.setAlpha(mAlpha);
				mPaint.setStyle(Style.STROKE);
				canvas.save();
				canvas.scale(s2, s2, mRectF.centerX(), mRectF.centerY());

				canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), RADIUS_OUTER, mPaint);
				canvas.restore();
				mPaint.setAlpha(255);
				canvas.drawBitmap(mBitmap, null, mRectF, mPaint);
				drawText(canvas);
				}
				break;
			case STATE_GONE:
			{
				long curTime = System.currentTimeMillis();
				// Over 100 ms the rect slides from its snapshot to the touch rect centre, with a
				// fraction of 0 to 1 applied to the centre offset.
				float t = (curTime - mAnimationStartTimeGone) / 100.F;
				if (t < 1)
				{
					t = mInInterpolator.getInterpolation(t);
				}
				else
				{
					t = 1.0f;
				}
				float offX = mTempRectF.centerX() - mTouchRectF.centerX();
				float offY = mTempRectF.centerY() - mTouchRectF.centerY();
			
				mRectF.left = mTempRectF.left - offX * t;
				mRectF.right =  mTempRectF.right - offX * t;
				mRectF.top =  mTempRectF.top - offY * t;
				mRectF.bottom = mTempRectF.bottom - offY * t;
				float sinx = mTouchRectF.centerX() - mPoint.x;
				float cosY = mTouchRectF.centerY() - mPoint.y;
				// Angles that are not multiples of 180 negate both deltas before atan2, which
				// shifts the computed direction by 180 degrees.
				if (mAngle % 180 != 0)
				{
					sinx = mPoint.x - mTouchRectF.centerX();
					cosY = mPoint.y - mTouchRectF.centerY();
				}
				float a = (float) (180 *  (Math.atan2(sinx, cosY)) / Math.PI);
				// The matrix scales the bitmap to the icon diameter, moves it to the rect corner,
				// and then rotates it about the centre so it follows the drag direction relative
				// to its home angle.
				mMatrix.setScale(mScale , mScale);
				mMatrix.postTranslate(mRectF.left, mRectF.top);
				mMatrix.postRotate(mAngle - a, mRectF.centerX(), mRectF.centerY());
				
				//移动完成后绘制解锁图片
				if(t == 1)
				{
					canvas.drawBitmap(mUnlockBitmap, null, mRectF, mPaint);
				}
				else
				{
					mPaint.setStyle(Style.STROKE);
					canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), RADIUS_OUTER, mPaint);
					canvas.drawBitmap(mBitmap, mMatrix, mPaint);
				}
			}
			break;
			
			case STATE_VISIBLE:	
			{
				long curTime = System.currentTimeMillis();
				float t = (curTime - mAnimationStartTimeVisible) / 100.F;
				if (t < 1)
				{
					t = mInInterpolator.getInterpolation(t);
				}
				else
				{
					t = 1.0f;
					// When the return completes, the press animation restarts from now.
					mState = STATE_TOUCH_DOWN; 
					mAnimationStartTime = System.currentTimeMillis();
					
				}
				// Interpolates the centre from the snapshot back to the home point mPoint.
				float offX = mTempRectF.centerX() - mPoint.x;
				float offY = mTempRectF.centerY() - mPoint.y;
			

				mRectF.left = mTempRectF.left - offX * t;
				mRectF.right =  mTempRectF.right - offX * t;
				mRectF.top =  mTempRectF.top - offY * t;
				mRectF.bottom = mTempRectF.bottom - offY * t;
				float sinx = mTouchRectF.centerX() - mPoint.x;
				float cosY = mTouchRectF.centerY() - mPoint.y;
				if (mAngle % 180 != 0)
				{
					sinx = mPoint.x - mTouchRectF.centerX();
					cosY = mPoint.y - mTouchRectF.centerY();
				}
				float a = (float)( 180 *  (Math.atan2(sinx, cosY)) / Math.PI);
				mMatrix.setScale(mScale , mScale);
				mMatrix.postTranslate(mRectF.left, mRectF.top);
				mMatrix.postRotate(mAngle - a, mRectF.centerX(), mRectF.centerY());
				
				mPaint.setStyle(Style.STROKE);
				canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), RADIUS_OUTER, mPaint);
				canvas.drawBitmap(mBitmap, mMatrix, mPaint);

			}
			break;

			//分享为标志
			case SHARE_WEIZHI:
				mAnimationStartTime = System.currentTimeMillis();
				float offx = mTempRectF.centerX() - mPoint.x;
				float offy = mTempRectF.centerY() - mPoint.y;
				// Padding that restores the half-width to mRadiusS: with snapshot half-width h,
				// left becomes mPoint.x - h - (mRadiusS - h) = mPoint.x - mRadiusS. The rect
				// therefore snaps back to its home square.
				float mShowRadiusOuter = mRadiusS - mTempRectF.width() / 2;

				mRectF.left = mTempRectF.left - offx -mShowRadiusOuter;
				mRectF.right =  mTempRectF.right - offx + mShowRadiusOuter;
				mRectF.top =  mTempRectF.top - offy - mShowRadiusOuter;
				mRectF.bottom = mTempRectF.bottom - offy + mShowRadiusOuter;

				canvas.drawBitmap(mBitmap,null, mRectF, mPaint);
				drawText(canvas);

			default:
				break;
			}
		}

		private void drawText(Canvas canvas) {

			//需要显示文字
			if (mShowText)
			{
				// Keeps the alpha the caller set, because setColor also resets the alpha.
				int alpha = mPaint.getAlpha();
				canvas.save();
				mPaint.setColor(Color.WHITE);
				mPaint.setAlpha(alpha);
				mPaint.setStyle(Style.FILL);
				mPaint.setTextSize(Global.dip2px(18));
				mPaint.setTextAlign(Align.CENTER);
				// Measured at 18dp; both labels share this height and offset from the rect bottom,
				// so they sit on one baseline.
				mPaint.getTextBounds(mText, 0, mText.length(), mTextRect);		
				canvas.drawText(mText, mRectF.centerX() +  Global.dip2px(2.5f), mRectF.bottom + mTextRect.height()+  Global.dip2px(4), mPaint);
				mPaint.setTextSize(Global.dip2px(10));
				mPaint.setTextAlign(Align.CENTER);
				
				int padding = Global.dip2px(2.5f);
				// A longer amount, such as "12.5" from 12.5, uses a smaller gap between the "+"
				// and the number.
				if (!TextUtils.isEmpty(mText) && mText.length() > 3)
				{
					padding = Global.dip2px(1.1f);
				}
				// Positions the "+" half the measured number width left of the rect centre, minus
				// the padding.
				canvas.drawText(mPlusText, mRectF.centerX() - mTextRect.width() / 2 - padding, mRectF.bottom + mTextRect.height()+  Global.dip2px(4), mPaint);
				canvas.restore();
			}
		}

			@Override
			public void setTouchRectF(RectF rectf) {
				mTouchRectF.set(rectf);
			}
		
			public void setMoney(double money){
				// String.valueOf gives at least one decimal place, for example "3.0" for 3.
				mText = String.valueOf(money);
				// Zero and negative amounts hide the label.
				if (money > 0)
				{
					mShowText = true;
				}
				else
				{
					mShowText = false;
				}
				
			}
}
