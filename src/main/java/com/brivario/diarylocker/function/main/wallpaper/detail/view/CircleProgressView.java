/*
 * Draws a round download button: a filled circle behind a stack of icons, with a clockwise
 * progress arc while a download runs. setStateWithoutAnim jumps straight to a state. setProgress
 * takes download events, starts the looping icon slide and an eased value animation. dispatchDraw
 * advances that animation each frame and calls end once it settles at 100, which fades to the
 * finished icon. mState, read through getState, holds one of the four public states, while
 * mIsDownloading and mIsDownloaded decide whether the arc is drawn.
 */
package com.brivario.diarylocker.function.main.wallpaper.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.utils.animation.InterpolatorValueAnimation;
import com.brivario.diarylocker.utils.process.DrawUtil;

public class CircleProgressView extends RelativeLayout{

    public static final int STATE_DOWNLOAD = 0;

    public static final int STATE_DOWNLOADING = 1;

    public static final int STATE_APPLY = 2;

    public static final int STATE_USED = 3;

    /**
     * All three icons sit in one centred RelativeLayout and overlap: the download icon, a second
     * copy used for the sliding loop, and the finished icon.
     */
    private ImageView mDownloadView;
    private ImageView mDownloadingView;
    private ImageView mDownloadedView;

    private Paint mPaintBg;
    private Paint mPaintProgress;

    private Context mContext;

    /**
     * Start value for each new InterpolatorValueAnimation; nothing here changes it, so every fresh
     * animation begins at 0.
     */
    private float mProgress = 0f;

    private InterpolatorValueAnimation mValueAnimation;

    /**
     * Unit of the slide distance; it stays 0 until a measure pass sees a laid-out icon.
     */
    private int mIconHeight = 0;
    private boolean mIsDownloading = false;
    private boolean mIsDownloaded = false;

    private int mState = STATE_DOWNLOAD;

