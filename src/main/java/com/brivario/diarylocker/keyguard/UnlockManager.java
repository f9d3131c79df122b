/*
 * Turns raw touch coordinates into unlock progress for one Unlocker and reports that progress to
 * an UnlockCallback. Touches pass through onTouchEvent: moves drag the current Unlocker's start
 * point and report the offset, and up or cancel ends the gesture. The gesture then either
 * finishes, which hands the target end point's intent to the callback, or fails and resets. Both
 * outcomes can wait for a set number of animations to end, counted in onAnimationEnd. State,
 * reached and finish messages are built as Message objects but are handled at once by the private
 * handleMessage on the calling thread, with no Handler queue.
 */
package com.brivario.diarylocker.keyguard;

import android.graphics.Point;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivario.diarylocker.keyguard.transition.PageFlipTransitionView;
import com.brivario.diarylocker.utils.LogUtil;

import java.util.HashMap;

/**
 * 包含解锁步骤
 *
 */
public class UnlockManager implements LockScreenAnimation.AnimationListener {
    /**
     * Values for Message.what; handleMessage acts on STATE_CHANGE, UNLOCK_FINISH and
     * UNLOCK_REACHED.
     */
    public static final int MSG_UNLOCK_MOVE = 1;
    public static final int MSG_SMS_UNLOCK_MOVE = 2;
    public static final int MSG_PHONE_UNLOCK_MOVE = 3;
    public static final int MSG_STATE_CHANGE = 4;
    public static final int MSG_UNLOCK_FINISH = 5;
    public static final int MSG_UNLOCK_REACHED = 0;

    /**
     * Unlocker driven by the current gesture, or null; move and up handling act only while it is
     * set, and reset clears it.
     */
    private Unlocker mCurComponent = null;
    /**
     * Touch-down position; every move is measured from it, so offsets add up from the press rather
     * than from the previous event.
     */
    private Point mOriginPoint = new Point();
    private UnlockCallback mCallback = null;
    /**
     * Set by both finish and fail; while true, onTouchEvent ignores all input until reset clears
     * it.
     */
    private boolean mIsFinish = false;
    /**
     * Last move that passed the jitter filter; reset does not clear it.
     */
    private Point mLastPoint = new Point(0, 0);
    /**
     * The same map instance is sent as the object of every state change.
     */
    private HashMap<String, Integer> mStateMap = new HashMap<String, Integer>();

    public static interface UnlockCallback {
        public void handleReached();

        public void handleUnlock(UnlockerPoint.UnlockIntent intent);

        public void handleStateChange(Object obj, int state);

        public void handleUnlockMove(String mask, int x, int y);

        public void handleUnlockMoveUp(String mask, int x, int y);
    }

    /**
     * Counts of finish and failure animation ends in this gesture, compared with the totals the
     * Unlocker reports; reset zeroes both.
     */
    private int mFinishedAniNum = 0;
    private int mFinishFailedAniNum = 0;
    /**
     * Set by setFlipEffect; destroy detaches it from its parent view.
     */
    private PageFlipTransitionView mFlipView = null;

    public UnlockManager(UnlockCallback callback) {
        mCallback = callback;

    }

    public void registerFinishedAnimation() {

    }

    /**
     * Always returns true, so every event is reported as consumed, even after the gesture has
     * finished.
     */
    public boolean onTouchEvent(int x, int y, int action) {
        if (!mIsFinish) {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    LogUtil.i("UnlockManager", "down--x:" + x + " y:" + y);
                    if (isAtStartUnlock(x, y)) {
                        LogUtil.i("UnlockManager", "isAtStartUnlock");
                        this.setUnlockState(UnlockerPoint.UNLOCK_STATE_PRESSED);
                        mOriginPoint.set(x, y);
                        mCurComponent.handleFlip(action, x, y);
                    } else
                        break;
                    return true;
                }
                // The flip view gets the raw point first; move then drags the start point and may
                // finish the unlock.
                case MotionEvent.ACTION_MOVE:
                    if (null != mCurComponent) {
                        mCurComponent.handleFlip(action, x, y);
                        move(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (mCurComponent != null) {
                        // Reports the final offset before deciding the outcome.
                        moveUp(x, y);
                        // An unlocker that unlocks on reach has already finished inside move, so
                        // only the unlock-on-up case finishes here.
                        if (mCurComponent.isAtEndPoint()) {
                            if (mCurComponent.isUpUnlock()) {
                                handUnlockFinish(x, y, action);
                            }
                        } else {
                            // On a miss, the flip view also gets the up or cancel so it can settle
                            // before the failure path runs.
                            mCurComponent.handleFlip(action, x, y);
                            handUnlockFinishFail();
                        }
                    }
                    LogUtil.i("UnlockManager", "cancel--x:" + x + " y:" + y);
                    return true;
                }
            }
        }

