/*
 * Draws its children and then paints a blue frame-rate readout on top, fed from the FpsCounter on
 * every draw. Because each draw asks for another, the view keeps redrawing for as long as it is
 * shown.
 */
package com.brivario.diarylocker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivario.diarylocker.utils.FpsCounter;
import com.brivario.diarylocker.utils.process.DrawUtil;

/**
 * View to show fps.
 */
public class FpsView extends FrameLayout {

    private static final boolean SHOW_FPS = true;
    private FpsCounter mFpsCounter = new FpsCounter(1);
    private Paint mPaint;
    TextView mFpsView;
    public FpsView(Context context) {
        super(context);
        init();
    }

    public FpsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FpsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setTextSize(DrawUtil.sp2px(15.0F));
        mPaint.setColor(Color.BLUE);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mFpsCounter.computeFps(SystemClock.uptimeMillis());
        // Drawn after super.dispatchDraw so the text sits above the children, at the left edge
        // with its baseline 25dp down.
        canvas.drawText("fps=" + mFpsCounter.getFps(), 0, DrawUtil.dip2px(25.0F), mPaint);
        // Asking for another draw from inside the draw keeps computeFps getting fresh timestamps;
        // without it the readout would only update when something else invalidates the view.
        invalidate();
    }
}
