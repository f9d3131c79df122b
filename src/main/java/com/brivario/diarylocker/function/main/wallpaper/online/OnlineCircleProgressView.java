/*
 * Draws a download control: a small icon inside a round background, surrounded by an arc that
 * grows while a download runs. The click handler acts on mState: it starts a download through
 * DownloadManager, reports an ongoing download, applies the theme, or reports that the theme is
 * already applied. While the view is attached, DownloadEvents reach onEventMainThread. Events
 * whose resource id matches the one given to initValue update WallpaperOnlineManager and feed
 * setProgress, which animates the arc with an InterpolatorValueAnimation. dispatchDraw redraws
 * until that animation stops, then calls end() at 100, which cross-fades to the downloaded icon
 * and switches to STATE_APPLY.
 */
package com.brivario.diarylocker.function.main.wallpaper.online;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.application.sfApplication;
import com.brivario.diarylocker.function.main.wallpaper.NotifyEvent;
import com.brivario.diarylocker.keyguard.PreviewLoadingManager;
import com.brivario.diarylocker.utils.KeyguardUtil;
import com.brivario.diarylocker.utils.animation.InterpolatorValueAnimation;
import com.brivario.diarylocker.utils.download.DownloadEvent;
import com.brivario.diarylocker.utils.download.DownloadManager;
import com.brivario.diarylocker.utils.process.DrawUtil;

/**
 * 带有圆形进度条的View. <br>
 * View的内层为一个图片, 有着下载按钮和应用按钮两种状态; View的外围会在下载时显示一条圆形进度条.
 * <br>
 *
 */
public class OnlineCircleProgressView extends RelativeLayout {
    private Context mContext;
    private Paint mPaintProgress;
    /**
     * Starting value for each newly created progress animation; it stays 0 in this class.
     */
    private float mProgress = 0;
    /**
     * The arc is drawn only while this is true and mIsDownloaded is false.
     */
    private boolean mIsDownloading = false;
    private boolean mIsDownloaded = false;
    private ImageView mDownloadView;
    private ImageView mDownloadedView;
    private InterpolatorValueAnimation mValueAnimation;
    private String mImgResId;
    private String mUrl;
    public static final int STATE_DOWNLOAD = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_APPLY = 2;
    public static final int STATE_USED = 3;
    /**
     * Every view starts in the download state until setStateWithoutAnim or a DownloadEvent changes
     * it.
     */
    private int mState = STATE_DOWNLOAD;


    public OnlineCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OnlineCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OnlineCircleProgressView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // 6dp padding on every side around the control.
        setPadding(DrawUtil.dip2px(6), DrawUtil.dip2px(6), DrawUtil.dip2px(6), DrawUtil.dip2px(6));

        // 初始化画笔
        mPaintProgress = new Paint();
        // A 3dp stroked paint, so drawArc draws an outline rather than a filled wedge.
        mPaintProgress.setStrokeWidth(DrawUtil.dip2px(3));
        mPaintProgress.setColor(Color.parseColor("#6c67d8"));
        mPaintProgress.setStyle(Paint.Style.STROKE);


