/*
 * Draws two dots for a two-page indicator, filling the dot at mIndex with opaque white and the
 * other with translucent white.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.brivario.diarylocker.keyguard.defaulttheme.Global;

/**
 * 页面指示点，绘制两个圆点，白色的表示当前页
 */
public class IndicatorView extends View {
    private static final int INDEX_COUNT = 2;

    private static final int RADIUS = Global.dip2px(3);

    private int mIndex = 0;

    private Paint mPaint;

    public IndicatorView(Context context) {
        super(context);
        init();
    }    

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(mIndex == 0 ? 0xffffffff : 0x5effffff);
        // Each dot sits 8.3 dip left or right of the view's centre, so their centres are 16.6 dip
        // apart on the vertical midline.
        canvas.drawCircle((getWidth() >> 1) - Global.dip2px(8.3f), getHeight() >> 1, RADIUS, mPaint);

        mPaint.setColor(mIndex == 1 ? 0xffffffff : 0x5effffff);
        canvas.drawCircle((getWidth() >> 1) + Global.dip2px(8.3f), getHeight() >> 1, RADIUS, mPaint);

    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        // Wraps the index into range, so setIndex(3) selects the second dot; a negative odd index
        // yields -1 and leaves both dots translucent.
        mIndex = index % INDEX_COUNT;

        invalidate();
    }

}
