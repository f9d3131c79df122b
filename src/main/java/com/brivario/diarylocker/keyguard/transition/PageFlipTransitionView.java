/*
 * Draws a page-curl transition between two child views: a corner of the first view is folded back
 * along two curved creases to reveal the second view underneath. setAnchor turns a corner-relative
 * drag vector into curve points, four clip paths and a mirror matrix, and onDraw layers the second
 * view, a crease shadow, the flat part of the first view, three edge shadows and the mirrored
 * flap, in that order. onTouch feeds finger movement into setAnchor and, on release, stores a
 * target in AnimateInfo, which onAnimate interpolates toward. onSizeChanged re-runs setAnchor so
 * the paths match the new size.
 */
package com.brivario.diarylocker.keyguard.transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * <p>
 * PageFlipTransitionView
 * 此类用于翻页动画,要有2个view
 */
public class PageFlipTransitionView extends TransitionView {

    /**
     * Half-length of the crease shadow rectangle, so the band spans the view at any rotation.
     */
    private static final float INFINITY = 10000.0F;
    /**
     * Smallest magnitude an anchor component may take; it keeps the divisions by mAnchorX and
     * mAnchorY in setAnchor finite.
     */
    private static final float EPSILON = 0.1F;

    /**
     * True when either clamped anchor component sits at plus or minus EPSILON, that is, when the
     * corner is barely lifted.
     */
    boolean mIsAnchorReseted = true;
    /**
     * Drag vector from the lifted corner to its current position: x of zero or more lifts a left
     * corner, negative x a right one; y picks top or bottom the same way.
     */
    float mAnchorX;
    float mAnchorY;
    /**
     * Corner of mPaddingRect matching the lifted corner; the mirror matrix and the edge shadows
     * are built around it.
     */
    float mOriginalX;
    float mOriginalY;
    /**
     * Anchor direction in degrees; an anchor of (40, 30) gives about 36.87.
     */
    float mTheta;
    /**
     * mStartX/Y and mStopX/Y hold where the fold line meets the vertical and the horizontal edge,
     * copied from mControl1 and mControl2.
     */
    float mStartX;
    float mStartY;
    float mStopX;
    float mStopY;
    /**
     * Every path below is rewound and rebuilt on each setAnchor call.
     */
    final Path mFgClipPath = new Path();
    final Path mBgClipPath = new Path();
    final Path mBottomFlipPagePath = new Path();
    /**
     * Outline of the flap in unmirrored page coordinates; mFlipMatrix carries it across the fold.
     */
    final Path mFlipPagePath = new Path();
    final Path mVerticakShadowPath = new Path();
    final Path mhorizontalShadowPath = new Path();
    /**
     * Reflection across the fold line, used for the flap and the edge shadows.
     */
    final Matrix mFlipMatrix = new Matrix();
    /**
     * Area the pages are clipped to; onSizeChanged sets it to the whole view unless setPaddingRect
     * was called.
     */
    final Rect mPaddingRect = new Rect();

    Drawable mBackfaceDrawable1;
    Drawable mBackfaceDrawable2;
    /**
     * Once true, onSizeChanged stops resetting mPaddingRect.
     */
    boolean mHasPadding;

    int mBackfaceColor = 0;

    /**
     * Start point and delta of the running anchor animation.
     */
    final AnimateInfo mAnimateInfo = new AnimateInfo();

