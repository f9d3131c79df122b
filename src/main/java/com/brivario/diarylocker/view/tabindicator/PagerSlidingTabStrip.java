/*
 * setViewPager registers the strip as the pager's page listener and builds one equal-width tab per
 * adapter page. It needs the adapter to be set already. onPageScrolled stores the page and offset
 * that onDraw reads to place the bar. onPageSelected only changes the tabs' alpha. mPager is read
 * by the tab clicks and updateTabs, so neither works before setViewPager.
 */
package com.brivario.diarylocker.view.tabindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivario.diarylocker.utils.process.DrawUtil;

/**
 * One tab per page of the pager, titled from the adapter's getPageTitle. A tap selects that page;
 * a bar under the tabs follows the pager's scrolling, and its scroll state goes to the
 * ViewPagerStateListener.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mPager;
    private ViewPagerStateListener mStateListener;
    private int mPosition;
    private float mOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(this);
        // Clears any earlier tabs, so the tabs are rebuilt from the adapter's current page count.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index, so each tab's click handler keeps its own page number.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the strip.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Starts the bar under the current page, so it is placed correctly before any scroll
        // event.
        mPosition = pager.getCurrentItem();
        updateTabs();
    }

    public void setViewPagerStateListener(ViewPagerStateListener listener) {
        mStateListener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // The tab of the pager's current item is fully opaque; all the others are drawn at 0.6
            // alpha.
            getChildAt(i).setAlpha(i == mPager.getCurrentItem() ? 1f : 0.6f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is nothing to divide the width by, so nothing is drawn.
        if (getChildCount() == 0) {
            return;
        }
        // Integer division: 1080 px with 3 tabs gives 360. At position 1 with offset 0.5 the bar's
        // left edge is 1.5 * 360 = 540.
        int tabWidth = getWidth() / getChildCount();
        float left = (mPosition + mOffset) * tabWidth;
        // The bar is 3dp tall, along the bottom edge of the strip.
        canvas.drawRect(left, getHeight() - DrawUtil.dip2px(3), left + tabWidth, getHeight(), mIndicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset runs from 0 towards 1 as the pager moves to the next page, so the bar
        // slides smoothly between tabs.
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The bar's position comes only from onPageScrolled; selection just changes the tabs'
        // alpha.
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mStateListener != null) {
            mStateListener.onPageScrollStateChanged(state);
        }
    }
}
