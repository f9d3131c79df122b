/*
 * Shows the wallpapers held by the WallpaperLocalManager singleton in a two-column RecyclerView
 * grid. Item count and each bind read the manager's live list directly, so the grid reflects
 * whatever that list holds at bind time. Every cell shares one size, computed once from the screen
 * width at a 16:9 height ratio. Tapping a thumbnail posts an AnimationEvent through sfApplication,
 * carrying the cell's window position, the full-size bitmap and the bean's details, so another
 * component can animate from that cell.
 */
package com.brivario.diarylocker.function.main.wallpaper.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.function.main.wallpaper.AnimationEvent;
import com.brivario.diarylocker.function.main.wallpaper.online.OnlineCircleProgressView;
import com.brivario.diarylocker.utils.KeyguardUtil;
import com.brivario.diarylocker.utils.imageLoader.AsyncImageLoader;
import com.brivario.diarylocker.utils.process.DrawUtil;
import com.brivario.diarylocker.view.RoundAngleImageView;

/**
 * 本地壁纸适配器
 */
public class WallpaperLocalBaseAdapter extends RecyclerView.Adapter<WallpaperLocalBaseAdapter.WallpaperLocalHolder> {

    private Context mContext;
    /**
     * Cell width in pixels, shared by the layout params and the animation event so both use the
     * same size.
     */
    private int mWidth;
    private WallpaperLocalManager mLocalManager;
    private int mType;
    /**
     * One params object is shared by every holder, so all cells get the same size.
     */
    private AbsListView.LayoutParams mParams;
    /**
     * A single listener serves every cell; it learns which cell was tapped from the position tag
     * set in onBindViewHolder.
     */
    private View.OnClickListener mItemOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            sendAnimationEvent(v, position, mType);
        }
    };

    public WallpaperLocalBaseAdapter(int type, Context context) {
        mContext = context;
        mType = type;
        // Three 10dp gaps are removed from the screen width and the rest is split between two
        // columns; e.g. with a 1080 px width and dip2px(10) giving 30, (1080 - 90) / 2 = 495.
        mWidth = (DrawUtil.sWidthPixels - DrawUtil.dip2px(10) * 3) / 2;
        // Multiplying before dividing keeps integer precision: 495 * 16 / 9 = 7920 / 9 = 880 px
        // tall.
        mParams = new AbsListView.LayoutParams(mWidth, mWidth * 16 / 9);
        mLocalManager = WallpaperLocalManager.getIntance(context);
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when an earlier item is removed from the
        // manager's list.
        return position;
    }

    @Override
    public int getItemCount() {
        // Reads the manager's live list, so the count follows any loads or removals made there.
        return mLocalManager.getLocalWallpaperList().size();
    }

    @Override
    public WallpaperLocalHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout's root params are not applied; the holder sets
        // mParams on the item view itself.
        View wallpaperView = LayoutInflater.from(mContext).inflate(R.layout.wallpaper_item_layout, null);
        WallpaperLocalHolder holder = new WallpaperLocalHolder(wallpaperView);
        return holder;
    }

    @Override
    public void onBindViewHolder(WallpaperLocalHolder holder, int position) {
        LocalWallpaperBean localBean = mLocalManager.getLocalWallpaperBean(position);
        AsyncImageLoader.getInstance().loadSDImage(localBean.getmThumbPath(),holder.mIcon);
        holder.mLocation.setText(localBean.getmAddress());
        // Both branches set the cover's visibility because holders are recycled; otherwise a
        // reused holder could keep the cover from a previously bound item.
        if (localBean.getmRId().equals(KeyguardUtil.getCurrentTheme(mContext))) {
             holder.mCover.setVisibility(View.VISIBLE);
        } else {
            holder.mCover.setVisibility(View.GONE);
        }
        // The tag is refreshed on every bind so the shared listener reads the cell's current
        // position, not the one from an earlier bind.
        holder.mIcon.setTag(position);
        holder.mIcon.setOnClickListener(mItemOnclickListener);
    }

    /**
     * Builds the animation's starting frame from the tapped view: its window position, with the
     * top reduced by 56dp, and the same width and 16:9 height used for the cells.
     */
    private void sendAnimationEvent(View view, int position, int type) {
        LocalWallpaperBean bean = mLocalManager.getLocalWallpaperBean(position);
        AnimationEvent event = new AnimationEvent();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        event.mOriLeft = location[0];
        event.mOriTop = location[1] - DrawUtil.dip2px(56);
        event.mOriHeight = mWidth * 16 / 9;
        event.mOriWidth = mWidth;
        event.mType = type;
        event.mPosition = position;
        // The full-size image, not the thumbnail, is loaded and sent as the event's bitmap.
        Bitmap bitmap = AsyncImageLoader.getInstance().loadSDImageSync(bean.getmIcoLocalPath());
        event.mOriBitmap = bitmap ;
        event.mResId = bean.getmRId();
        event.mAddress = bean.getmAddress();
        event.mStory = bean.getmStory();
        event.mPath = bean.getmIcoLocalPath();
        // Local items are on disk already, so the event is always marked as downloaded.
        event.mIsDownload = true;
        sfApplication.postEvent(event);
    }

    /**
     * An inner class rather than a static one, because it needs the adapter's mParams when sizing
     * the item.
     */
    public class WallpaperLocalHolder extends RecyclerView.ViewHolder {
        View mCover;
        View mItem;
        RoundAngleImageView mIcon;
        TextView mLocation;
        View mBottomItem;
        OnlineCircleProgressView mDownloadProgress;

        public WallpaperLocalHolder(View view) {
            super(view);
            mCover = view.findViewById(R.id.ll_wallpaper_ico_cover);
            mItem = view.findViewById(R.id.rl_wallpaper_item);
            mItem.setLayoutParams(mParams);
            mBottomItem = view.findViewById(R.id.ll_wallpaper_item_bottom);
            mIcon = (RoundAngleImageView) view.findViewById(R.id.iv_wallpaper_ico);
             mLocation = (TextView) view.findViewById(R.id.tv_wallpaper_address);
            mDownloadProgress = (OnlineCircleProgressView) view.findViewById(R.id.online_circle_view_download_progress);
            // The download progress ring is hidden, since every local item is already downloaded.
            mDownloadProgress.setVisibility(View.GONE);
        }
    }


}