    Bitmap mBitmap;//绘制阴影的bitmap
    Shader mShader;//绘制阴影线程的梯度变换
    final Matrix mShaderMatrix = new Matrix();//绘制阴影线程梯度变换的matrix
    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//阴影画笔
    final Paint mFoldPaint = new Paint();//折痕的画笔
    int mShadowAlpha;//阴影透明度
    //曲线上重要的控制点和端点(单个阴影曲线)
    PointF mScaleEnd1 = new PointF(), mScaleEnd2 = new PointF(), mScaleStart1 = new PointF(), mScaleStart2 = new PointF(), mScaleVertex1 = new PointF(), mScaleVertex2 = new PointF();
    //曲线上重要的控制点和端点（折痕）
    PointF mControl1 = new PointF(), mControl2 = new PointF(), mStart1 = new PointF(), mStart2 = new PointF(), mEnd1 = new PointF(), mEnd2 = new PointF(), mVertex1 = new PointF(), mVertex2 = new PointF();
    //阴影弧的起始角度
    int mAngle = 0;     //取值为 0, 90, 180, 270
    //阴影弧绘制的方向的标示位
    int mXShadowFlag = 0;
    int mYShadowFlag = 0;
    //阴影分为 竖直阴影，弧形阴影，水平阴影
    boolean mIsTouch = false;//表示是否touch
    private PointF mLastTouch = new PointF();//记录touch的最后位置
    float mTouchAnchorX = 0;//手指点击时的锚点X
    float mTouchAnchorY = 0;//手指点击时的锚点Y
    private Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//绘制阴影的画笔
    private int[] mColors = new int[]{0x44000000, 0x2e000000, 0x11000000, 0x00000000};//阴影梯度颜色
    float[] mShadowStops = new float[]{0.5f, 0.6f, 0.7f, 0.75f};//绘制单个阴影梯度点
    float[] mArcShadowStops = new float[]{0f, 0.22f, 0.43f, 0.72f};//绘制阴影弧梯度点
    /**
     * Converts the 40dp edge shadow limit to pixels.
     */
    float mDensity = getContext().getResources().getDisplayMetrics().density;
    RectF mShadowOval = new RectF(0, 0, 0, 0);
    /**
     * Reused in onDraw: first the crease band width, then the edge shadow scale.
     */
    float mShadowLength = 1.0f;

    /**
     * Decides whether a release completes the flip and whether the listener is called.
     */
    private boolean mFlipEnd = false;
    private Animation.AnimationListener mListener = null;
    private TransitionAnimation mFlipAnimation = null;

    /**
     * Anchor that init and a release without mFlipEnd return to.
     */
    float mStartAnchorX;
    float mStartAnchorY;

    /**
     * Builds only the flip animation; the shadow shader and crease paint stay at their defaults
     * here.
     */
    public PageFlipTransitionView(Context context) {
        super(context);
        initFlipAnimation();
    }

