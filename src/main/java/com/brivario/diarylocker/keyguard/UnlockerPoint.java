/*
 * Models one touch target of an unlock gesture: a start rectangle, an optional end region, the
 * action to launch and one optional view group per state. Callers register PointerState groups by
 * their state code, then drive the point with setState, which shows the group for the new state
 * and hides the others. move records a drag offset and picks the view list for the current state.
 * getCurStartPos shifts the start rectangle by that offset, and getEndRect derives the end
 * rectangle once from the EndPath. The finish and finish-failed animation counts are stored when
 * registered so they can be read back later.
 */
package com.brivario.diarylocker.keyguard;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

public class UnlockerPoint {
	/**
	 * State codes used by PointerState.mState and setState; UNLOCK_STATE_NONE has no group of its
	 * own, so setState sends it to the default branch, which hides every group.
	 */
	public static final int UNLOCK_STATE_NORMAL	= 0;
	public static final int UNLOCK_STATE_PRESSED	= 1;
	public static final int UNLOCK_STATE_REACHED	= 2;
	public static final int UNLOCK_STATE_NONE		= 3;
	public static final int UNLOCK_STATE_FINISHED	= 4;
	public static final int UNLOCK_STATE_FINISHFAILED	= 5;
	
	public static final int UNLOCK_TYPE_START	= 0;
	public static final int UNLOCK_TYPE_END		= 1;
	
	public static interface IUnlockType {
		public int getUnlockType();
	}
	
	/**
	 * Groups the views shown while the point is in one state; mState is the code that
	 * addPointState uses to choose its slot.
	 */
	public static class PointerState{
		
		public int mState;
		public ArrayList<ViewData> mViewList;
		
		public PointerState(int state) {
			mState = state;
		}
		
		public void setVisible(boolean visible)
		{
			if(mViewList != null)
			{
				
			}
		}
		
		public int registerAnimationListener(LockScreenAnimation.AnimationListener listener, int configId)
		{
			int nAniCnt = 0;
			
			if(mViewList != null)
			{
				
			}
			
			return nAniCnt;
		}
	}
	
	/**
	 * Describes what to launch when the gesture completes; mType tells which of the other fields
	 * carry the target, and each constructor fills only the fields for its type.
	 */
	public static class UnlockIntent {
		
		public static final int UNLOCK_TYPE_SCRIPT			= 0;
		public static final int UNLOCK_TYPE_DEFINE_PROGRAM	= 1;
		public static final int UNLOCK_TYPE_DEFINE_SHORTCUT	= 2;
		public static final int UNLOCK_TYPE_SOUND			= 3;
		public static final int UNLOCK_TYPE_NEWCORE			= 4;
		public static final int UNLOCK_TYPE_SHARE			= 5;
		public static final int UNLOCK_TYPE_WIDGET			= 6;
		public static final int UNLOCK_TYPE_PENDING_INTENT	= 7;
		public static final int UNLOCK_TYPE_NORMAL			= -1;
		public String mAction;
		public String mClassName;
		public String mPackName;
		public Intent mIntent;
		public PendingIntent mPendingIntent;
		/**
		 * The no-argument constructor leaves the type as UNLOCK_TYPE_WIDGET with every target
		 * field null.
		 */
		public int mType = UnlockIntent.UNLOCK_TYPE_WIDGET;

		public String mMp3Name = null;
		
		public UnlockIntent() {
		
		}
		
		/**
		 * A bare action string is stored as a script target.
		 */
		public UnlockIntent(String action) {
			mType = UnlockIntent.UNLOCK_TYPE_SCRIPT;
			mAction = action;
		}

		/**
		 * Sets every field directly, so the caller's type is kept even when it does not match the
		 * fields given.
		 */
		public UnlockIntent(int type, String action, String className, String packName, String mp3Name) {
			mType = type;
			mAction = action;
			mClassName = className;
			mPackName = packName;
			mMp3Name = mp3Name;
		}

		// Without a package the target is treated as a shortcut
		public UnlockIntent(String action, String className, String pkg) {
			mType = UNLOCK_TYPE_DEFINE_PROGRAM;
			if (pkg == null) {
				mType = UNLOCK_TYPE_DEFINE_SHORTCUT;
			}
			mAction = action;
			mClassName = className;
			mPackName = pkg;
		}
		
