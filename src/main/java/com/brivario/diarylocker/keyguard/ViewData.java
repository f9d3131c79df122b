/*
 * Holds the description of one lock screen element: its view and type codes, position, size,
 * alpha, visibility flags, string attributes and attached animations. The attribute map and
 * animation list are created on first use, so both stay null until something is added.
 */
package com.brivario.diarylocker.keyguard;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewData {
    public static final int TYPE_IMAGEVIEW = 1;
    public static final int TYPE_TIMEVIEW = 2;
    public static final int TYPE_ANIMATION_VIEW = 3;
    public static final int TYPE_DATE_VIEW = 4;
    public static final int TYPE_TEXT_VIEW = 5;
    public static final int TYPE_WALLPAPER_VIEW = 6;
    public static final int TYPE_ALARM_VIEW = 7;
    public static final int TYPE_BUTTON_VIEW = 8;
    public static final int TYPE_MUSIC_VIEW = 9;
    public static final int TYPE_SLIDE_VIEW = 10;
    /**
     * The attribute codes reuse the numbers of the element codes above, so a value alone does not
     * show which set it belongs to.
     */
    public static final int TYPE_ATTR_POSITION = 1;
    public static final int TYPE_ATTR_SIZE = 2;
    public static final int TYPE_ATTR_ALPHA = 3;
    public static final int TYPE_ATTR_CATEGORY = 4;
    public static final int TYPE_ATTR_ANGLE = 5;
    public static final int TYPE_ATTR_TIME = 6;
    public static final int TYPE_ATTR_TEXT = 7;
    public static final int TYPE_ATTR_ALARM = 8;
    public static final int TYPE_ATTR_SRCID = 9;
    public static final int TYPE_ATTR_CENTER = 10;
    public View view;
    public int viewType;
    public int varType;
    public int mX;
    public int mY;
    public int mWidth = -1;
    public int mHeight = -1;
    public int mAlpha = 255;
    public Map<String, String> map = null;
    public ArrayList<LockScreenAnimation> animationArray = null;
    public AnimationData srcData = null;
    public AnimationData mSrcData = null;
    public String mLabel = null;
    private int mAnimationPath = -1;
    private boolean mStateVisible = true;
    private boolean mBatteryVisible = true;
    private boolean mAlarmVisible = true;
    public boolean mVisible = true;
    public boolean isAnimate;
    private int mGravity = 3;
    private Context mContext = null;

    public ViewData(Context context) {
        this.mContext = context;
    }

    // Stores the trimmed value; blank values are ignored
    public void addAttr(String name, String value) {
        // A null name or value is ignored too, and a later value for the same name replaces the
        // earlier one; for example " 12 " is stored as "12".
        if (name != null && value != null) {
            value = value.trim();
            if (value.length() != 0) {
                if (this.map == null) {
                    this.map = new HashMap<>();
                }

                this.map.put(name, value);
            }
        }
    }

    /**
     * Returns null both when no attribute was ever added and when the name is absent.
     */
    public String getAttr(String name) {
        return this.map == null ? null : this.map.get(name);
    }

    /**
     * Animations keep insertion order, and a null animation is stored like any other.
     */
    public void addAnimation(LockScreenAnimation animation) {
        if (this.animationArray == null) {
            this.animationArray = new ArrayList<>();
        }

        this.animationArray.add(animation);
    }

    public void setLable(String label) {
        this.mLabel = label;
    }

    public String getLable() {
        return this.mLabel;
    }
}
