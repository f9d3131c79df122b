/*
 * Base for an unlock element that the host draws and feeds touch events to. When an unlock
 * completes, it reports through the IUnlockInterface set on it, passing a tag such as left or
 * home.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

public abstract class IUnlockUnit {

    public static final String UNLOCK_TAG_LEFT = "left";
    public static final String UNLOCK_TAG_HOME = "home";

    /**
     * Stays null until setUnlockInterface is called.
     */
    public IUnlockInterface mUnlockInterface;

    public void setUnlockInterface(IUnlockInterface unlockInterface) {
        mUnlockInterface = unlockInterface;
    }

    public abstract void onDraw(Canvas canvas);

    public abstract void onTouch(MotionEvent event);

    //设置解锁区域
    public abstract void setTouchRectF(RectF region);

    //启动吸附功能
    public abstract void enableAttract();

    public abstract void reset();

    public abstract void rebound();

    public abstract void reject();

    interface IUnlockInterface{
        void onHandleUnlock(String unlockTag);
    }

}