    public CircleProgressView(Context context) {
        super(context);
        initView(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mPaintBg = new Paint();
        mPaintBg.setColor(Color.parseColor("#9894ff"));
        mPaintBg.setStyle(Paint.Style.FILL);
        mPaintBg.setAntiAlias(true);
        mPaintBg.setFlags(Paint.ANTI_ALIAS_FLAG);

        mPaintProgress = new Paint();
        mPaintProgress.setStrokeWidth(DrawUtil.dip2px(3));
        mPaintProgress.setColor(Color.parseColor("#6c67d8"));
        mPaintProgress.setStyle(Paint.Style.STROKE);
        mPaintProgress.setAntiAlias(true);
        mPaintProgress.setFlags(Paint.ANTI_ALIAS_FLAG);

        mContext = context;
        RelativeLayout iconLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(CENTER_IN_PARENT);
        addView(iconLayout, iconParams);

        mDownloadView = new ImageView(context);
        mDownloadView.setImageResource(R.drawable.detail_download);
        iconLayout.addView(mDownloadView);

        mDownloadingView = new ImageView(context);
        mDownloadingView.setImageResource(R.drawable.detail_download);
        mDownloadingView.setVisibility(INVISIBLE);
        iconLayout.addView(mDownloadingView);

        mDownloadedView = new ImageView(context);
        mDownloadedView.setImageResource(R.drawable.detail_downloaded);
        mDownloadedView.setVisibility(GONE);
        iconLayout.addView(mDownloadedView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getHeight is 0 before the first layout, so the offset applies only on a later measure.
        // The copy is lifted two icon heights so the shared downward slide of two heights moves it
        // into the spot the original leaves.
        int height = mDownloadingView.getHeight();
        if (height > 0) {
            mIconHeight = height;
            LayoutParams params = (LayoutParams) mDownloadingView.getLayoutParams();
            params.topMargin = height * (-2);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // The width gives both centre coordinates, so the circle fills a square view; the
        // background is drawn before super.dispatchDraw so the icons paint over it.
        int centre = getWidth()/2; //获取圆心的x坐标
        int radius = getWidth()/2; //背景圆的半径
        canvas.drawCircle(centre, centre, radius, mPaintBg); //画出背景圆

        if (mIsDownloading && !mIsDownloaded) {
            // Inset by half the stroke so the stroke stays inside the view: width 100 and a 6px
            // stroke give radius 47 and an oval from 3 to 97.
            int progressRadius = centre - DrawUtil.dip2px(3) / 2; //进度圆弧的半径

            RectF oval = new RectF(centre - progressRadius, centre - progressRadius, centre
                    + progressRadius, centre + progressRadius);  //用于定义的圆弧的形状和大小的界限

            float percent = mValueAnimation.getValue();
            // 50 percent sweeps 180 degrees; starting at -90 puts the arc's origin at the top.
            float degree = 360 * percent / 100;  //根据进度计算圆弧角度

            canvas.drawArc(oval, -90, degree, false, mPaintProgress); //根据进度画圆弧

            super.dispatchDraw(canvas);
            // While animate() returns true another frame is requested; once it stops, only a value
            // of exactly 100 calls end().
            if (mValueAnimation.animate()) {
                invalidate();
            } else {
                if (percent == 100) {
                    end();
                }
            }
        } else {
            super.dispatchDraw(canvas);
        }
    }

    public void setStateWithoutAnim(int state) {
        Log.i("zou","<setStateWithoutAnim> state = "+state);
        mState = state;
        // STATE_USED only stores the state and leaves flags and icons as they are.
        if (state == STATE_APPLY) {
            mIsDownloaded = true;
            mIsDownloading = false;
            mDownloadView.clearAnimation();
            mDownloadingView.clearAnimation();
            mDownloadedView.clearAnimation();
            mDownloadedView.setVisibility(VISIBLE);
            mDownloadView.setVisibility(GONE);
            mDownloadingView.setVisibility(GONE);
        } else if (state == STATE_USED) {
        } else if (state == STATE_DOWNLOAD) {
            mIsDownloaded = false;
            mIsDownloading = false;
            mDownloadView.clearAnimation();
            mDownloadingView.clearAnimation();
            mDownloadedView.clearAnimation();
            // The next download then builds a fresh animation from mProgress.
            mValueAnimation = null;
            mDownloadedView.setVisibility(GONE);
            mDownloadView.setVisibility(VISIBLE);
            mDownloadingView.setVisibility(GONE);
        }
    }

    /**
     * eventState 1 or 2 updates progress, 3 resets to STATE_DOWNLOAD, any other value is ignored.
     */
    public void setProgress(float percent, int eventState) {
        // event state 3 means the download failed
        if (eventState == 3) {
            Toast.makeText(mContext,"Download failed",Toast.LENGTH_SHORT).show();
            mDownloadView.clearAnimation();
            mDownloadingView.clearAnimation();
            setStateWithoutAnim(STATE_DOWNLOAD);
        } else if (eventState == 1 || eventState == 2){
            mState = STATE_DOWNLOADING;
            // The slide starts once per download; one endlessly repeating 1000 ms animation is
            // shared by both icons so they move in step.
            if (!mIsDownloading) {
                TranslateAnimation tranIn = new TranslateAnimation(0, 0, 0, mIconHeight * 2);
                tranIn.setDuration(1000);
                tranIn.setRepeatCount(-1);
                mDownloadView.startAnimation(tranIn);
                mDownloadingView.startAnimation(tranIn);
                mDownloadingView.setVisibility(VISIBLE);
                mIsDownloading = true;
            }

            // Later updates only retarget the existing animation, so the arc eases from its
            // current value toward the new percent.
            if (mValueAnimation == null) {
                mValueAnimation = new InterpolatorValueAnimation(mProgress);
            }
            mValueAnimation.start(percent, 300);
            invalidate();

        }
    }

    /**
     * Runs when the arc settles at 100; fillAfter holds the final alphas, and clearing
     * mIsDownloading makes the next draw skip the arc.
     */
    private void end() {
        mState = STATE_APPLY;
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);  //透明度变高动画
        fadeIn.setDuration(500);  //动画时间
        fadeIn.setFillAfter(true);
        mDownloadedView.setVisibility(VISIBLE);
        mDownloadedView.startAnimation(fadeIn);

        AlphaAnimation fadOut = new AlphaAnimation(1.0f, 0.0f);  //透明度变低
        fadOut.setDuration(200); //动画时间
        fadOut.setFillAfter(true);
        mDownloadView.startAnimation(fadOut); //动画作用于控件
        mDownloadingView.startAnimation(fadOut);

        mIsDownloaded = true;
        mIsDownloading = false;
        invalidate();

        Toast.makeText(mContext,"Download",Toast.LENGTH_SHORT).show();
    }

    public int getState() {
        return mState;
    }

}
