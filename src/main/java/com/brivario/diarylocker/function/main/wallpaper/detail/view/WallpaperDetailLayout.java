/*
 * Shows a wallpaper detail panel: the picture grows from its thumbnail rectangle into the largest
 * rectangle that fits above the info block, while the text fades in and a CircleProgressView
 * serves as download and apply button. show(AnimationEvent) stores the source geometry and ids,
 * sets the button state and takes the bitmap from the event or from a background thumbnail load
 * that returns through mHandler. show() then leads to a measure, onMeasure posts startShow, and
 * startShow fits the image and starts the animations. While attached, DownloadEvents for the shown
 * wallpaper are forwarded to the button.
 */
package com.brivario.diarylocker.function.main.wallpaper.detail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.eventbus.IOnEventMainThreadSubscriber;
import com.brivario.diarylocker.function.main.wallpaper.AnimationEvent;
import com.brivario.diarylocker.function.main.wallpaper.LoadingEvent;
import com.brivario.diarylocker.function.main.wallpaper.NotifyEvent;
import com.brivario.diarylocker.keyguard.PreviewLoadingManager;
import com.brivario.diarylocker.utils.KeyguardUtil;
import com.brivario.diarylocker.utils.download.DownloadEvent;
import com.brivario.diarylocker.utils.download.DownloadManager;
import com.brivario.diarylocker.utils.imageLoader.AsyncImageLoader;
import com.brivario.diarylocker.utils.process.DrawUtil;
import com.brivario.diarylocker.view.RoundAngleImageView;

public class WallpaperDetailLayout extends RelativeLayout implements IOnEventMainThreadSubscriber<DownloadEvent> {

    private static final int MSG_CHANGE_BLUE_BG = 1001;

    private RoundAngleImageView mImageView;
    private RelativeLayout mInfoLayout;
    private TextView mAddress;
    private TextView mStory;
    private CircleProgressView mProgressView;

    private boolean mIsMeasure = false;

    /**
     * Thumbnail rectangle the image animates from; each show(AnimationEvent) replaces the defaults
     * set in init.
     */
    private int mImgPadding;
    private int mImgOriLeft;
    private int mImgOriTop;
    private int mImgOriWidth;
    private int mImgOriHeight;

    /**
     * Fitted rectangle set by resizeImg and used by getImgAnimation as the end point.
     */
    private int mImgRealLeft;
    private int mImgRealTop;
    private int mImgRealWidth;
    private int mImgRealHeight;

    /**
     * Box available to the image, computed by resizeImgMaxLayout just before resizeImg.
     */
    private int mImgMaxWidth;
    private int mImgMaxHeight;

    private AlphaAnimation mFadeInAnim;

    /**
     * mIsVisable backs isVisable; mSetVisable marks a requested show not yet exited, so a
     * thumbnail arriving after exit() does not reopen the panel.
     */
    private boolean mIsVisable = false;
    private boolean mSetVisable = false;

    private String mImgResId;
    private String mImgUrl;
    private String mThumb;

    private boolean mIsClickable = true;

    private Context mContext;

    /**
     * Static, so one bitmap is shared by every instance; startShow reads it through loadBitmap.
     */
    public static Bitmap mImgOriBitmap;

    private boolean mIsLargeExist = false;

    public WallpaperDetailLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WallpaperDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WallpaperDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sfApplication.globalRegisterEvent(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sfApplication.globalUnRegisterEvent(this);
    }

