package com.brivario.diarylocker.view;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class which defines some common related constants.
 * <br>Contains definitions for the corners (top left corner, top right corner,
 * bottom right corner, bottom left corner).
 */

@Retention(RetentionPolicy.SOURCE)
@IntDef({Corner.TOP_LEFT, Corner.TOP_RIGHT, Corner.BOTTOM_LEFT, Corner.BOTTOM_RIGHT})
public @interface Corner {
    /** The corner located at the top in the left. */
    int TOP_LEFT = 0;

    /** The corner located at the top in the right. */
    int TOP_RIGHT = 1;

    /** The corner located at the bottom in the left. */
    int BOTTOM_LEFT = 3;

    /** The corner located at the bottom in the right. */
    int BOTTOM_RIGHT = 2;
}
