/*
 * Feeds the online wallpaper grid from the list held by WallpaperOnlineManager, so item count and
 * binding both read that shared list. Binding loads the thumbnail, sets the address and the
 * progress view's download or apply state, and tags the image with its position. A click reads
 * that tag back and, when allowed, builds an AnimationEvent. The event is posted from a worker
 * thread after a local bitmap has been loaded for downloaded items.
 */
package com.brivario.diarylocker.function.main.wallpaper.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.function.main.wallpaper.AnimationEvent;
import com.brivario.diarylocker.function.main.wallpaper.WallpaperActivity;
import com.brivario.diarylocker.function.main.wallpaper.local.WallpaperLocalManager;
import com.brivario.diarylocker.utils.NetUtils;
import com.brivario.diarylocker.utils.imageLoader.AsyncImageLoader;
import com.brivario.diarylocker.utils.process.DrawUtil;
import com.brivario.diarylocker.view.RoundAngleImageView;

public class WallpaperOnLineBaseAdapter extends RecyclerView.Adapter<WallpaperOnLineBaseAdapter.WallpaperOnlineHolder>{

	private Context mContext;
    private int mWidth;
    private AbsListView.LayoutParams mParams;
    private WallpaperOnlineManager mOnlineManager;
    
    public WallpaperOnLineBaseAdapter(Context context) {
        mContext = context;
        // Cell width for two columns with three 10dp gaps: if the screen is 1080px wide and
        // dip2px(10) gives 30, the width is (1080 - 90) / 2 = 495 and the height is 495 * 16 / 9 =
        // 880.
        mWidth = (DrawUtil.sWidthPixels - DrawUtil.dip2px(10) * 3) / 2;
        mParams = new AbsListView.LayoutParams(mWidth, mWidth * 16 / 9);
        mOnlineManager = WallpaperOnlineManager.getIntance(context);
    }
    
	@Override
	public int getItemCount() {
		int count = mOnlineManager.getOnlineWallpaperList().size();
		return count;
	}