        // An 18dp round background centred in the view; both icons are stacked inside it, and only
        // one of them is shown at a time.
        RelativeLayout iconLayout = new RelativeLayout(context);
        iconLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.wallpaper_download_circle));
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DrawUtil.dip2px(18), DrawUtil.dip2px(18));
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(iconLayout, iconParams);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mDownloadView = new ImageView(context);
        mDownloadView.setImageResource(R.drawable.download);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconLayout.addView(mDownloadView, params);

        mDownloadedView = new ImageView(context);
        mDownloadedView.setImageResource(R.drawable.downloaded);
        mDownloadedView.setVisibility(View.GONE);
        iconLayout.addView(mDownloadedView, params);

        // The whole view is clickable, not only the icon.
        setOnClickListener(mDownloadClickListener);
    }


    /**
     * Stores the id and url used by the click handler and the event filter; until it is called,
     * every event is ignored because no id matches. The third argument is not stored.
     */
    public void initValue(String imgResId, String url, int download) {
        mImgResId = imgResId;
        // 下载链接
        mUrl = url;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first means a view that is attached again does not end up registered
        // twice.
        sfApplication.globalUnRegisterEvent(this);
        sfApplication.globalRegisterEvent(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Events sent while the view is detached are not received, so the view misses progress
        // from that time.
        sfApplication.globalUnRegisterEvent(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Half the width serves as both the x and y centre, so the ring sits in a square area at
        // the top of the view.
        int rX = getWidth() / 2;

        int outCircle = DrawUtil.dip2px(20) / 2;
        if (mIsDownloading && !mIsDownloaded) {
            // Subtracting half the stroke keeps the ring's outer edge on the 20dp circle: if
            // dip2px(20) is 60 and dip2px(3) is 9, outCircle is 30 and rOut is 30 - 4 = 26.
            int rOut = outCircle - DrawUtil.dip2px(3) / 2;
            RectF rF = new RectF(rX - rOut, rX - rOut, rX + rOut, rX + rOut);
            float progress = mValueAnimation.getValue();
            // Maps 0–100 onto degrees, starting at the top (-90) and running clockwise; e.g. 50
            // gives a 180-degree arc.
            float sweepAngle = 360 * progress / 100f;
            canvas.drawArc(rF, -90, sweepAngle, false, mPaintProgress);
            // Children are drawn after the arc, so the icon sits on top of it.
            super.dispatchDraw(canvas);
            // Each frame re-invalidates while the animation runs. end() runs only after the
            // animation stops at exactly 100, which is why onEventMainThread clamps larger
            // percents to 100.
            if (mValueAnimation.animate()) {
                invalidate();
            } else if (progress == 100) {
                end();
            }
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * 设置下载状态, Item Data重复使用时无动画
     *
     * @param state Item的状态, download:未下载 apply:已下载
     */
    public void setStateWithoutAnim(int state) {
        // Only APPLY and DOWNLOAD change the icons; any other value just sets mState.
        mState = state;

        if (state == STATE_APPLY) {
            mIsDownloaded = true;
            mIsDownloading = false;
            mDownloadedView.setVisibility(View.VISIBLE);
            mDownloadView.setVisibility(View.INVISIBLE);

        } else if (state == STATE_DOWNLOAD) {
            mIsDownloaded = false;
            mIsDownloading = false;
            mDownloadView.clearAnimation();
            mDownloadedView.clearAnimation();
            // Dropping the animation means the next download creates a new one that starts from
            // mProgress, not from the previous download's value.
            mValueAnimation = null;
            mDownloadedView.setVisibility(View.GONE);
            mDownloadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置进度条回调
     *
     * @param percent
     * @param eventState 1 downloading, 2 finished, 3 failed
     */
    public void setProgress(float percent, int eventState) {
        // State 3 shows a failure toast and resets to the download state, clearing the arc and
        // icons.
        if (eventState == 3) {

            Toast.makeText(mContext, "Download failed", Toast.LENGTH_SHORT).show();
            // 清除下载失败后的动画
            mDownloadView.clearAnimation();
            setStateWithoutAnim(STATE_DOWNLOAD);
        } else if (eventState == 1 || eventState == 2) {
            // A finished event (2) also leaves the state at DOWNLOADING; STATE_APPLY is set only
            // by end() once the arc reaches 100.
            mState = STATE_DOWNLOADING;
            if (!mIsDownloading) {
                mIsDownloading = true;
            }
            // The existing animation is reused, so each new percent animates on from the arc's
            // current value.
            if (mValueAnimation == null) {
                mValueAnimation = new InterpolatorValueAnimation(mProgress);
            }
            // Animates toward the new percent with 300 as the duration argument, then invalidates
            // so dispatchDraw starts drawing frames.
            mValueAnimation.start(percent, 300);
            invalidate();
        }
    }

    /**
     * 下载完成的动画
     */
    private void end() {
        // fillAfter keeps the final alphas, so the download icon stays hidden even though its
        // visibility is still VISIBLE; setting mIsDownloaded stops dispatchDraw from drawing the
        // arc.
        mState = STATE_APPLY;
        AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
        inAnimation.setDuration(500);
        inAnimation.setFillAfter(true);
        mDownloadedView.setVisibility(View.VISIBLE);
        mDownloadedView.startAnimation(inAnimation);
        AlphaAnimation outAnimation = new AlphaAnimation(1, 0);
        outAnimation.setDuration(200);
        outAnimation.setFillAfter(true);
        mDownloadView.startAnimation(outAnimation);

        mIsDownloaded = true;
        mIsDownloading = false;
        invalidate();

        Toast.makeText(mContext, "Download", Toast.LENGTH_SHORT).show();
    }

    public int getState() {
        return mState;
    }

    /**
     * Each tap is handled only according to mState; starting a download does not change the state
     * here, and the state changes only when DownloadEvents arrive.
     */
    private View.OnClickListener mDownloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("zou", "bean.getmRId= " + mImgResId + "mUrl = " + mUrl);
            switch (getState()) {
                // start download
                case OnlineCircleProgressView.STATE_DOWNLOAD: {
                    DownloadManager.getInstance().downloadUrl(mImgResId, mUrl);
                }
                break;
                // downloading
                case OnlineCircleProgressView.STATE_DOWNLOADING: {
                    Toast.makeText(mContext, "Downloading", Toast.LENGTH_SHORT).show();
                }
                break;
                // apply
                case OnlineCircleProgressView.STATE_APPLY: {
                    // If the wallpaper is already the current theme, only a toast is shown.
                    // Otherwise the theme is set, the preview loading is shown and a NotifyEvent
                    // with mIsNotify set is posted.
                    if (mImgResId.equals(KeyguardUtil.getCurrentTheme(mContext))) {
                        Toast.makeText(mContext, "Applied", Toast.LENGTH_SHORT).show();
                    } else {
                        KeyguardUtil.setCurrentTheme(mContext, mImgResId);
                        PreviewLoadingManager.getInstance(mContext).showLoading();
                        NotifyEvent notifyEvent = new NotifyEvent();
                        notifyEvent.mIsNotify = true;
                        sfApplication.postEvent(notifyEvent);
                        Toast.makeText(mContext, "Apply successful", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                // been used
                case OnlineCircleProgressView.STATE_USED: {
                    Toast.makeText(mContext, "Applied", Toast.LENGTH_SHORT).show();
                }
                break;
                default:
                    break;
            }
        }
    };


    /**
     * Every registered view receives every DownloadEvent, and each view keeps only the events
     * whose resource id equals its own.
     */
    public void onEventMainThread(DownloadEvent event) {
        Log.i("zou", "<OnlineCircleProgressView> onEventMainThread" +
                " event.getState() = " + event.getState() + "mImgResId = " +
                mImgResId + " event.getResId()= " + event.getResId() +
                "  event.getPercent()= " + event.getPercent());
        if (event.getResId().equals(mImgResId)) {
            // WallpaperOnlineManager marks the id as downloaded only for STATE_FINISHED; every
            // other state marks it as not downloaded.
            if (event.getState() == DownloadEvent.STATE_FINISHED) {
                WallpaperOnlineManager.getIntance(mContext).upDateDownloadBeanState(event.getResId(), true);
            } else {
                WallpaperOnlineManager.getIntance(mContext).upDateDownloadBeanState(event.getResId(), false);
            }
            // Clamps overshoot, e.g. 104.5 becomes 100, so the arc can settle on exactly 100 and
            // trigger end().
            if (event.getPercent() > 100) {
                setProgress(100, event.getState());
            } else {
                setProgress(event.getPercent(), event.getState());
            }
            // A NotifyEvent with type 2 is posted whenever the percent reaches 100, whatever the
            // event's state.
            if (event.getPercent() >= 100) {
                // 下载完成,通知更新列表
                NotifyEvent notifyEvent = new NotifyEvent();
                notifyEvent.mIsNotify = true;
                notifyEvent.mType = 2;
                sfApplication.postEvent(notifyEvent);
            }
        }
    }

}