		/**
		 * A plain Intent is always tagged UNLOCK_TYPE_NEWCORE; the two-argument form lets the
		 * caller pick another type.
		 */
		public UnlockIntent(Intent intent) {
			mType = UnlockIntent.UNLOCK_TYPE_NEWCORE;
			mIntent = intent;
		}
		
		public UnlockIntent(int type, Intent intent) {
			mType = type;
			mIntent = intent;
		}
		
		/**
		 * Only mPendingIntent is set; mIntent stays null.
		 */
		public UnlockIntent(int type, PendingIntent intent) {
			mType = type;
			mPendingIntent = intent;
		}
	}
	
	/**
	 * End target of the drag: an origin (mX, mY) plus path points stored relative to it, and a
	 * tolerance value kept for callers.
	 */
	public static class EndPath {
		public ArrayList<Point> mPointList;
		public int mX;
		public int mY;
		public int mTolerance;
		
		public EndPath(int x, int y) {
			mX = x;
			mY = y;
		}
		
		/**
		 * The list is created on first use, so mPointList stays null until a point is added;
		 * points keep insertion order, which getRect depends on.
		 */
		public void addPathPoint(int x, int y) {
			if(mPointList == null) {
				mPointList = new ArrayList<Point>();
			}
			
			Point point = new Point(x, y);
			
			mPointList.add(point);
		}
		
		public void setTolerance(int tolerance) {
			mTolerance = tolerance;
		}
		
		// The first two path points, offset by the origin, span the end rectangle
		public Rect getRect() {
			Rect rect = new Rect();
			
			// Fewer than two points gives null rather than an empty rectangle, and getEndRect
			// passes that null on to its caller.
			if(mPointList == null) {
				return null;
			}
			
			if(mPointList.size() < 2) {
				return null;
			}
			
			// For origin (100, 200) with points (0, 0) and (80, 60) the result is left 100, top
			// 200, right 180, bottom 260; the points are not sorted, so a second point above or
			// left of the first gives left greater than right.
			rect.left = mX + mPointList.get(0).x;
			rect.top = mY + mPointList.get(0).y;
			rect.right = mX + mPointList.get(1).x;
			rect.bottom = mY + mPointList.get(1).y;
			
			return rect;
		}
	};
	
	public int mType;
	/**
	 * Cached result of EndPath.getRect, filled by the first getEndRect call that gets a non-null
	 * rectangle.
	 */
	private Rect mEndRect;
	private EndPath mEndPath;
	public UnlockIntent mIntent;
	/**
	 * One optional view group per state, filled by addPointState; any of them may be null.
	 */
	private PointerState mNormalState;
	private PointerState mPressedState;
	private PointerState mReachedState;
	private PointerState mFinishedState;
	private PointerState mFinishFailedState;
	/**
	 * Current drag offset from the start rectangle, set by move and moveTo.
	 */
	private int mDeltaX;
	private int mDeltaY;
	/**
	 * Start rectangle without the offset; only the five-argument constructor sets it, so contains,
	 * intersects and getCurStartPos need that constructor.
	 */
	private Rect mRect;
	private Rect mCurStartRect;
	private int mState;
	/**
	 * View list for the current state, chosen by getViewList when move sees a new offset.
	 */
	private ArrayList<ViewData> mCurStateList;
	/**
	 * Counts last returned by the register animation methods; each call resets its count to zero
	 * first.
	 */
	private int mFinishedAniNum = 0;
	private int mFinishFailedAniNum = 0;

	public UnlockerPoint() {
		mState = UNLOCK_STATE_NORMAL;
	}
	
	/**
	 * Example: (type, 10, 20, 50, 40) gives the start rectangle (10, 20, 60, 60); Rect.contains
	 * treats the right and bottom edges as outside.
	 */
	public UnlockerPoint(int type, int x, int y, int w, int h) {
		mState = UNLOCK_STATE_NORMAL;
		mType = type;
		mRect = new Rect(x, y, x + w, y + h);
	}

