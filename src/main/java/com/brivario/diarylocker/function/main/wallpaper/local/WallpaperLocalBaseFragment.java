package com.brivario.diarylocker.function.main.wallpaper.local;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.activity.BaseFragment;
import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.function.main.wallpaper.NotifyEvent;

/**
 * The grid of wallpapers on the device. Every NotifyEvent (a download, a delete, an apply) makes it
 * rescan the wallpaper folder and redraw.
 */
public class WallpaperLocalBaseFragment extends BaseFragment {
	private static final String BUNDLE_TYPE = "type";
	private View mRootView;
	private WallpaperLocalBaseAdapter mAdapter;
	private Activity mActivity;
	private int mType;

	public static WallpaperLocalBaseFragment newInstance(int type) {
		WallpaperLocalBaseFragment fragment = new WallpaperLocalBaseFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(BUNDLE_TYPE, type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sfApplication.globalRegisterEvent(this);
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey(BUNDLE_TYPE)) {
			mType = bundle.getInt(BUNDLE_TYPE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.fragment_wallpaper, null);
			RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.wallpaper_grid_view);
			mRootView.findViewById(R.id.iv_online_loading).setVisibility(View.GONE);
			mAdapter = new WallpaperLocalBaseAdapter(mType, mActivity);
			recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
			recyclerView.setAdapter(mAdapter);
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sfApplication.globalUnRegisterEvent(this);
	}

	public void onEventMainThread(NotifyEvent event) {
		WallpaperLocalManager.getIntance(mActivity).initLocalWallpaperData();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
}