	@Override
	public WallpaperOnlineHolder onCreateViewHolder(ViewGroup viewGroup,int position) {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.wallpaper_item_layout, null);
		WallpaperOnlineHolder holder = new WallpaperOnlineHolder(convertView);
		return holder;
	}

	@Override
	public void onBindViewHolder(WallpaperOnlineHolder viewHolder, int position) {
		if (viewHolder == null) {
		    return;
		}
		OnlineWallpaperBean onlineWallpaperBean = mOnlineManager
                .getOnlineWallpaperBean(position);
		// Returns early when the manager has no bean at this position, which leaves the recycled
		// views showing their previous content.
		if (onlineWallpaperBean == null) {
		    return;
		}

		AsyncImageLoader.getInstance().loadImage(onlineWallpaperBean.getmThumb(), viewHolder.mIcon);

		viewHolder.mLocation.setText(onlineWallpaperBean.getmAddress());
		// Downloaded items show the apply state and the others show the download state; both are
		// set without animation on every bind.
		if (onlineWallpaperBean.ismIsDownload()) {
            viewHolder.mDownloadProgress.setStateWithoutAnim(OnlineCircleProgressView.STATE_APPLY);
        } else {
            viewHolder.mDownloadProgress.setStateWithoutAnim(OnlineCircleProgressView.STATE_DOWNLOAD);
        }
		viewHolder.mDownloadProgress.initValue(onlineWallpaperBean.getmRId(), onlineWallpaperBean.getmUrl(), -1);
		// The shared click listener reads this tag back, so it has to be set on every bind because
		// holders are recycled across positions.
		viewHolder.mIcon.setTag(Integer.valueOf(position));
		viewHolder.mIcon.setOnClickListener(mItemOnclickListener);
	}

	private View.OnClickListener mItemOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View paramAnonymousView) {
	    	int position = ((Integer) paramAnonymousView.getTag()).intValue();
			// Downloaded wallpapers open even offline; the others need a working network,
			// otherwise only a toast is shown.
			if (mOnlineManager.getOnlineWallpaperBean(position).ismIsDownload()) { 
			    sendAnimationEvent(paramAnonymousView, position); 
			} else { //如果此时网络链接正常的话就启动动画，否则直接Toast
				if (NetUtils.isNetworkOK(mContext)) {
        		    sendAnimationEvent(paramAnonymousView, position); 
        		} else { 
        			Toast.makeText(mContext, "NetWork connect failed", Toast.LENGTH_SHORT).show();
        		}
			}
		}
	};
	
	private void sendAnimationEvent(View paramAnonymousView, final int position){
		final OnlineWallpaperBean onlineWallpaperBean = mOnlineManager.getOnlineWallpaperBean(position);
		final AnimationEvent animationEvent = new AnimationEvent();
		final int[] location = new int[2];
		//想知道这个控件的绝对坐标可以使用下面这个函数
		paramAnonymousView.getLocationInWindow(location);
		// Window coordinates of the tapped image, with the top moved up by 56dp. The width and
		// height repeat the cell size from the constructor, so the animation starts from the
		// cell's bounds.
		animationEvent.mOriLeft = location[0];
		animationEvent.mOriTop = location[1] - DrawUtil.dip2px(56);
		animationEvent.mOriHeight = mWidth * 16 / 9;
		animationEvent.mOriWidth = mWidth;
		animationEvent.mType = WallpaperActivity.TYPE_WALLPAPER_ONLINE;
		animationEvent.mPosition = position;
		
		animationEvent.mResId = onlineWallpaperBean.getmRId();
		animationEvent.mAddress = onlineWallpaperBean.getmAddress();
		animationEvent.mStory = onlineWallpaperBean.getmStory();
		animationEvent.mUrl = onlineWallpaperBean.getmUrl();
		animationEvent.mThumbicon = onlineWallpaperBean.getmThumbicon();
		
		animationEvent.mIsDownload = onlineWallpaperBean.ismIsDownload();
		
		// Runs off the main thread because loadSDImageSync reads the file synchronously. The
		// downloaded flag is read again here, and when it is false mOriBitmap stays null.
		// postEvent is called from this worker thread.
		new Thread(new Runnable() { //新开一个线程，已下载时从本地加载图片
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (mOnlineManager.getOnlineWallpaperBean(position).ismIsDownload()) {
					String path = WallpaperLocalManager.getIntance(mContext).getLocalWallpaperDrawable(onlineWallpaperBean.getmRId()).getmIcoLocalPath();
					bitmap = AsyncImageLoader.getInstance().loadSDImageSync(path);
				}
				Log.i("zou","mOnlineManager.getOnlineWallpaperBean(position).getmUrl()" + onlineWallpaperBean.getmUrl()+ " bitmap = " +bitmap);
				animationEvent.mOriBitmap = bitmap;
				sfApplication.postEvent(animationEvent);
			}
		}).start();

    }
    
	/**
	 * Every item root gets the same mParams, so all cells share one fixed size whatever the image,
	 * and the progress view is made visible when the holder is created.
	 */
	public class WallpaperOnlineHolder extends RecyclerView.ViewHolder {
		View mItem; // 最底部
		View mBottomItem;	// 带文字部分
		RoundAngleImageView mIcon; //图片区
		TextView mLocation;
		OnlineCircleProgressView mDownloadProgress;

        public WallpaperOnlineHolder(View itemView) {
            super(itemView);
            mItem = (View)itemView.findViewById(R.id.rl_wallpaper_item);
			mItem.setLayoutParams(mParams);
			mBottomItem = (View)itemView.findViewById(R.id.ll_wallpaper_item_bottom);
			mIcon = (RoundAngleImageView)itemView.findViewById(R.id.iv_wallpaper_ico);
			mLocation = (TextView)itemView.findViewById(R.id.tv_wallpaper_address);
			mDownloadProgress = (OnlineCircleProgressView) itemView.findViewById(R.id.online_circle_view_download_progress);
			mDownloadProgress.setVisibility(View.VISIBLE);
        }
    }
	
}
