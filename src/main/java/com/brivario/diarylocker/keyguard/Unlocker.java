/*
 * Models one draggable unlock control: a single start point, any number of end points and the
 * bounding rectangle that contains them. Each added point grows that rectangle. Dragging moves the
 * start point by an offset clamped to the rectangle. The end point the start point's current
 * rectangle overlaps becomes the target, mIntentEndPoint, which decides the unlock intent and how
 * many finish animations to wait for. An optional page-flip view receives the touch events when
 * flipping is enabled, and an optional sound is read by UnlockManager at finish.
 */
package com.brivario.diarylocker.keyguard;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;

import com.brivario.diarylocker.keyguard.transition.PageFlipTransitionView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 自定义可解锁的区域
 * 
 */
public class Unlocker {
	/**
	 * Only one start point is kept; adding another replaces it.
	 */
	UnlockerPoint mStartPoint = null;
	UnlockerArea mUnlockArea = null;
	public UnlockerPoint mIntentEndPoint = null;
	/**
	 * Created on the first end point added.
	 */
	ArrayList<UnlockerPoint> mEndList = null;
	/**
	 * Union of every non-empty child rectangle; it stays null until one is added, and contains and
	 * both hit tests depend on it.
	 */
	Rect mRect = null;
	public String mLable = null;

	/**
	 * True when the last end-point test picked a different target than before.
	 */
	boolean mEndPointChange = false;
	boolean mUpUnlock = true; // 是否是up时解锁

	// 翻页效果
	boolean mSupportFlip = false;
	private PageFlipTransitionView mFlipView = null;

	private SoundResource mUnlockSound = null;

	public Unlocker(String lable) {
		this.mLable = lable;
	}

	public void setUpToUnlock(boolean bFlag) {
		this.mUpUnlock = bFlag;
	}

	public boolean isUpUnlock() {
		return mUpUnlock;
	}

	public void setFlipFlag(boolean bFlag) {
		this.mSupportFlip = bFlag;
	}

	public void setFlipView(PageFlipTransitionView view) {
		this.mFlipView = view;

	}

	/**
	 * Returns false when flipping is off; otherwise it returns the flip view's result, so
	 * setFlipView must come before touches arrive.
	 */
	public boolean handleFlip(int action, int x, int y) {
		return (!mSupportFlip) ? false : mFlipView.onTouch(action, x, y);
	}

	// 翻页效果结束
	public void setFlipEnd(boolean flag) {
		if (mSupportFlip)
			mFlipView.setFlipEnd(flag);
	}

	/**
	 * Any type other than START is treated as an end point; both kinds grow the bounding
	 * rectangle.
	 */
	public void addPointer(UnlockerPoint component) {
		if (component.mType == UnlockerPoint.UNLOCK_TYPE_START) {
			combRect(component.getRect());
			mStartPoint = component;
		} else {
			if (mEndList == null) {
				mEndList = new ArrayList<UnlockerPoint>();
			}

			combRect(component.getRect());
			mEndList.add(component);
		}
	}

	public boolean isAtStartPoint(int x, int y) {
		if (!mRect.contains(x, y)) {
			return false;
		}

		if (mStartPoint != null) {
			return mStartPoint.contains(x, y);
		}

		return false;
	}

	/**
	 * The first end point in insertion order that contains the point wins, so the order of
	 * addPointer settles overlaps. A miss clears the target only when end points exist.
	 */
	public boolean isAtEndPoint(int x, int y) {
		if (!mRect.contains(x, y)) {
			return false;
		}

		UnlockerPoint point = null;
		if (mEndList != null) {

			Iterator<UnlockerPoint> it = mEndList.iterator();
			while (it.hasNext()) {
				point = it.next();
				if (point.contains(x, y)) {
					if (mIntentEndPoint != point) {
						mEndPointChange = true;
						mIntentEndPoint = point;
					} else {
						mEndPointChange = false;
					}
					return true;
				}
			}
			mIntentEndPoint = null;
		}

		return false;
	}

	/**
	 * Same target selection, but it tests the start point's current rectangle for overlap instead
	 * of a touch point, and it needs both a start point and an end list.
	 */
	public boolean isAtEndPoint() {

		UnlockerPoint point = null;
		Rect rect = mStartPoint.getCurStartPos();
		Iterator<UnlockerPoint> it = mEndList.iterator();
		while (it.hasNext()) {
			point = it.next();
			if (point.intersects(rect)) {
				if (mIntentEndPoint != point) {
					mEndPointChange = true;
					mIntentEndPoint = point;
				} else {
					mEndPointChange = false;
				}
				return true;
			}
		}
		mIntentEndPoint = null;
		return false;
	}

	public boolean getEndPointChange() {
		return mEndPointChange;
	}

	public boolean contains(int x, int y) {
		return mRect.contains(x, y);
	}

	public void move(int deltaX, int deltaY) {
		mStartPoint.move(deltaX, deltaY);
	}

