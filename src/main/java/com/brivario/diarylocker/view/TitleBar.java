/*
 * Builds a title bar entirely in code: a back button pinned left, a centered title, an end button
 * pinned right and a second end button placed just left of it. Each constructor runs init once to
 * create and add these four children. setStyle then switches the title text, the end button's icon
 * and background, and which end buttons show, according to the STYLE_TAB_ constants. The listener
 * setters pass click handling straight to the child views.
 */
package com.brivario.diarylocker.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivario.diarylocker.R;

/**
 * Common TitleBar
 * Available style:
 * <pre>
 *{@link #STYLE_TAB_WALLPAPER}
 *{@link #STYLE_TAB_WALLPAPER_DETAIL}
 * {@link #STYLE_TAB_SETTINGS}
 *{@link #STYLE_TAB_ABOUT}
 *{@link #STYLE_TAB_LOCKSCREEN}
 *{@link #STYLE_TAB_WALLPAPER_SETTING}
 *</pre>
 */
public class TitleBar extends RelativeLayout {
    /** The main wallpaper */
    public static final int STYLE_TAB_WALLPAPER = 0x00000001;

    /** The wallpaper detail */
    public static final int STYLE_TAB_WALLPAPER_DETAIL = 0x00000002;

    /** Locker settings */
    public static final int STYLE_TAB_SETTINGS = 0x00000003;

    /** About Tydia */
    public static final int STYLE_TAB_ABOUT = 0x00000004;

    /** Lock Screen */
    public static final int STYLE_TAB_LOCKSCREEN = 0x00000005;

    /** Wallpaper settings */
    public static final int STYLE_TAB_WALLPAPER_SETTING = 0x00000006;

    /**
     * Context from construction; used only while init builds the child views.
     */
    private Context mContext;
    private ImageView mBackView;
    /**
     * Rightmost button; its icon changes with the style, and it carries the id that the second end
     * button is anchored to.
     */
    private ImageView mEndView;
    private ImageView mEndSecondView;
    private TextView mTitleText;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called once from each constructor; a second call would add another full set of children,
     * since nothing is removed first.
     */
    private void init(Context context) {
        mContext = context;

        mBackView = new ImageView(mContext);
        mBackView.setImageResource(R.drawable.top_back);
        mBackView.setBackgroundResource(R.drawable.top_back_selector);
        // WRAP_CONTENT in both directions lets the button take its drawable's size; the rules pin
        // it to the left edge and center it vertically.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mBackView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(mBackView, rlp);

        mTitleText = new TextView(mContext);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleText.setTextColor(Color.WHITE);
        // Starts with the same title that STYLE_TAB_WALLPAPER sets, so a bar with no style applied
        // looks like the wallpaper style except that the second end button still shows.
        mTitleText.setText("Gallery");
        rlp = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Centered against the whole bar, regardless of how wide the side buttons are.
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mTitleText.setGravity(Gravity.CENTER);
        addView(mTitleText, rlp);

        mEndView = new ImageView(mContext);
        mEndView.setClickable(true);
        mEndView.setImageResource(R.drawable.top_setting);
        mEndView.setBackgroundResource(R.drawable.top_setting_selector);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mEndView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mEndView.setPadding(0, 0, 0, 0);
        // Fixed id that the LEFT_OF rule below refers to; both values must stay equal or the
        // second end view loses its anchor.
        mEndView.setId(0x10000001);
        addView(mEndView, rlp);

        mEndSecondView = new ImageView(mContext);
        mEndSecondView.setClickable(true);
        mEndSecondView.setImageResource(R.drawable.top_delete);
        mEndSecondView.setBackgroundResource(R.drawable.top_delete_selector);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places this button immediately left of mEndView and centers it vertically.
        rlp.addRule(RelativeLayout.LEFT_OF, 0x10000001);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mEndSecondView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Stays visible until setStyle or isShowEndSecondView hides it.
        addView(mEndSecondView, rlp);

    }

    /**
     * Applies one of the STYLE_TAB_ constants. Each case changes only the views it names, so the
     * results build on earlier calls: after STYLE_TAB_SETTINGS hides mEndView, a later
     * STYLE_TAB_WALLPAPER sets its icon back to settings but does not make it visible again.
     */
    public void setStyle(int style) {
        switch (style) {
            case STYLE_TAB_WALLPAPER:
                mTitleText.setText("Gallery");
                mEndView.setImageResource(R.drawable.top_setting);
                mEndView.setBackgroundResource(R.drawable.top_setting_selector);
                mEndSecondView.setVisibility(View.GONE);
                break;
            // Leaves the title text as it was, so the detail screen shows whatever the previous
            // style or the default put there.
            case STYLE_TAB_WALLPAPER_DETAIL:
                mEndView.setImageResource(R.drawable.top_share);
                mEndView.setBackgroundResource(R.drawable.top_share_selector);
                mEndSecondView.setVisibility(View.VISIBLE);
                mEndSecondView.setImageResource(R.drawable.top_delete);
                mEndSecondView.setBackgroundResource(R.drawable.top_delete_selector);
                break;
            case STYLE_TAB_SETTINGS:
                mTitleText.setText("Locker Settings");
                mEndView.setVisibility(View.GONE);
                mEndSecondView.setVisibility(View.GONE);
                break;
            case STYLE_TAB_ABOUT:
                mTitleText.setText("About Tydia");
                mEndView.setVisibility(View.GONE);
                mEndSecondView.setVisibility(View.GONE);
                break;
            case STYLE_TAB_LOCKSCREEN:
                mTitleText.setText("Lock Screen Settings");
                mEndView.setVisibility(View.GONE);
                mEndSecondView.setVisibility(View.GONE);
                break;
            case STYLE_TAB_WALLPAPER_SETTING:
                mTitleText.setText("Wallpaper Settings");
                mEndView.setVisibility(View.GONE);
                mEndSecondView.setVisibility(View.GONE);
                break;
            // Any other value leaves the bar unchanged.
            default:
                break;
        }
    }

    /**
     * Set the back button click.
     *
     * @param listener
     */
    public void setBackOnClickListener(View.OnClickListener listener) {
        mBackView.setOnClickListener(listener);
    }

    /**
     * Set the end button click.
     *
     * @param listener
     */
    public void setEndOnClickListener(View.OnClickListener listener) {
        // The same handler fires whichever icon the current style shows, share or settings.
        mEndView.setOnClickListener(listener);
    }

    /**
     * Set the second end button click.
     *
     * @param listener
     */
    public void setEndSecondOnClickListener(View.OnClickListener listener) {
        mEndSecondView.setOnClickListener(listener);
    }

    /**
     * Show the second end view or not.
     *
     * @param isShow
     */
    public void isShowEndSecondView(Boolean isShow) {
        // The Boolean is unboxed here, so passing null throws a NullPointerException.
        if (isShow)
            this.mEndSecondView.setVisibility(VISIBLE);
        else
            mEndSecondView.setVisibility(GONE);
    }
}