    public PageFlipTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFlipAnimation();
        //初始化阴影
        try {
            // One-pixel-wide strip holding a 50-row alpha ramp; if allocation fails, a linear
            // gradient is used instead.
            mBitmap = Bitmap.createBitmap(1, 50,
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            // do nothing
        }
        if (mBitmap != null) {
            mShadowAlpha = 0x5f;
            final int maxShadowAlpha = mShadowAlpha;
            for (int i = 0; i < 50; i++) {
                // Row alpha: i = 0 gives y = 1 and 0x5f times (1 - e^-0.5), about 37; i = 49 gives
                // y = 0.02 and alpha 0, so the strip fades from top to bottom. The value is
                // shifted into the alpha byte of black.
                float y = 1.0f * (1.0f - (float) i / 50);
                mBitmap.setPixel(0, i,
                        (int) ((maxShadowAlpha * (1f - Math.exp(-0.5 * y * y)))) << 24);
            }
            // REPEAT along x and CLAMP along y stretch the 50-row fade sideways.
            mShader = new BitmapShader(mBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            mPaint.setFilterBitmap(true);

        } else {// bitmap分配失败时改用线性渐变绘制阴影
            mShadowAlpha = 0x5f;
            // Fades from alpha 0x5f to transparent over 50 pixels.
            mShader = new LinearGradient(0, 0, 0, 50, mShadowAlpha << 24, 0,
                    Shader.TileMode.CLAMP);
        }
        mPaint.setShader(mShader);
        //初始化画折痕的画笔
        mFoldPaint.setAntiAlias(true);
        mFoldPaint.setStyle(Paint.Style.STROKE);
        mFoldPaint.setStrokeWidth(3);
        // SRC mode makes the crease stroke replace pixels instead of blending.
        mFoldPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        setFoldLineColor(0xffffff);
    }

    /**
     * One animation object, 300 ms with deceleration, is reused for every release.
     */
    private void initFlipAnimation() {
        mFlipAnimation = new TransitionAnimation();
        mFlipAnimation.setDuration(300);
        mFlipAnimation.setInterpolator(new DecelerateInterpolator(1.2f));
    }

    /**
     * 资源释放
     */
    public void onDestroy() {
        // After this, setFoldLineColor takes its fallback branch because mBitmap is null.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Draws the drawing cache captured on ACTION_DOWN when it is still valid, otherwise the live
     * view; callers have already translated to the padding corner, hence the (0, 0) origin. Views
     * other than mView1 and mView2 draw nothing.
     */
    private void drawView(View view, Canvas canvas) {
        if (view.equals(mView1)) {
            if (mView1Bitmap != null && !mView1Bitmap.isRecycled())
                canvas.drawBitmap(mView1Bitmap, 0, 0, mPaint);
            else
                view.draw(canvas);
        }
        if (view.equals(mView2)) {
            if (mView2Bitmap != null && !mView2Bitmap.isRecycled())
                canvas.drawBitmap(mView2Bitmap, 0, 0, mPaint);
            else
                view.draw(canvas);
        }
    }

    /**
     * 设置翻页动画结束监听
     *
     * @param listener 监听对象
     */
    public void registerFlipFinishedAnimation(Animation.AnimationListener listener) {
        // Called only from onAnimationEnd when mFlipEnd is set, and it receives null as the
        // animation.
        mListener = listener;
    }

    /**
     * 设置翻页时点亮一面的背景
     *
     * @param drawable1 在前
     * @param drawable2 在后
     * @param color     背面颜色值
     */
    public void setBackface(Drawable drawable1, Drawable drawable2, int color) {
        mBackfaceDrawable1 = drawable1;
        mBackfaceDrawable2 = drawable2;
        mBackfaceColor = color;
        // Bounds come from mPaddingRect at call time; a later size or padding change does not
        // resize them.
        if (mBackfaceDrawable1 != null) {
            mBackfaceDrawable1.setBounds(0, 0,
                    mPaddingRect.width(), mPaddingRect.height());
        }
        if (mBackfaceDrawable2 != null) {
            mBackfaceDrawable2.setBounds(0, 0,
                    mPaddingRect.width(), mPaddingRect.height());
        }
    }

    /**
     * 修改折线颜色值
     *
     * @param color 修改折现颜色
     */
    public void setFoldLineColor(int color) {
        int shadowAlpha = 0;
        if (mBitmap != null) {
            // With the bitmap, its top pixel alpha of about 37 gives 255 - 37 - 16 = 202; without
            // it, 255 - 95 - 3 = 157.
            shadowAlpha = 255 - (mBitmap.getPixel(0, 0) >>> 24) - 0x10;
        } else {
            shadowAlpha = 255 - mShadowAlpha - 3;
        }
        // Each channel is scaled by that factor: white becomes rgb(202, 202, 202). Alpha in the
        // argument is ignored and the result is opaque.
        int r = Color.red(color) * shadowAlpha / 255;
        int g = Color.green(color) * shadowAlpha / 255;
        int b = Color.blue(color) * shadowAlpha / 255;
        mFoldPaint.setColor(Color.rgb(r, g, b));
    }

    /**
     * Each layer paints over the earlier ones, so the flap drawn last covers the edge shadows
     * drawn before it.
     */
    public void onDraw(Canvas canvas) {
        //计算阴影
        mShaderMatrix.setTranslate(mStart1.x, mStart1.y);
        mShaderMatrix.preRotate(mTheta + 90.0f);
        //取得该点到锚点的距离.
        float dist = (float) Math.hypot(mAnchorX, mAnchorY);
        //画第二个页面内容
        if (mView2 != null) {
            canvas.save();
            canvas.clipPath(mBgClipPath);
            // Clipped to both the path and the padding rect, then translated because the view
            // draws from its own origin.
            canvas.clipRect(mPaddingRect);
            canvas.translate(mPaddingRect.left, mPaddingRect.top);
            drawView(mView2, canvas);
            canvas.restore();
        }
        //绘制阴影
        canvas.save();
        //单个阴影线性渐变长度
        mShadowLength = (float) (Math.sqrt(mAnchorX * mAnchorX + mAnchorY * mAnchorY) / 4);
        LinearGradient shadowshader = new LinearGradient(0, 0, 0, mShadowLength, mColors, mShadowStops,
                Shader.TileMode.CLAMP);
        mShadowPaint.setShader(shadowshader);
        canvas.clipRect(mPaddingRect);
        canvas.concat(mShaderMatrix);
        // INFINITY-long rectangle in the rotated frame, clipped to the padding rect.
        canvas.drawRect(-INFINITY, 0, INFINITY, mShadowLength, mShadowPaint);
        canvas.restore();

        //画第一个页面未翻起的部分
        if (mView1 != null) {
            canvas.save();
            canvas.clipPath(mFgClipPath);
            canvas.clipRect(mPaddingRect);
            canvas.translate(mPaddingRect.left, mPaddingRect.top);
            drawView(mView1, canvas);
            canvas.restore();
            //绘制阴影
            canvas.save();
            // Edge shadows share the flap's mirrored frame, so they follow its edges.
            canvas.concat(mFlipMatrix);
            canvas.translate(0, mOriginalY);
            //绘制第一个阴影 水平阴影
            mShadowLength = Math.min(0.2f * dist, 50.0f);
            float readShadow = (40 * mDensity) * (mShadowLength / 50.0f);        //阴影最大长度为40dp
            LinearGradient tempShader = new LinearGradient(0, 0, 0,
                    mYShadowFlag * readShadow, mColors, mArcShadowStops, Shader.TileMode.CLAMP);
            mShadowPaint.setShader(tempShader);
            // Band along the horizontal edge through mOriginalY, running from the shadow curve to
            // the corner and reaching mYShadowFlag times readShadow past the edge on the side
            // setAnchor chose.
            mhorizontalShadowPath.rewind();
            mhorizontalShadowPath.moveTo(mScaleStart2.x, mScaleStart2.y - mOriginalY);
            mhorizontalShadowPath.quadTo(mControl2.x, mControl2.y - mOriginalY,
                    mScaleEnd2.x, mScaleEnd2.y - mOriginalY);
            mhorizontalShadowPath.lineTo(mOriginalX, 0);
            mhorizontalShadowPath.lineTo(mOriginalX, mYShadowFlag * readShadow);
            mhorizontalShadowPath.lineTo(mScaleVertex2.x, mYShadowFlag * readShadow);
            canvas.drawPath(mhorizontalShadowPath, mShadowPaint);
            //绘制第二个阴影 弧形阴影
            canvas.translate(mOriginalX, 0);
            mShadowOval.set(0 - readShadow, 0 - readShadow, readShadow, readShadow);
            RadialGradient r = new RadialGradient(0, 0, readShadow, mColors,
                    mArcShadowStops, Shader.TileMode.CLAMP);
            mShadowPaint.setShader(r);
            canvas.drawArc(mShadowOval, mAngle, 90, true, mShadowPaint);
            //绘制第三个阴影。垂直阴影
            canvas.translate(0, -mOriginalY);
            LinearGradient tempShader2 = new LinearGradient(0, 0,
                    mXShadowFlag * readShadow, 0, mColors, mArcShadowStops, Shader.TileMode.CLAMP);
            mShadowPaint.setShader(tempShader2);
            mVerticakShadowPath.rewind();
            mVerticakShadowPath.moveTo(mScaleStart1.x - mOriginalX, mScaleStart1.y);
            mVerticakShadowPath.quadTo(mControl1.x - mOriginalX, mControl1.y,
                    mScaleEnd1.x - mOriginalX, mScaleEnd1.y);
            mVerticakShadowPath.lineTo(0, mOriginalY);
            mVerticakShadowPath.lineTo(mXShadowFlag * readShadow, mOriginalY);
            mVerticakShadowPath.lineTo(mXShadowFlag * readShadow, mScaleVertex1.y);
            canvas.drawPath(mVerticakShadowPath, mShadowPaint);
            canvas.restore();
            canvas.save();
            //画第一个页面的背面
            canvas.clipPath(mBottomFlipPagePath);
            canvas.clipRect(mPaddingRect);
            canvas.translate(mPaddingRect.left, mPaddingRect.top);
            drawView(mView1, canvas);
            canvas.translate(-mPaddingRect.left, -mPaddingRect.top);
            canvas.restore();
            canvas.save();
            //绘制第一个翻转的页面的正面
            canvas.concat(mFlipMatrix);
            canvas.clipPath(mFlipPagePath);
            canvas.clipRect(mPaddingRect);
            canvas.translate(mPaddingRect.left, mPaddingRect.top);
            drawView(mView1, canvas);
            canvas.translate(-mPaddingRect.left, -mPaddingRect.top);
            canvas.restore();
            mhorizontalShadowPath.close();
            mVerticakShadowPath.close();
        }
    }

    /**
     * 设置开始翻页时锚点位置
     *
     * @param x 起始锚点X
     * @param y 起始锚点Y
     */
    public void setStartAnchor(float x, float y) {
        // Only stores the values; init and a release without mFlipEnd use them.
        mStartAnchorX = x;
        mStartAnchorY = y;
    }

    /**
     * 根据当前的锚点 计算和锚点有关的 控制点
     *
     * @param x 锚点X
     * @param y 锚点Y
     */
    public void setAnchor(float x, float y) {
        int w = getWidth();
        int h = getHeight();
        float mControl0x, mControl0y, mNextAx, mNextAy;
        // The sign of each component picks the corner: mControl0 is the view corner, mOriginal the
        // padding corner, mNextA the opposite side. Clamping keeps each magnitude at 0.1 or more,
        // so the divisions below never divide by zero.
        if (x >= 0) {
            mAnchorX = Math.max(EPSILON, x);
            mOriginalX = mPaddingRect.left;
            mControl0x = 0;
            mNextAx = w;
        } else {
            mAnchorX = Math.min(-EPSILON, x);
            mOriginalX = mPaddingRect.right;
            mControl0x = w;
            mNextAx = 0;
        }
        if (y >= 0) {
            mAnchorY = Math.max(EPSILON, y);
            mOriginalY = mPaddingRect.top;
            mControl0y = 0;
            mNextAy = h;
        } else {
            mAnchorY = Math.min(-EPSILON, y);
            mOriginalY = mPaddingRect.bottom;
            mControl0y = h;
            mNextAy = 0;
        }
        //判断第四个点的位置。同时判断各个阴影角度的绘制。
        if (x >= 0 && y >= 0) {
            mAngle = 180;
            mXShadowFlag = -1;
            mYShadowFlag = -1;
        } else if (x >= 0 && y < 0) {
            mAngle = 90;
            mXShadowFlag = -1;
            mYShadowFlag = 1;
        } else if (x < 0 && y < 0) {
            mAngle = 0;
            mXShadowFlag = 1;
            mYShadowFlag = 1;
        } else if (x < 0 && y >= 0) {
            mAngle = 270;
            mXShadowFlag = 1;
            mYShadowFlag = -1;
        }
        mIsAnchorReseted = (-EPSILON <= mAnchorX && mAnchorX <= EPSILON)
                || (-EPSILON <= mAnchorY && mAnchorY <= EPSILON);

        mTheta = (float) Math.toDegrees(Math.atan2(mAnchorY, mAnchorX));
        // x2 and y2 are where the perpendicular bisector of the corner and its dragged position
        // meets the horizontal and vertical edges. With no padding in a 100x100 view and anchor
        // (40, 30), x2 = 2500 / 80 = 31.25 and y2 = 2500 / 60 ≈ 41.67.
        float x2 = ((mAnchorY * mAnchorY - 2.0f * (mControl0y - mOriginalY) * mAnchorY)
                / mAnchorX + mAnchorX) * 0.5f + mOriginalX;
        float y2 = ((mAnchorX * mAnchorX - 2.0f * (mControl0x - mOriginalX) * mAnchorX)
                / mAnchorY + mAnchorY) * 0.5f + mOriginalY;

        // These edge intersections are the control points of the two quadratic crease curves.
        mControl1.x = mControl0x;
        mControl1.y = y2;

        mControl2.x = x2;
        mControl2.y = mControl0y;

        mStart1.x = mControl0x;
        // Each curve starts on its edge at 1.5 times its control's distance from the corner: 62.5
        // and 46.875 in the example.
        mStart1.y = (3 * mAnchorY + (3 * mAnchorX * mAnchorX - 4.0f * (mControl0x - mOriginalX)
                * mAnchorX) / mAnchorY) * 0.25f + mOriginalY;

        mStart2.x = (3 * mAnchorX + (3 * mAnchorY * mAnchorY - 4.0f * (mControl0y - mOriginalY)
                * mAnchorY) / mAnchorX) * 0.25f + mOriginalX;
        mStart2.y = mControl0y;

        // Each curve ends midway between the dragged corner and its control point: (20, 35.83) and
        // (35.63, 15) in the example.
        mEnd1.x = mAnchorX * 0.5f + mControl0x;
        mEnd1.y = (mAnchorY + mControl0y + y2) * 0.5f;

        mEnd2.x = (mAnchorX + mControl0x + x2) * 0.5f;
        mEnd2.y = mAnchorY * 0.5f + mControl0y;

        // Point at t = 0.5 of each quadratic Bezier, (start + 2 * control + end) / 4.
        mVertex1.x = (mStart1.x + 2 * mControl1.x + mEnd1.x) * 0.25f;
        mVertex1.y = (mStart1.y + 2 * mControl1.y + mEnd1.y) * 0.25f;


        mVertex2.x = (mStart2.x + 2 * mControl2.x + mEnd2.x) * 0.25f;
        mVertex2.y = (mStart2.y + 2 * mControl2.y + mEnd2.y) * 0.25f;
        // The shadow curves use the same construction, ending halfway between the corner and each
        // control point on the edge.
        mScaleEnd1.x = mControl0x;
        mScaleEnd1.y = (mControl0y + y2) * 0.5f;

        mScaleEnd2.x = (mControl0x + x2) * 0.5f;
        mScaleEnd2.y = mControl0y;

        mScaleStart1.x = mControl1.x - (mControl0x + mAnchorX * 0.5f)
                + mScaleEnd1.x;
        mScaleStart1.y = mControl1.y - (mControl0y + mAnchorY * 0.5f)
                + mScaleEnd1.y;
        mScaleStart2.x = mControl2.x - (mControl0x + mAnchorX * 0.5f)
                + mScaleEnd2.x;
        mScaleStart2.y = mControl2.y - (mControl0y + mAnchorY * 0.5f)
                + mScaleEnd2.y;
        mScaleVertex1.x = (mScaleStart1.x + 2 * mControl1.x + mScaleEnd1.x) * 0.25f;
        mScaleVertex1.y = (mScaleStart1.y + 2 * mControl1.y + mScaleEnd1.y) * 0.25f;
        mScaleVertex2.x = (mScaleStart2.x + 2 * mControl2.x + mScaleEnd2.x) * 0.25f;
        mScaleVertex2.y = (mScaleStart2.y + 2 * mControl2.y + mScaleEnd2.y) * 0.25f;


        mFgClipPath.rewind();
        mBgClipPath.rewind();
        mFlipPagePath.rewind();
        mBottomFlipPagePath.rewind();

        // Traces the opposite edges, curve one, the chord from mEnd1 to mEnd2 and curve two, which
        // leaves out only the folded corner.
        mFgClipPath.moveTo(mNextAx, mNextAy);
        mBgClipPath.moveTo(mStart1.x, mStart1.y);
        mBottomFlipPagePath.moveTo(mStart1.x, mStart1.y);
        mFlipPagePath.moveTo(mScaleVertex1.x, mScaleVertex1.y);

        mFgClipPath.lineTo(mControl0x, mNextAy);
        mFgClipPath.lineTo(mStart1.x, mStart1.y);
        mFgClipPath.quadTo(mControl1.x, mControl1.y, mEnd1.x, mEnd1.y);
        mFgClipPath.lineTo(mEnd2.x, mEnd2.y);
        mFgClipPath.quadTo(mControl2.x, mControl2.y, mStart2.x, mStart2.y);
        mFgClipPath.lineTo(mNextAx, mControl0y);

        // Region from mStart1 through both curve midpoints to mStart2 and the corner, where the
        // second view shows.
        mBgClipPath.lineTo(mVertex1.x, mVertex1.y);
        mBgClipPath.lineTo(mVertex2.x, mVertex2.y);
        mBgClipPath.lineTo(mStart2.x, mStart2.y);
        mBgClipPath.lineTo(mControl0x, mControl0y);

        // Runs along both curves out to the dragged corner, then closes back through the curve
        // midpoints.
        mBottomFlipPagePath.quadTo(mControl1.x, mControl1.y, mEnd1.x, mEnd1.y);
        mBottomFlipPagePath.lineTo(mAnchorX + mControl0x, mAnchorY + mControl0y);
        mBottomFlipPagePath.lineTo(mEnd2.x, mEnd2.y);
        mBottomFlipPagePath.quadTo(mControl2.x, mControl2.y, mStart2.x, mStart2.y);

        mBottomFlipPagePath.lineTo(mVertex2.x, mVertex2.y);
        mBottomFlipPagePath.lineTo(mVertex1.x, mVertex1.y);


        mFlipPagePath.lineTo(mScaleVertex2.x, mScaleVertex2.y);
        mFlipPagePath.lineTo(mScaleEnd2.x, mScaleEnd2.y);
        mFlipPagePath.lineTo(mControl0x, mControl0y);
        mFlipPagePath.lineTo(mScaleEnd1.x, mScaleEnd1.y);

        mFgClipPath.close();
        mBgClipPath.close();
        mFlipPagePath.close();
        mBottomFlipPagePath.close();

        mStartX = mControl0x;
        mStartY = y2;

        mStopX = x2;
        mStopY = mControl0y;

        // Applied right to left: shift mOriginal to the origin, flip x, rotate by twice theta
        // (together a reflection across the line perpendicular to the anchor), then move by the
        // anchor. The result reflects across the fold line.
        mFlipMatrix.setTranslate(mAnchorX + mOriginalX, mAnchorY + mOriginalY);
        mFlipMatrix.preRotate(2 * mTheta);
        mFlipMatrix.preScale(-1, 1);
        mFlipMatrix.preTranslate(-mOriginalX, -mOriginalY);
        invalidate();
    }

    /**
     * 设置padding区域
     *
     * @param left   左边界
     * @param top    上边界
     * @param right  右边界
     * @param bottom 下边界
     */
    public void setPaddingRect(int left, int top, int right, int bottom) {
        // Takes effect at the next setAnchor; the current paths are not rebuilt here.
        mHasPadding = true;
        mPaddingRect.set(left, top, right, bottom);
    }

    /**
     * 设置动画的目标锚点，起点为当前锚点
     *
     * @param x 目标锚点X
     * @param y 目标锚点Y
     */
    public void setDstAnchor(float x, float y) {
        // The animation starts from the current anchor, so this must run after the anchor is at
        // the start point.
        mAnimateInfo.set(mAnchorX, mAnchorY, x, y);
    }

    /**
     * 计算目标点位置
     *
     * @param x 目标点X
     * @param y 目标点Y
     */
    public void solveDstAnchor(float x, float y) {
        // Targets twice the projection of (w - 2 * c0x, h - 2 * c0y) onto the anchor direction,
        // which puts the fold line through that point: the opposite corner when the padding rect
        // starts at (0, 0). For a 100x100 rect and (40, 30): f1 = 7000, d = 2500, target (224,
        // 168), and the bisector passes through (100, 100).
        int w = mPaddingRect.width();
        int h = mPaddingRect.height();
        float anchorX, anchorY, mControl0x, mControl0y;
        if (x >= 0) {
            anchorX = Math.max(EPSILON, x);
            mControl0x = mPaddingRect.left;
        } else {
            anchorX = Math.min(-EPSILON, x);
            mControl0x = mPaddingRect.right;
        }
        if (y >= 0) {
            anchorY = Math.max(EPSILON, y);
            mControl0y = mPaddingRect.top;
        } else {
            anchorY = Math.min(-EPSILON, y);
            mControl0y = mPaddingRect.bottom;
        }
        float f1 = (w - 2f * mControl0x) * anchorX + (h - 2f * mControl0y) * anchorY;
        float d = anchorX * anchorX + anchorY * anchorY;
        float x2 = 2 * f1 * anchorX / d;
        float y2 = 2 * f1 * anchorY / d;
        setDstAnchor(x2, y2);
    }

    /**
     * size change init anchor
     *
     * @param w    new width
     * @param h    new height
     * @param oldw old witdth
     * @param oldh old height
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!mHasPadding) {
            // Without explicit padding, the pages fill the view; setAnchor then rebuilds the paths
            // for the new size.
            mPaddingRect.set(0, 0, w, h);
        }
        setAnchor(mAnchorX, mAnchorY);
    }

    //-------------------touch 监听控制类--------------------

    /**
     * 手指监听
     *
     * @param touch_state 点击的事件
     * @param x           X坐标
     * @param y           Y坐标
     * @return true
     */
    public boolean onTouch(int touch_state, int x, int y) {
        //根据touch的距离 更新锚点
        if (mIsTouch) {
            // While a touch is active, finger deltas move the anchor, so the fold keeps its grab
            // offset.
            mTouchAnchorX += x - mLastTouch.x;
            mTouchAnchorY += y - mLastTouch.y;
        } else {
            // On the first event the nearer corner is chosen: in a 1080-wide view, x = 900 gives
            // an anchor x of -180 (right corner).
            if (x <= getWidth() / 2) {
                mTouchAnchorX = x;
            } else {
                mTouchAnchorX = x - getWidth();
            }
            if (y <= getHeight() / 2) {
                mTouchAnchorY = y;
            } else {
                mTouchAnchorY = y - getHeight();
            }
        }
        mLastTouch.x = x;
        mLastTouch.y = y;
        if (touch_state == MotionEvent.ACTION_MOVE) {
            setAnchor(mTouchAnchorX, mTouchAnchorY);
            postInvalidate();
        }
        //按下时初始化锚点位置
        if (touch_state == MotionEvent.ACTION_DOWN) {
            mIsTouch = true;
            //绘制两个view的cache
            mView1.setDrawingCacheEnabled(true);
            mView1.buildDrawingCache();
            mView1Bitmap = mView1.getDrawingCache();
            mView2.setDrawingCacheEnabled(true);
            mView2.buildDrawingCache();
            mView2Bitmap = mView2.getDrawingCache();

            // Resetting to the corner first makes setDstAnchor record (0.1, 0.1) as its start
            // before the anchor jumps to the finger.
            setAnchor(0, 0);
            setDstAnchor(mTouchAnchorX, mTouchAnchorY);
            setAnchor(mTouchAnchorX, mTouchAnchorY);
            postInvalidate();
        }
        //手指抬起时 动画翻页或者还原
        if (touch_state == MotionEvent.ACTION_UP) {
            mIsTouch = false;
            // Caches are released, so drawView falls back to live drawing during the animation.
            mView1.setDrawingCacheEnabled(false);
            mView1.destroyDrawingCache();
            mView1Bitmap = null;
            mView2.setDrawingCacheEnabled(false);
            mView2.destroyDrawingCache();
            mView2Bitmap = null;
            setAnchor(mTouchAnchorX, mTouchAnchorY);
            // 直接用最近一次的锚点位置
            if (mFlipEnd) {
                // Integer math: a height of 1920 gives (2880, -2880), lifting the bottom-left
                // corner far beyond the top-right of the view.
                setDstAnchor((getHeight() * 3) / 2, 0 - (getHeight() * 3) / 2);
            } else {
                setDstAnchor(mStartAnchorX, mStartAnchorY);
            }
            // Animates from the release anchor to the chosen target.
            setAnimation(mFlipAnimation);
            startAnimation(mFlipAnimation);
        }
        // Every event is reported as consumed.
        return true;
    }

    public void setFlipEnd(boolean flag) {
        mFlipEnd = flag;
    }

    @Override
    protected void onAnimate(float alpha) {
        // Moves the anchor a fraction alpha of the way from the start point to the target.
        mAnimateInfo.onAnimate(alpha);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        // A listener must be registered whenever mFlipEnd is set, since it is called without a
        // null check.
        if (mFlipEnd) {
            mListener.onAnimationEnd(null);
        }
    }

    public final float getAnchorX() {
        return mAnchorX;
    }

    public final float getAnchorY() {
        return mAnchorY;
    }

    public final float getDstAnchorX() {
        // Start plus delta equals the target passed to setDstAnchor.
        return mAnimateInfo.mBeginX + mAnimateInfo.mChangeX;
    }

    public final float getDstAnchorY() {
        return mAnimateInfo.mBeginY + mAnimateInfo.mChangeY;
    }

    /**
     * Clears the completed state and returns the corner to the start anchor.
     */
    public void init() {
        mFlipEnd = false;
        setAnchor(mStartAnchorX, mStartAnchorY);
    }

    //-------------------动画翻页控制类--------------------

    /**
     * 动画控制
     */
    class AnimateInfo {
        float mBeginX;
        float mBeginY;
        float mChangeX;
        float mChangeY;

        void set(float beginX, float beginY, float endX, float endY) {
            mBeginX = beginX;
            mBeginY = beginY;
            // Storing the delta makes each frame one multiply-add; alpha 0.5 from (0.1, 0.1) to
            // (224, 168) gives (112.05, 84.05).
            mChangeX = endX - beginX;
            mChangeY = endY - beginY;
        }

        void onAnimate(float alpha) {
            setAnchor(mBeginX + alpha * mChangeX, mBeginY + alpha * mChangeY);
        }
    }
}
