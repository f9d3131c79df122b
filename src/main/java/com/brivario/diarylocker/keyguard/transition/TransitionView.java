/*
 * Holds two views and a TransitionAnimation that runs between them, and keeps bitmap snapshots of
 * both views only while that animation runs. Setting or starting an animation binds it to this
 * view. onAnimationStart builds both drawing caches into bitmaps, and onAnimationEnd unbinds the
 * animation and destroys the caches, so the bitmaps are valid only between those two callbacks.
 */
package com.brivario.diarylocker.keyguard.transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

public class TransitionView extends View {
	
	protected View	                mView1;
	protected View	                mView2;
	protected TransitionAnimation   mAnimation;
	protected boolean               mViewOpaque = true;
	protected Bitmap	            mView1Bitmap;
	protected Bitmap	            mView2Bitmap;
	protected Matrix                mMatrix = new Matrix();
	
	public TransitionView(Context context) {
		super(context);
	}

	public TransitionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransitionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setViews(View v1, View v2) {
		mView1 = v1;
		mView2 = v2;
	}
	
	public void swapViews() {
		setViews(mView2, mView1);
	}
	
	/**
	 * Returns the same Matrix object every time rather than a copy, so changes a caller makes to
	 * it stay in this view.
	 */
	public Matrix getMatrix() {
	    return mMatrix;
	}
	
	public void setAnimation(TransitionAnimation animation) {
		mAnimation = animation;
		// A null animation only clears mAnimation and leaves whatever animation View already holds
		// in place.
		if(animation != null) {
			animation.setTransitonView(this);
			super.setAnimation(animation);
		}
	}
	
	public void startAnimation(TransitionAnimation animation) {
		mAnimation = animation;
		if(animation != null) {
			animation.setTransitonView(this);
			super.startAnimation(animation);
		}
	}

	protected void onAnimationStart() {
		if(mView1 != null) {
			mView1.setDrawingCacheEnabled(true);
			mView1.buildDrawingCache();
			// The bitmap belongs to the view's drawing cache, which stays enabled until
			// onAnimationEnd destroys it.
			mView1Bitmap = mView1.getDrawingCache();
		}
		if(mView2 != null) {
			mView2.setDrawingCacheEnabled(true);
			mView2.buildDrawingCache();
			mView2Bitmap = mView2.getDrawingCache();
		}
		super.onAnimationStart();
	}
	
	protected void onAnimationEnd() {
		if(mAnimation != null) {
			mAnimation.setTransitonView(null);
			mAnimation = null;
		}
		if(mView1 != null) {
			mView1.setDrawingCacheEnabled(false);
			mView1.destroyDrawingCache();
			// The field is cleared because the cache it pointed into has just been destroyed.
			mView1Bitmap = null;
		}
		if(mView2 != null) {
			mView2.setDrawingCacheEnabled(false);
			mView2.destroyDrawingCache();
			mView2Bitmap = null;
		}
		super.onAnimationEnd();
	}
	
	protected void onAnimate(float interpolatedTime) {
	}
	
	public void setViewOpaque(boolean opaque) {
		mViewOpaque = opaque;
	}	
}
