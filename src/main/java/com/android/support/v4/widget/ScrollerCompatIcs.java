/*
 * Casts an untyped object to OverScroller and returns its current velocity.
 */
package com.android.support.v4.widget;

import android.widget.OverScroller;

class ScrollerCompatIcs {
    public static float getCurrVelocity(Object scroller) {
        return ((OverScroller) scroller).getCurrVelocity();
    }
}