    private void init() {
        mImgPadding = DrawUtil.dip2px(10);
        mFadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        mFadeInAnim.setDuration(600);
        mFadeInAnim.setFillAfter(true);
        mImgOriLeft = DrawUtil.dip2px(10);
        mImgOriTop = DrawUtil.dip2px(10);
        // Two-column grid with three 10dp gaps: a 1080px screen with 10dp = 30px gives width (1080
        // - 90) / 2 = 495 and height 495 * 5 / 3 = 825.
        mImgOriWidth = (DrawUtil.sWidthPixels - DrawUtil.dip2px(10) * 3) / 2;
        mImgOriHeight = mImgOriWidth * 5 / 3;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInfoLayout = (RelativeLayout) findViewById(R.id.detail_info_layout);
        mImageView = (RoundAngleImageView) findViewById(R.id.detail_img);
        mProgressView = (CircleProgressView) findViewById(R.id.detail_download_button);
        mAddress = (TextView) findViewById(R.id.detail_address);
        mStory = (TextView) findViewById(R.id.detail_describe);
        mProgressView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsClickable) {
                    switch (mProgressView.getState()) {
                        case CircleProgressView.STATE_APPLY:
                            // An already current theme only gets a toast; otherwise the theme is
                            // set, the loading preview shown and a NotifyEvent posted.
                            if (mImgResId.equals(KeyguardUtil.getCurrentTheme(mContext))) {
                                Toast.makeText(mContext,"Applied",Toast.LENGTH_SHORT).show();
                                break;
                            } else {
                                KeyguardUtil.setCurrentTheme(mContext, mImgResId);
                                PreviewLoadingManager.getInstance(mContext).showLoading();
                                NotifyEvent event = new NotifyEvent();
                                event.mIsNotify = true;
                                sfApplication.postEvent(event);

                                Toast.makeText(mContext,"Apply successful",Toast.LENGTH_SHORT).show();
                                break;
                            }
                        case CircleProgressView.STATE_DOWNLOAD:
                            // The button only changes once DownloadEvents come back through
                            // onEventMainThread.
                            DownloadManager.getInstance().downloadUrl(mImgResId, mImgUrl);
                            break;
                        case CircleProgressView.STATE_DOWNLOADING:
                            Toast.makeText(mContext,"Downloading",Toast.LENGTH_SHORT).show();
                            break;
                        case CircleProgressView.STATE_USED:
                            Toast.makeText(mContext,"Applied",Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Bound to the Looper of the thread constructing the view, so the background thumbnail load
     * hands its bitmap back to that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A late result for an earlier wallpaper is dropped.
            if (msg.what == MSG_CHANGE_BLUE_BG && TextUtils.equals(msg.getData().getString("resId"), mImgResId)) {
                mImgOriBitmap = (Bitmap) msg.obj;
                if (mSetVisable) {
                    show();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Posting defers startShow until after this layout pass, when the sizes it reads are
        // known; clearing the flag stops later measures from replaying the animation.
        if (mIsMeasure) {
            post(new Runnable() {
                @Override
                public void run() {
                    startShow();
                }
            });
            mIsMeasure = false;
        }
    }

    public void show() {
        mIsMeasure = true;
        setVisibility(INVISIBLE); //更新子View的各项信息
        setVisibility(VISIBLE); //更新子View的各项信息
        mIsVisable = true;
    }

    public void show(final AnimationEvent event) {
        mSetVisable = true;
        mImgResId = event.mResId;
        mImgUrl = event.mUrl;
        mImgOriLeft = event.mOriLeft;
        mImgOriTop = event.mOriTop;
        mImgOriWidth = event.mOriWidth;
        mImgOriHeight = event.mOriHeight;

        mAddress.setText(event.mAddress + "");
        mStory.setText(event.mStory + "");

        // The button jumps without animation to APPLY for a downloaded wallpaper, DOWNLOAD
        // otherwise.
        if (event.mIsDownload) {
            mProgressView.setStateWithoutAnim(CircleProgressView.STATE_APPLY);
        } else {
            mProgressView.setStateWithoutAnim(CircleProgressView.STATE_DOWNLOAD);
        }
        Log.i("zou","mImgOriBitmap = "+mImgOriBitmap+" event.mThumbicon= "+event.mThumbicon);
        // The message carries event.mResId so mHandler can drop the bitmap if another wallpaper
        // was shown meanwhile.
        if (event.mOriBitmap == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    Bitmap bitmap = AsyncImageLoader.getInstance().loadURLImageSync(event.mThumbicon);

                    Log.i("zou","mImgOriBitmap = "+mImgOriBitmap+" event.mThumbicon= "+event.mThumbicon);
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_CHANGE_BLUE_BG;
                    msg.obj = bitmap;
                    msg.getData().putString("resId", event.mResId);
                    mHandler.sendMessage(msg);
                }
            }).start();
        } else {
            mImgOriBitmap = event.mOriBitmap;
            show();
        }
    }

    public boolean isVisable() {
        return mIsVisable;
    }

    public void exit() {
        // Clearing the animations drops the fillAfter transforms so the next show starts from
        // plain views.
        mImageView.setVisibility(INVISIBLE);
        mInfoLayout.setVisibility(INVISIBLE);
        mInfoLayout.clearAnimation();
        mImageView.clearAnimation();
        setVisibility(GONE);
        mIsVisable = false;
        mSetVisable = false;
    }

    private void startShow() {
        // Order matters: the max box must exist before resizeImg, and resizeImg must set the
        // fitted rectangle before getImgAnimation reads it.
        LoadingEvent event = new LoadingEvent();
        event.mIsLoading = true;
        sfApplication.postEvent(event);
        resizeImgMaxLayout();
        Bitmap detailBitmap = loadBitmap();
        resizeImg(detailBitmap);

        mInfoLayout.setVisibility(VISIBLE);
        mInfoLayout.startAnimation(mFadeInAnim);

        mImageView.setVisibility(VISIBLE);
        mImageView.startAnimation(getImgAnimation());
    }

    private Bitmap loadBitmap() {
        // Each show re-enables clicks, even if an earlier download had disabled them.
        mIsLargeExist = false;
        mIsClickable = true;
        return mImgOriBitmap;
    }

    private void resizeImgMaxLayout() {
        // Horizontal padding on both sides, vertical only at the top, since the info layout takes
        // the bottom.
        mImgMaxWidth = getWidth() - mImgPadding * 2;
        mImgMaxHeight = getHeight() - mInfoLayout.getHeight() - mImgPadding;
    }

    private void resizeImg(Bitmap bitmap) {
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        int imgRealLeft, imgRealTop;
        // Ratios compare in float. A relatively taller bitmap fits the height and centres
        // horizontally, otherwise the width, centred vertically. Box 1000x1500, bitmap 600x1200:
        // 2.0 > 1.5, so height 1500, width 750, left padding + 125.
        if ((bHeight + 0f) / bWidth > (mImgMaxHeight + 0f) / mImgMaxWidth) {
            mImgRealHeight = mImgMaxHeight;//重新设置图片高度
            mImgRealWidth = mImgRealHeight * bWidth / bHeight;//根据图片比例设置宽度
            imgRealLeft = mImgPadding + (mImgMaxWidth - mImgRealWidth) / 2;
            imgRealTop = mImgPadding;
        } else {
            mImgRealWidth = mImgMaxWidth;
            mImgRealHeight = mImgRealWidth * bHeight / bWidth;
            imgRealLeft = mImgPadding;
            imgRealTop = mImgPadding + (mImgMaxHeight - mImgRealHeight) / 2;
        }
        mImgRealLeft = imgRealLeft;
        mImgRealTop = imgRealTop;

        // The params are edited in place and take effect on the image view's next layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.width = mImgRealWidth;
        layoutParams.height = mImgRealHeight;
        layoutParams.leftMargin = imgRealLeft;
        layoutParams.topMargin = imgRealTop;

        mImageView.setImageBitmap(bitmap);
    }

    private AnimationSet getImgAnimation() {
        AnimationSet animationSet = new AnimationSet(true);

        // Scaling starts at thumbnail over fitted size around the centre, and the translation is
        // the gap between centres: thumbnail left 30 width 495 (centre 277) against fitted left
        // 155 width 750 (centre 530) starts the image 253px left of its end.
        float xscale = (mImgOriWidth * 1f / mImgRealWidth);
        float yscale = (mImgOriHeight * 1f / mImgRealHeight);
        ScaleAnimation scaleAnim = new ScaleAnimation(xscale, 1, yscale, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        int xtran = (mImgOriLeft + mImgOriWidth / 2) - (mImgRealLeft + mImgRealWidth / 2);
        int ytran = (mImgOriTop + mImgOriHeight / 2) - (mImgRealTop + mImgRealHeight / 2);
        TranslateAnimation tranAnim = new TranslateAnimation(xtran, 0, ytran, 0);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(tranAnim);
        animationSet.setDuration(1000);
        animationSet.setFillAfter(true);
        return animationSet;
    }

    @Override
    public void onEventMainThread(DownloadEvent event) {
        // Events for other wallpapers are ignored; exactly 100 also posts a NotifyEvent.
        if (TextUtils.equals(mImgResId, event.getResId())) {
            if (event.getPercent() == 100) {
                NotifyEvent notifyevent = new NotifyEvent();
                notifyevent.mIsNotify = true;
                sfApplication.postEvent(notifyevent);
            }
            // no clicks while the download is running
            if (event.getState() == DownloadEvent.STATE_RUNNING) {
                mIsClickable = false;
            } else {
                mIsClickable = true;
            }
            // Clamping makes 105 arrive as 100, the exact value CircleProgressView needs before
            // its draw loop calls end().
            if (event.getPercent() > 100) {
                mProgressView.setProgress(100, event.getState());
            } else {
                mProgressView.setProgress(event.getPercent(), event.getState());
            }
        }
    }
}