        return true;
    }

    public boolean isAtStartUnlock(int x, int y) {
        mCurComponent = null;
        return false;
    }

    public boolean isAtEndUnlock(int x, int y) {
        return mCurComponent == null ? false : mCurComponent.isAtEndPoint(x, y);
    }

    /**
     * Filters jitter: with the last point at (100,100), a move to (102,99) is ignored, while
     * (103,100) is accepted because a 3 px change is not under 3. It returns true in every case.
     */
    private boolean move(int x, int y) {
        // 移动距离过小时忽略
        if ((Math.abs(x - mLastPoint.x) < 3) && (Math.abs(y - mLastPoint.y) < 3)) {
            return true;
        }
        mLastPoint.set(x, y);
        Point p;
        // Inside the area, Unlocker.move clamps the offset to the control's bounds; outside it,
        // the point is first pulled onto the area's circle and the start point is placed with
        // moveTo. Both paths need an area set with addUnlockArea.
        if (!isInEndArea(x, y)) { // 不在该模块内移动
            p = getAreaPoint(x, y);
            mCurComponent.moveTo(mOriginPoint.x, mOriginPoint.y, p.x, p.y);
        } else {
            mCurComponent.move(mOriginPoint.x, mOriginPoint.y, x, y);
        }
        // Reports the offset last stored by Unlocker.move; moveTo leaves it unchanged.
        sendMoveMsg(mCurComponent.getMoveX(), mCurComponent.getMoveY());
        // An unlocker that unlocks on reach finishes here. Otherwise the reached message goes out
        // only when the target end point has changed, so hovering over the same target does not
        // repeat it.
        if (mCurComponent.isAtEndPoint()) {
            this.setUnlockState(UnlockerPoint.UNLOCK_STATE_REACHED);
            if (!mCurComponent.isUpUnlock()) {
                handUnlockFinish(x, y, MotionEvent.ACTION_MOVE);
            } else if (mCurComponent.getEndPointChange()) {
                sendReachedMsg();
            }
        } else {
            this.setUnlockState(UnlockerPoint.UNLOCK_STATE_PRESSED);
        }
        return true;
    }

    /**
     * Sends the final offset under the unlocker's label.
     */
    private void moveUp(int x, int y) {
        if (mCurComponent != null) {
            sendMoveUpMsg(mCurComponent.getMoveX(), mCurComponent.getMoveY());
        }
    }

    private Point getAreaPoint(int x, int y) {
        return mCurComponent.mUnlockArea.getNewPoint(x, y);
    }

    private boolean isInEndArea(int x, int y) {
        return mCurComponent.mUnlockArea.isInArea(x, y);
    }

    /**
     * The NORMAL state and a zero offset are sent before mCurComponent is cleared, because
     * sendMoveMsg reads its label. Clearing mIsFinish lets the next touch through.
     */
    public void reset() {
        if (mCurComponent != null) {
            setUnlockState(UnlockerPoint.UNLOCK_STATE_NORMAL);
            sendMoveMsg(0, 0);
            mCurComponent.reset();
        }
        mFinishFailedAniNum = 0;
        mFinishedAniNum = 0;
        mCurComponent = null;
        mIsFinish = false;
    }

    public View getFlipPageView() {
        return mFlipView;
    }

    public void setUnlockState(int state) {
        sendStateMsg(state);
    }

    /**
     * The flip view's parent is cast to ViewGroup, so the view must be attached to one when this
     * runs.
     */
    public void destroy() {
        if (mCurComponent != null) {
            mCurComponent.destroy();
        }
        if (mFlipView != null) {
            ViewGroup viewGroup = (ViewGroup) mFlipView.getParent();
            viewGroup.removeView(mFlipView);
        }
    }

    /**
     * Builds a state message carrying the shared map and hands it straight to handleMessage.
     */
    private void sendStateMsg(int state) {
        Message msg = Message.obtain();
        msg.what = MSG_STATE_CHANGE;
        msg.arg1 = state;
        msg.obj = mStateMap;
        this.handleMessage(msg);
    }

    private void sendReachedMsg() {
        Message msg = Message.obtain();
        msg.what = MSG_UNLOCK_REACHED;
        this.handleMessage(msg);
    }

    /** 解锁完成 */
    private void handUnlockFinish(int x, int y, int action) {
        // The flag is set before the target check, so even with no target end point touches stay
        // ignored until reset.
        mIsFinish = true;
        if (mCurComponent != null && mCurComponent.mIntentEndPoint != null) {
            // With a flip view, a synthetic ACTION_UP drives the flip to its end. Otherwise finish
            // now if the target has no finish animations; if it has some, set FINISHED and let
            // onAnimationEnd finish after the last one.
            if (mCurComponent.getFlipView() != null) { //翻页效果
                mCurComponent.setFlipEnd(true);
                mCurComponent.handleFlip(MotionEvent.ACTION_UP, x, y);
            } else {
                if (mCurComponent.getFinishedAniNum() == 0) {
                    sendFinishMsg();
                } else {
                    this.setUnlockState(UnlockerPoint.UNLOCK_STATE_FINISHED);
                }
            }
        }
    }

    /**
     * With no failure animations on the start point, this resets at once. Otherwise it shows
     * FINISHFAILED, and onAnimationEnd resets after the last one ends.
     */
    private void handUnlockFinishFail() {
        mIsFinish = true;
        if (mCurComponent != null) {
            if (mCurComponent.getFinishFailedAniNum() == 0) {
                reset();
            } else {
                this.setUnlockState(UnlockerPoint.UNLOCK_STATE_FINISHFAILED);
            }
        }
    }

    private void sendFinishMsg() {
        Message msg = Message.obtain();
        msg.what = MSG_UNLOCK_FINISH;
        this.handleMessage(msg);
    }

    /**
     * The current unlocker's label is sent as the mask, or null when there is none.
     */
    private void sendMoveMsg(int moveX, int moveY) {
        String type = null;

        if (mCurComponent != null) {
            type = mCurComponent.mLable;
        }
        mCallback.handleUnlockMove(type, moveX, moveY);
    }

    private void sendMoveUpMsg(int moveX, int moveY) {
        String type = null;
        if (mCurComponent != null) {
            type = mCurComponent.mLable;
        }
        mCallback.handleUnlockMoveUp(type, moveX, moveY);
    }

    /**
     * Returns true only for the finish message; callers ignore the result.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_STATE_CHANGE:
                mCallback.handleStateChange(msg.obj, msg.arg1);
                break;
            case MSG_UNLOCK_FINISH:
                LogUtil.i("UnlockManager", "MSG_UNLOCK_REACH");
                if (mCurComponent != null && mCurComponent.mIntentEndPoint != null) {

                    // An unlock sound is attached to the target's intent. A sound-type intent is
                    // created if the end point has none; otherwise the existing intent's mMp3Name
                    // is overwritten. With no sound and no intent, the callback receives null.
                    SoundResource sound = mCurComponent.getUnlockSound();
                    if (null != sound) {
                        if (mCurComponent.mIntentEndPoint.mIntent == null) {
                            mCurComponent.mIntentEndPoint.mIntent = new UnlockerPoint.UnlockIntent(
                                    UnlockerPoint.UnlockIntent.UNLOCK_TYPE_SOUND, null, null, null,
                                    sound.getSoundSrc());
                        } else {
                            mCurComponent.mIntentEndPoint.mIntent.mMp3Name = sound.getSoundSrc();
                        }
                    }

                    mCallback.handleUnlock(mCurComponent.mIntentEndPoint.mIntent);
                }
                return true;
            // Falls through to the shared return false.
            case MSG_UNLOCK_REACHED:
                mCallback.handleReached();
        }
        return false;
    }

    @Override
    public void onAnimationStart(LockScreenAnimation animation) {

    }

    /**
     * A null animation finishes immediately without counting. Finished-type ends count toward the
     * target's finish animations and failed-type ends toward the start point's failure ones. With
     * a target expecting 3, the finish message goes out on the third end. Checked with ==, so ends
     * past the expected total trigger nothing more.
     */
    @Override
    public void onAnimationEnd(LockScreenAnimation animation) {
        if (animation == null) {
            sendFinishMsg();
        } else {
            if (animation.mShowType == LockScreenAnimation.TYPE_ANIMATION_FINISHED) {
                mFinishedAniNum++;
                if (mCurComponent != null && mCurComponent.mIntentEndPoint != null) {
                    if (mFinishedAniNum == mCurComponent.getFinishedAniNum()) {
                        sendFinishMsg();
                    }
                }
            } else if (animation.mShowType == LockScreenAnimation.TYPE_ANIMATION_FINISHFAILED) {
                mFinishFailedAniNum++;
                if (mCurComponent != null && mCurComponent.mStartPoint != null) {
                    if (mFinishFailedAniNum == mCurComponent.getFinishFailedAniNum()) {
                        reset();
                    }
                }
            }
        }
    }

    /**
     * Enables flipping on the unlocker so that handleFlip forwards touches to flipView. The view
     * is also kept here for getFlipPageView and destroy.
     */
    public void setFlipEffect(Unlocker unlocker, PageFlipTransitionView flipView) {
        mFlipView = flipView;
        unlocker.setFlipFlag(true);
        unlocker.setFlipView(flipView);
    }

    public void initFlipView() {
        if (mFlipView != null) {
            mFlipView.init();
        }
    }

}