	/**
	 * Stores the group in the slot for its mState; a code with no slot, such as UNLOCK_STATE_NONE,
	 * is dropped, and a second group with the same code replaces the first.
	 */
	public void addPointState(PointerState state) {
		if(state.mState == UNLOCK_STATE_NORMAL) {
			mNormalState = state;
		} else if(state.mState == UNLOCK_STATE_PRESSED) {
			mPressedState = state;
		} else if(state.mState == UNLOCK_STATE_REACHED) {
			mReachedState = state;
		} else if(state.mState == UNLOCK_STATE_FINISHED) {
			mFinishedState = state;
		} else if (state.mState == UNLOCK_STATE_FINISHFAILED) {
			mFinishFailedState = state;
		}
	}
	
	/**
	 * Setting a path after getEndRect has cached a rectangle does not refresh that cache.
	 */
	public void setEndPath(EndPath path) {
		mEndPath = path;
	}
	
	public void setIntent(UnlockIntent itent) {
		mIntent = itent;
	}
	
	/**
	 * Tests against the start rectangle without the drag offset, not the shifted position from
	 * getCurStartPos.
	 */
	public boolean contains(int x, int y) {
		return mRect.contains(x, y);
	}
	
	public boolean intersects(Rect rect) {
		return Rect.intersects(mRect, rect);
	}
	
	/**
	 * Only a changed offset refreshes the view list and redraws; the list is chosen from mState at
	 * that moment, so call setState before move when both change.
	 */
	public void move(int deltaX, int deltaY)
	{
		if((deltaX != mDeltaX) || (deltaY != mDeltaY))
		{
			mDeltaX = deltaX;
			mDeltaY = deltaY;
			mCurStateList = getViewList(mState);
			draw();
		}
	}
	
	/**
	 * Stores the offset without comparing it to the old one and without picking a new view list.
	 */
	public void moveTo(int x, int y, int r_min, int deltaX, int deltaY)
	{
		mDeltaX = deltaX;
		mDeltaY = deltaY;
		
		if(mCurStateList != null)
		{
			
		}
	}
	
	public void draw() {
		if(mCurStateList != null) {
			
		}
	}
	
	public Rect getRect() {
		return mRect;
	}
	
	/**
	 * Derived on first use; while the path has fewer than two points the result stays null and is
	 * computed again on each later call.
	 */
	public Rect getEndRect() {
		if(mEndRect == null) {
			if(mEndPath != null) {
				mEndRect = mEndPath.getRect();
			}
		}
		
		return mEndRect;
	}
	
	/**
	 * Repeating the current state returns at once. For the named states the normal group is hidden
	 * only when the target state has its own group, so a point without a pressed group keeps
	 * showing its normal views while pressed.
	 */
	public void setState(int state) {
		if(state == mState)
		{
			return;
		}
		else
		{
			mState = state;
		}
		
		switch(state) {
		case UNLOCK_STATE_NORMAL:
			if(mPressedState != null) {
				mPressedState.setVisible(false);
			}
			if(mReachedState != null) {
				mReachedState.setVisible(false);
			}
			if(mNormalState != null) {
				mNormalState.setVisible(true);
			}
			if(mFinishedState != null) {
				mFinishedState.setVisible(false);
			}
			if(mFinishFailedState != null) {
				mFinishFailedState.setVisible(false);
			}
			break;
			
		case UNLOCK_STATE_PRESSED:
			if(mPressedState != null && mNormalState != null) {
				mNormalState.setVisible(false);
			}
			if(mReachedState != null) {
				mReachedState.setVisible(false);
			}
			if(mPressedState != null) {
				mPressedState.setVisible(true);
			}
			if(mFinishedState != null) {
				mFinishedState.setVisible(false);
			}
			if(mFinishFailedState != null){
				mFinishFailedState.setVisible(false);
			}
			break;
			
		case UNLOCK_STATE_REACHED:
			if(mReachedState != null && mNormalState != null){
				mNormalState.setVisible(false);
			}
			if(mPressedState != null){
				mPressedState.setVisible(false);
			}
			if(mReachedState != null){
				mReachedState.setVisible(true);
			}
			if(mFinishedState != null){
				mFinishedState.setVisible(false);
			}
			if(mFinishFailedState != null){
				mFinishFailedState.setVisible(false);
			}
			break;
		case UNLOCK_STATE_FINISHED:
			if(mFinishedState != null && mNormalState != null){
				mNormalState.setVisible(false);
			}
			if(mPressedState != null){
				mPressedState.setVisible(false);
			}
			if(mReachedState != null){
				mReachedState.setVisible(false);
			}
			if(mFinishedState != null){
				mFinishedState.setVisible(true);
			}
			if(mFinishFailedState != null){
				mFinishFailedState.setVisible(false);
			}
			break;
		case UNLOCK_STATE_FINISHFAILED:
			if(mFinishFailedState != null && mNormalState != null){
				mNormalState.setVisible(false);
			}
			if(mPressedState != null){
				mPressedState.setVisible(false);
			}
			if(mReachedState != null){
				mReachedState.setVisible(false);
			}
			if(mFinishedState != null){
				mFinishedState.setVisible(false);
			}
			if(mFinishFailedState != null){
				mFinishFailedState.setVisible(true);
			}
			break;
		default:
			if(mNormalState != null) {
				mNormalState.setVisible(false);
			}
			if(mPressedState != null) {
				mPressedState.setVisible(false);
			}
			if(mReachedState != null) {
				mReachedState.setVisible(false);
			}
			
			if(mFinishedState != null) {
				mFinishedState.setVisible(false);
			}
			
			if(mFinishFailedState != null) {
				mFinishFailedState.setVisible(false);
			}

			break;
		}
	}
	