	/**
	 * Clamping example: with mRect.left at 0, the start rectangle's left at 20 and a drag of -50,
	 * deltaX becomes -20, stopping at the edge. With a single end point whose end rectangle has
	 * zero width, deltaX is forced to 0, so the drag moves only vertically.
	 */
	public void move(int lastX, int lastY, int curX, int curY) {
		int deltaX, deltaY;

		deltaX = curX - lastX;
		deltaY = curY - lastY;

		// 根据边界值矫正移动位置
		if (mStartPoint.getRect().left + deltaX < mRect.left) {
			deltaX = mRect.left - mStartPoint.getRect().left;
		} else if ((mStartPoint.getRect().right + deltaX) > mRect.right) {
			deltaX = mRect.right - mStartPoint.getRect().right;
		}

		if (mStartPoint.getRect().top + deltaY < mRect.top) {
			deltaY = mRect.top - mStartPoint.getRect().top;
		} else if ((mStartPoint.getRect().bottom + deltaY) > mRect.bottom) {
			deltaY = mRect.bottom - mStartPoint.getRect().bottom;
		}

		// 当结束点所在的区域只有一个结束点的时候，锁定移动位置
		if (mEndList != null && mEndList.size() == 1) {
			Rect rect = mEndList.get(0).getEndRect();

			if (rect != null) {
				if (rect.left == rect.right) { // x方向不移动
					deltaX = 0;
				}
				if (rect.top == rect.bottom) { // y方向不移动
					deltaY = 0;
				}
			}
		}

		mMoveX = deltaX;
		mMoveY = deltaY;

		mStartPoint.move(deltaX, deltaY);
	}

	/**
	 * Moving by 0,0 puts the start point back, and the target is cleared, so getFinishedAniNum
	 * reports 0 until a new target is chosen.
	 */
	public void reset() {
		// 重置移动状态
		mMoveX = 0;
		mMoveY = 0;
		mStartPoint.move(0, 0);
		mIntentEndPoint = null;

	}

	/**
	 * REACHED and FINISHED go to the target end point unchanged, while the start point and the
	 * other end points get PRESSED and NONE. Both need mIntentEndPoint set.
	 */
	public void setState(int state) {

		boolean bSpecial = false;
		if (state == UnlockerPoint.UNLOCK_STATE_REACHED) {
			bSpecial = true;
			mIntentEndPoint.setState(state);
			state = UnlockerPoint.UNLOCK_STATE_PRESSED;
		}

		if (state == UnlockerPoint.UNLOCK_STATE_FINISHED) {
			bSpecial = true;
			mIntentEndPoint.setState(state);
			state = UnlockerPoint.UNLOCK_STATE_NONE;
		}

		if (mStartPoint != null) {
			mStartPoint.setState(state);
		}

		UnlockerPoint point = null;
		if (mEndList != null) {
			Iterator<UnlockerPoint> it = mEndList.iterator();
			while (it.hasNext()) {
				point = it.next();
				if (point != null) {
					if (bSpecial) {
						if (mIntentEndPoint != point) {
							point.setState(state);
						}
					} else {
						point.setState(state);
					}
				}
			}
		}
	}

	public Rect getRect() {
		return mRect;
	}

	// 翻页效果
	public View getFlipView() {
		return this.mFlipView;
	}

	public void destroy() {
		if (mFlipView != null) {
			mFlipView.onDestroy();
		}
	}

	// 获取包含所有子控件的区域
	private void combRect(Rect rect) {
		if (rect.width() == 0 || rect.height() == 0) {
			return;
		}

		if (mRect == null) {
			mRect = new Rect();
			mRect.set(rect);
		} else {
			mRect.left = mRect.left < rect.left ? mRect.left : rect.left;
			mRect.right = mRect.right > rect.right ? mRect.right : rect.right;

			mRect.top = mRect.top < rect.top ? mRect.top : rect.top;
			mRect.bottom = mRect.bottom > rect.bottom ? mRect.bottom
					: rect.bottom;
		}
	}

	public void addUnlockArea(UnlockerArea mUnlockArea) {
		this.mUnlockArea = mUnlockArea;
	}

	/**
	 * Passes the projected point, the area's inner radius and the offset from the touch-down
	 * point.
	 */
	public void moveTo(int x0, int y0, int x, int y) {
		mStartPoint.moveTo(x, y, mUnlockArea.mMinR, x - x0, y - y0);
	}

	/**
	 * The listener must implement LockScreenAnimation.AnimationListener or the cast throws. The
	 * finished and failed types match the mShowType values UnlockManager counts.
	 */
	public void registerFinishedAnimation(Animation.AnimationListener listener) {
		if (mEndList != null) {
			Iterator<UnlockerPoint> it = mEndList.iterator();
			UnlockerPoint point = null;
			while (it.hasNext()) {
				point = it.next();
				point.registerFinishedAnimation(
						(LockScreenAnimation.AnimationListener) listener,
						LockScreenAnimation.TYPE_ANIMATION_FINISHED);
			}
		}
	}

	/**
	 * The listener must implement LockScreenAnimation.AnimationListener, or the cast throws.
	 */
	public void registerFinishedFailAnimation(Animation.AnimationListener listener) {
		if (mStartPoint != null) {
			mStartPoint.registerFinishFailedAnimation(
					(LockScreenAnimation.AnimationListener) listener,
					LockScreenAnimation.TYPE_ANIMATION_FINISHFAILED);
		}
	}

	// 翻页效果
	public void registerFlipFinishedAnimation(Animation.AnimationListener listener) {
		if (mFlipView != null) {
			mFlipView.registerFlipFinishedAnimation(listener);
		}
	}

	/**
	 * Reports 0 when there is no target, which UnlockManager takes as "finish now".
	 */
	public int getFinishedAniNum() {
		return mIntentEndPoint == null ? 0 : mIntentEndPoint
				.getFinishedAniNum();
	}

	public int getFinishFailedAniNum() {
		return mStartPoint == null ? 0 : mStartPoint.getFinishFailedAniNum();
	}

	/**
	 * Last offset stored by move(int, int, int, int) and zeroed by reset; UnlockManager reports it
	 * as the drag offset.
	 */
	private int mMoveX = 0;
	private int mMoveY = 0;

	public int getMoveX() {
		return mMoveX;
	}

	public int getMoveY() {
		return mMoveY;
	}
	
	public void setUnlockSound(SoundResource resource){
		mUnlockSound = resource;
	}

	public SoundResource getUnlockSound() {
		return mUnlockSound;
	}
}
