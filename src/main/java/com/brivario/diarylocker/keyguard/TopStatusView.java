/*
 * Watches screen orientation and reports it to an IForcePortalCallback. Portrait means width less
 * than height, so a square screen counts as landscape. Portrait is reported once, on attach or on
 * the first configuration change, while landscape is reported on every change.
 */
package com.brivario.diarylocker.keyguard;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.ImageView;

import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.DrawUtil;

/**
 * 
 * <br>类描述:屏幕横竖屏切换，从而调整状态栏UI上的图标
 */
public class TopStatusView extends ImageView {
	
	private boolean mHasInit = false;
	private IForcePortalCallback mPortalCallback;
	
	public TopStatusView(Context context, IForcePortalCallback iCallback) {
		super(context);
		mPortalCallback = iCallback;
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		LogUtil.d("cover", "TopStatusView onConfigurationChanged :::::");
		super.onConfigurationChanged(newConfig);
		DrawUtil.resetDensity(getContext());
		if (DrawUtil.sWidthPixels < DrawUtil.sHeightPixels) {
			// mHasInit limits the portrait report to the first time, so later returns to portrait
			// are not reported.
			if (mPortalCallback != null && !mHasInit) {
				mHasInit = true;
				mPortalCallback.onConfigurationChanged(true);
			}
		} else {
			if (mPortalCallback != null) {
				mPortalCallback.onConfigurationChanged(false);
			}
			
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		DrawUtil.resetDensity(getContext());
		if (DrawUtil.sWidthPixels < DrawUtil.sHeightPixels && mPortalCallback != null) {
			mHasInit = true;
			mPortalCallback.onConfigurationChanged(true);
		}
		super.onAttachedToWindow();
	}

	public interface IForcePortalCallback {
		void onConfigurationChanged(boolean portal);
	}
}
