/*
 * A ViewPager that, when built with isZeroLeft set, declines to intercept any move whose x lies
 * right of the down point, leaving rightward drags to child views; all other events go through
 * ViewPager's own interception.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class RewiteViewPager extends ViewPager {
	private boolean mIsZeroLeft = false;

	private float mDownX = 0;

	public RewiteViewPager(Context context,boolean isZeroLeft) {
		super(context);
		mIsZeroLeft = isZeroLeft;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction()&0xff;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getX() - mDownX > 0 && mIsZeroLeft) {// 表示右滑
				return false;
			}
			super.onInterceptTouchEvent(ev);
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}
}
