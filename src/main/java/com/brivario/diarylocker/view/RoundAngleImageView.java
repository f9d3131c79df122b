/*
 * Clips the ImageView's drawing to a rounded rectangle rebuilt from the view's current size on
 * every draw. The corner radius is converted once, when the view is built, so it uses whatever
 * density DrawUtil held at that moment.
 */
package com.brivario.diarylocker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivario.diarylocker.utils.process.DrawUtil;

/**
 * An ImageView whose content is drawn with rounded corners.
 */
public class RoundAngleImageView extends ImageView {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * dip2px reads DrawUtil's static density, so a view built before resetDensity gets a 4 px
     * radius.
     */
    private final float mRadius = DrawUtil.dip2px(4);

    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving and restoring the canvas confines the clip to the image drawing, so later drawing
        // on the same canvas is not cut off.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