	/**
	 * Pressed and reached fall back to the normal group when they have none; every other state,
	 * finished and failed included, uses the normal group. Returns null when no group applies.
	 */
	private ArrayList<ViewData> getViewList(int state)
	{
		PointerState curState = null;
		
		if(state == UNLOCK_STATE_PRESSED)
		{
			curState = mPressedState;
			if (curState == null) {
				curState = mNormalState;
			}
		}
		else if(state == UNLOCK_STATE_REACHED)
		{
			curState = mReachedState;
			if (curState == null) {
				curState = mNormalState;
			}
		}
		else
		{
			curState = mNormalState;
		}
		
		if(curState != null)
		{
			return curState.mViewList;
		}
		else
		{
			return null;
		}
	}

	public int getDeltaX() {
		return mDeltaX;
	}

	public int getDeltaY() {
		return mDeltaY;
	}

	/**
	 * Reuses one Rect on every call, so a kept result changes after the next call. Example: start
	 * (10, 20, 60, 60) with offset (5, -3) gives (15, 17, 65, 57).
	 */
	public Rect getCurStartPos()
	{
		if(mCurStartRect == null)
		{
			mCurStartRect = new Rect();
		}
		
		mCurStartRect.left = mRect.left + mDeltaX;
		mCurStartRect.right = mRect.right + mDeltaX;
		mCurStartRect.top = mRect.top + mDeltaY;
		mCurStartRect.bottom = mRect.bottom + mDeltaY;
		
		return mCurStartRect;
	}
	
	/**
	 * With no finished group it records and returns 0; the count is kept for getFinishedAniNum.
	 */
	public int registerFinishedAnimation(LockScreenAnimation.AnimationListener listener, int configId) {
		mFinishedAniNum = 0;
		if(mFinishedState == null) {
			return mFinishedAniNum;
		}
		
		mFinishedAniNum = mFinishedState.registerAnimationListener(listener, configId);
		
		return mFinishedAniNum;
	}
	
	/**
	 * Same steps as registerFinishedAnimation, applied to the finish-failed group.
	 */
	public int registerFinishFailedAnimation(LockScreenAnimation.AnimationListener listener, int configId) {
		mFinishFailedAniNum = 0;
		if (mFinishFailedState == null) {
			return mFinishFailedAniNum;
		}
		  
		mFinishFailedAniNum = mFinishFailedState.registerAnimationListener(listener, configId);
		
		return mFinishFailedAniNum;
	}
	
	public int getFinishedAniNum() {
		return mFinishedAniNum;
	}
	
	public int getFinishFailedAniNum() {
		return mFinishFailedAniNum;
	}
}
