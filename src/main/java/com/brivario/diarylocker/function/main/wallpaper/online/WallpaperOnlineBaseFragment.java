/*
 * Shows online wallpapers in a two-column staggered grid and pages through the server's list as
 * the user scrolls down. loadData sends a WallpaperDataRequest for mCurrentPage and sets
 * mIsLoadingData. The reply arrives as a RequestEvent on onEventMainThread, which advances the
 * page on success, refreshes the adapter and clears the flag. The fragment is registered for
 * events from onCreate to onDestroy, so those replies only reach it in that span. Scrolling to the
 * end loads another page only while the item count stays a multiple of 20.
 */
package com.brivario.diarylocker.function.main.wallpaper.online;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.activity.BaseFragment;
import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.common.NetConstant;
import com.brivario.diarylocker.function.main.wallpaper.NotifyEvent;
import com.brivario.diarylocker.function.main.wallpaper.local.WallpaperLocalManager;
import com.brivario.diarylocker.utils.NetUtils;

public class WallpaperOnlineBaseFragment extends BaseFragment {
	private static final String BUNDLE_TYPE = "type";
	private View mRootView;
	private StaggeredGridLayoutManager mLayoutManager; //一行放几个，从上往下排序
	private RecyclerView mRecyclerView;
	private ProgressBar mProgressBar; // 加载图
	private int mType;
	private int mCurrentPage = 1; // 第几页
	private boolean mIsLoadingData = false;
	private WallpaperOnLineBaseAdapter mAdapter;
	private Activity mActivity;
	//记录已经提示过的页，滑到末尾时同一页只提示一次
	private int mPageCount = 0;
	/**
	 * The type travels in the arguments Bundle for onCreate to read back; without the key, mType
	 * stays 0.
	 */
	public static WallpaperOnlineBaseFragment newInstance(int type) {
	    WallpaperOnlineBaseFragment fragment = new WallpaperOnlineBaseFragment();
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
		mCurrentPage = 1;
		mIsLoadingData = false;
		Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey(BUNDLE_TYPE)) {
            mType = bundle.getInt(BUNDLE_TYPE);
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused. It is detached from any earlier parent before
		// being returned, because a view that already has a parent cannot be added to another
		// container.
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.fragment_wallpaper, null);
			mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
			initView();
        }
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) { //如果存在的话，就需要移除
			parent.removeView(mRootView);
        }
		return mRootView;
	}
	
	private void initView() {
        mRecyclerView = (RecyclerView)mRootView.findViewById(R.id.wallpaper_grid_view);
        mProgressBar = (ProgressBar)mRootView.findViewById(R.id.iv_online_loading);
		mAdapter = new WallpaperOnLineBaseAdapter(mActivity);
		mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mProgressBar.setVisibility(View.VISIBLE);
        loadData();
    }
	
	@Override
	public void onResume() {
	    super.onResume();
	    Log.i("zou","onResume");
	    if (mAdapter != null) {
	        // Rebinds every item so any change in the shared bean list since the fragment was
	        // hidden is shown.
	        mAdapter.notifyDataSetChanged();
	    }
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    sfApplication.globalUnRegisterEvent(this);
	}

	private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener(){
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx,int dy) {
            Log.i("zou", "<mOnScrollListener>  onScrolled dy = "+ dy);
            if (dy > 0) { //向下滑动
                loadNext();
            } else { //向上滑动
            	// Any upward or zero scroll resets the toast marker, so the end-of-list toast can
            	// show again on the next scroll to the bottom.
            	mPageCount = 0;
            }
        }	
	};
	
	/*
	 * 加载下一页的内容
	 * */
	private  void loadNext(){
		if (!mIsLoadingData) { //不能频繁的加载下一页
			if (mAdapter != null) {
				int totalCount = mAdapter.getItemCount();
				int lastVisibleItem = 0;
				if (mLayoutManager != null) {
                    final int[] pos = new int[mLayoutManager.getSpanCount()];
                    mLayoutManager.findLastVisibleItemPositions(pos);
                    //Please note, there is only one last visible position in this implementation which is
                    // the first element of pos array
                    if(pos != null && pos.length > 0) {
                        lastVisibleItem = pos[0];
                    }
                }
				Log.i("zou", "<mOnScrollListener>  onScrolled lastIndex = "
						+ lastVisibleItem + " count = " + totalCount + " mCurrentPage= "
						+ mCurrentPage + "mIsLoadingData = "+ mIsLoadingData);
				// With 40 items, lastVisibleItem 38 in the first column is the end of the list, so
				// page 3 is requested. A short page makes totalCount % 20 nonzero, which stops
				// further loads.
				if (totalCount > 0 && lastVisibleItem + 1 + 1 == totalCount
						&& totalCount % 20 == 0) { //lastVisibleItem是从0开始的, 此时表示滑动到当前页的末尾了
					mProgressBar.setVisibility(View.VISIBLE);
					loadData();
				} else if (totalCount > 0	//else if 是为了避免 刚拉到最后和拉动到第一页时，出现两次loadData()
						&& (lastVisibleItem + 1 + 1 == totalCount || lastVisibleItem + 1 + 0 == totalCount)) {
					// When the count is not a multiple of 20, reaching the end shows a toast once
					// per page value. For example, after two loads mCurrentPage is 3, so with 35
					// items the first scroll to the end shows the toast and sets mPageCount to 3,
					// and later downward scrolls stay silent.
					if (mPageCount < mCurrentPage) {
						mPageCount = mCurrentPage;
						Toast.makeText(mActivity, "So much more today. More fantastic will be coming tomorrow.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	/*
	 * 拉取当前页的内容
	 * */	
	private void loadData(){
		if (!mIsLoadingData) {
			// Set before the network check so that overlapping scroll callbacks cannot start a
			// second request; it is cleared by the RequestEvent handler, or right away when
			// offline.
			mIsLoadingData = true;
			if (NetUtils.isNetworkOK(mActivity)) {
			    // The request always carries type 1 and the current page. The page advances only
			    // after a successful reply, so a failed page is requested again on the next
			    // attempt.
			    WallpaperDataRequest wallpaperDataRequest = new WallpaperDataRequest(NetConstant.getFullUrl(NetConstant.REMDINFO), 1, mCurrentPage);
				wallpaperDataRequest.executeRequest();
			} else {
				mProgressBar.setVisibility(View.GONE);
				mIsLoadingData = false;
				Toast.makeText(mActivity, "NetWork connect failed", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void onEventMainThread(RequestEvent event){
		Log.i("zou","<onEventMainThread> event = " + event.mIsReqSucced);
		if (event.mIsReqSucced) {
			// Failed requests leave the page unchanged; the spinner and the loading flag are reset
			// in both cases, so a later scroll can trigger the next attempt.
			mCurrentPage ++;
			mAdapter.notifyDataSetChanged();
		}
		mProgressBar.setVisibility(View.GONE);
		mIsLoadingData = false;
	}

	/*
	 * 收到通知后重新加载本地壁纸数据并刷新列表
	 * */
	public void onEventMainThread(NotifyEvent event){
		Log.i("zou","-------------------notifyDataSetChanged---------------");
		// Events of type 2 are ignored; any other type reloads the local wallpaper data before the
		// grid is redrawn.
		if (event.mType != 2) {
			WallpaperLocalManager.getIntance(mActivity).initLocalWallpaperData();
			mAdapter.notifyDataSetChanged();
		}
	}
	
}
