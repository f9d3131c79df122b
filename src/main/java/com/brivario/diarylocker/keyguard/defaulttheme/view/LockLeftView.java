/*
 * Builds the left page of the lock screen entirely in code. Near the top it shows a location line
 * and wrapping story text. A middle row holds three ripple buttons that open the main screen, open
 * the wallpaper screen or share the current wallpaper, and an image at the bottom opens a web
 * page. The three buttons act in two stages: onClick only sets mIsRippleFinished, and onComplete,
 * called when a RippleView's animation ends, clears that flag and runs the action for the ripple
 * that finished. Every action is handed to Global.sendUnlockWithIntent, and setBgInfo lets callers
 * replace the location and story text.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.function.main.MainActivity;
import com.brivario.diarylocker.function.main.share.ShareActivity;
import com.brivario.diarylocker.function.main.wallpaper.WallpaperActivity;
import com.brivario.diarylocker.function.main.wallpaper.local.LocalWallpaperBean;
import com.brivario.diarylocker.function.main.wallpaper.local.WallpaperLocalManager;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.keyguard.defaulttheme.view.util.ViewUtils;
import com.brivario.diarylocker.utils.KeyguardUtil;
import com.brivario.diarylocker.utils.process.DrawUtil;
import com.brivario.diarylocker.view.RippleView;

import java.io.InputStream;
import java.util.List;

/**
 * A FrameLayout wrapping one inner frame, mFrameLy, to which every child is added, so the status
 * bar offset set in the constructor moves all content at once.
 */
public class LockLeftView extends FrameLayout implements View.OnClickListener,
		ILockView, RippleView.OnRippleCompleteListener {
	private FrameLayout mFrameLy;
	private LinearLayout mHomeItem;
	private LinearLayout mGalleryItem;
	private LinearLayout mShareItem;
	private TextView mStoryTextView;
	private ImageView mGotoFacebookHome;
	/**
	 * These three ripple references are compared by identity in onComplete to decide which action
	 * to run, and cleanUp sets them to null.
	 */
	private RippleView shareRippleView;
	private RippleView galleryRippleView;
	private RippleView homeRippleView;
	private Context mContext;
	private static int sTOPH;
	private TextView mTodayEarn;
	private TextView mHistoryEarn;
	private TextView mAddressTextView;
	/**
	 * Set by onClick and cleared by onComplete, so a ripple completion only triggers an action
	 * after a tap on one of the three buttons.
	 */
	private boolean mIsRippleFinished = false;
	private boolean mIsDestory = false;
	/**
	 * Static, so the font loaded from assets is shared by every instance and loaded only once per
	 * process.
	 */
	public static Typeface sOtherTypeface = null;
	/**
	 * Left and right margin shared by the top text and the line width, computed in the constructor
	 * from a 30-unit width-scaled value.
	 */
	private static int sLEFTM;

	public LockLeftView(Context context, ViewPager pager) {
		super(context);
		mContext = getContext();
		Constant.initMetrics(mContext);
		mFrameLy = new FrameLayout(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP);
		// On API 19 and above the inner frame is pushed down by the status bar height, so the top
		// content starts below the bar.
		if (Build.VERSION.SDK_INT >= 19) {
			params.topMargin = Constant.getStatusBarHeight(mContext);
		}
		addView(mFrameLy, params);
		// Both static sizes are set before the add methods run, because addTop reads sLEFTM for
		// its margins.
		sTOPH = ViewUtils.getPXByHeight(510);
		sLEFTM = ViewUtils.getPXByWidth(30);
		addTop();
		addBottomBtn();
		addSecond();
	}

	private void addTop() {
		LinearLayout topLayout = new LinearLayout(mContext);
		LayoutParams topParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		topParams.leftMargin = sLEFTM;
		topParams.topMargin = ViewUtils.getPXByHeight(120);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mFrameLy.addView(topLayout, topParams);

		ImageView mapView = new ImageView(mContext);
		mapView.setScaleType(ScaleType.CENTER);
		mapView.setImageResource(R.drawable.ic_map);
		LayoutParams mapParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topLayout.addView(mapView, mapParams);

		mAddressTextView = new TextView(mContext);
		mAddressTextView.setTextColor(Color.WHITE);
		mAddressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtils.getPXByHeight(32));
		// Fixed starting text, shown until setBgInfo replaces it.
		mAddressTextView.setText("Australia");
		mAddressTextView.setPadding(10, 0, 0, 0);
		LayoutParams addressParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topLayout.addView(mAddressTextView, addressParams);

		RelativeLayout storyLayout = new RelativeLayout(mContext);
		LayoutParams storyParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		storyParams.topMargin = ViewUtils.getPXByHeight(160);
		mFrameLy.addView(storyLayout, storyParams);

		// Lazy load: the first instance creates the typeface and later instances reuse the static
		// copy.
		if (sOtherTypeface == null) {
			sOtherTypeface = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/droid_sans.ttf");
		}
		mStoryTextView = new TextView(mContext);
		// An ARGB color, white with alpha 0x6c (108 of 255, about 42% opaque), so the story text
		// reads dimmer than the white address.
		mStoryTextView.setTextColor(Color.parseColor("#6cffffff"));
		mStoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtils.getPXByHeight(30));
		mStoryTextView.setTypeface(sOtherTypeface);
		mStoryTextView.setLineSpacing(7, 1);
		mStoryTextView.setText("Story");
		// Turns off single-line mode so a long story wraps onto several lines within the left and
		// right margins.
		mStoryTextView.setSingleLine(false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Unlike the scaled margins around it, this 40 is raw pixels, so the gap does not change
		// with screen size.
		params.topMargin = 40;
		params.leftMargin = sLEFTM;
		params.rightMargin = sLEFTM;
		storyLayout.addView(mStoryTextView, params);
	}

	private void addLine() {
		View v = new View(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				Constant.sRealWidth - sLEFTM * 2,
				ViewUtils.getPXByHeight(1) + 1, Gravity.CENTER_HORIZONTAL
						| Gravity.TOP);
		v.setBackgroundColor(0x33FFFFFF);
		params.topMargin = ViewUtils.getPXByHeight(420);

		mFrameLy.addView(v, params);
	}

	private void addSecond() {
		LinearLayout buttonRow = new LinearLayout(mContext);
		LayoutParams buttonRowParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		// The navigation bar height is added so the button row stays the same scaled distance
		// above the bar on devices that have one.
		buttonRowParams.bottomMargin = Global.sNavBarHeight
				+ ViewUtils.getPXByHeight(240);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setGravity(Gravity.CENTER);
		mFrameLy.addView(buttonRow, buttonRowParams);

		mHomeItem = new LinearLayout(mContext);
		// Each of the three items has weight 1.0, so the row splits its spare width equally and
		// each button is centered in a third of the screen.
		LinearLayout.LayoutParams homeItemParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		mHomeItem.setOrientation(LinearLayout.VERTICAL);
		mHomeItem.setGravity(Gravity.CENTER);
		buttonRow.addView(mHomeItem, homeItemParams);
		// Both the item and its RippleView get this listener, and onClick accepts either one,
		// matching by identity or by view id.
		mHomeItem.setOnClickListener(this);

		homeRippleView = new RippleView(getContext(), null);
		homeRippleView.setId(R.id.left_lock_view_home_id);
		homeRippleView.setCentered(true);
		// A 200 ms ripple; the home action runs only after it finishes, through onComplete.
		homeRippleView.setRippleDuration(200);
		LinearLayout.LayoutParams homeRippleParams = new LinearLayout.LayoutParams(
				DrawUtil.dip2px(60f), DrawUtil.dip2px(60f));
		homeRippleView.setLayoutParams(homeRippleParams);
		homeRippleView.setOnClickListener(this);
		homeRippleView.setOnRippleCompleteListener(this);

		ImageView homeView = new ImageView(mContext);
		homeView.setScaleType(ScaleType.CENTER);
		homeView.setBackgroundResource(R.drawable.main_btn_lockleft_20_selector);
		homeView.setImageResource(R.drawable.ic_home64);
		// Width and height are both scaled by screen width, so the button image stays square. The
		// same w and h are reused for all three buttons.
		int w = ViewUtils.getPXByWidth(120);
		int h = ViewUtils.getPXByWidth(120);
		FrameLayout.LayoutParams homeViewParams = new FrameLayout.LayoutParams(
				w, h, Gravity.CENTER);
		homeRippleView.addView(homeView, homeViewParams);
		mHomeItem.addView(homeRippleView);

		TextView homeText = new TextView(mContext);
		homeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtils.getPXByHeight(28));
		homeText.setTextColor(Color.WHITE);
		homeText.setText("Home");
		LinearLayout.LayoutParams homeParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		homeParams.topMargin = ViewUtils.getPXByHeight(30);
		mHomeItem.addView(homeText, homeParams);

		mGalleryItem = new LinearLayout(mContext);
		LinearLayout.LayoutParams galleryItemParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		mGalleryItem.setOrientation(LinearLayout.VERTICAL);
		mGalleryItem.setGravity(Gravity.CENTER);
		buttonRow.addView(mGalleryItem, galleryItemParams);
		mGalleryItem.setOnClickListener(this);

		galleryRippleView = new RippleView(getContext(), null);
		galleryRippleView.setId(R.id.left_lock_view_gallery_id);
		galleryRippleView.setCentered(true);
		galleryRippleView.setRippleDuration(200);
		LinearLayout.LayoutParams galleryRippleParams = new LinearLayout.LayoutParams(
				DrawUtil.dip2px(60f), DrawUtil.dip2px(60f));
		galleryRippleView.setLayoutParams(galleryRippleParams);
		galleryRippleView.setOnClickListener(this);
		galleryRippleView.setOnRippleCompleteListener(this);

		ImageView galleryView = new ImageView(mContext);
		galleryView.setScaleType(ScaleType.CENTER);
		galleryView
				.setBackgroundResource(R.drawable.main_btn_lockleft_40_selector);
		galleryView.setImageResource(R.drawable.icon_gallery);
		FrameLayout.LayoutParams galleryViewParams = new FrameLayout.LayoutParams(
				w, h, Gravity.CENTER);
		galleryRippleView.addView(galleryView, galleryViewParams);
		mGalleryItem.addView(galleryRippleView);

		TextView galleryText = new TextView(mContext);
		galleryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtils.getPXByHeight(28));
		galleryText.setTextColor(Color.WHITE);
		galleryText.setText("Gallery");
		LinearLayout.LayoutParams galleryParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		galleryParams.topMargin = ViewUtils.getPXByHeight(30);
		mGalleryItem.addView(galleryText, galleryParams);

		mShareItem = new LinearLayout(mContext);
		LinearLayout.LayoutParams shareItemParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		mShareItem.setOrientation(LinearLayout.VERTICAL);
		mShareItem.setGravity(Gravity.CENTER);
		buttonRow.addView(mShareItem, shareItemParams);
		mShareItem.setOnClickListener(this);

		shareRippleView = new RippleView(getContext(), null);
		shareRippleView.setId(R.id.left_lock_view_share_id);
		shareRippleView.setCentered(true);
		shareRippleView.setRippleDuration(200);
		LinearLayout.LayoutParams shareRippleParams = new LinearLayout.LayoutParams(
				DrawUtil.dip2px(60f), DrawUtil.dip2px(60f));
		shareRippleView.setLayoutParams(shareRippleParams);
		shareRippleView.setOnClickListener(this);
		shareRippleView.setOnRippleCompleteListener(this);

		ImageView shareView = new ImageView(mContext);
		shareView.setScaleType(ScaleType.CENTER);
		shareView.setBackgroundResource(R.drawable.main_btn_lockleft_20_selector);
		shareView.setImageResource(R.drawable.ic_share64);
		FrameLayout.LayoutParams shareViewParams = new FrameLayout.LayoutParams(
				w, h, Gravity.CENTER);
		shareRippleView.addView(shareView, shareViewParams);
		mShareItem.addView(shareRippleView);

		TextView shareText = new TextView(mContext);
		shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtils.getPXByHeight(28));
		shareText.setTextColor(Color.WHITE);
		shareText.setText("Share");
		LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		shareParams.topMargin = ViewUtils.getPXByHeight(30);
		mShareItem.addView(shareText, shareParams);

	}

	private void addBottomBtn() {
		mGotoFacebookHome = new ImageView(mContext);
		mGotoFacebookHome.setImageResource(R.drawable.facebook_logo_bottom);
		FrameLayout.LayoutParams facebookParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		// As with the button row, the navigation bar height is added so the image stays above the
		// bar.
		facebookParams.bottomMargin = ViewUtils.getPXByHeight(60)
				+ Global.sNavBarHeight;
		mFrameLy.addView(mGotoFacebookHome, facebookParams);
		mGotoFacebookHome.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The bottom image has no ripple, so its intent is sent at once instead of waiting for
		// onComplete.
		if (v == mGotoFacebookHome) {
			Uri uri = Uri
					.parse("https://www.facebook.com/SamplePage?ref=aymt_homepage_panel#");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			Global.sendUnlockWithIntent(getContext(), null, null, null, intent);
		} else if (v == mHomeItem || v.getId() == R.id.left_lock_view_home_id) {
			// the action itself runs in onComplete once the ripple has finished
			mIsRippleFinished = true;
		} else if (v == mGalleryItem
				|| v.getId() == R.id.left_lock_view_gallery_id) {
			mIsRippleFinished = true;
		} else if (v == mShareItem || v.getId() == R.id.left_lock_view_share_id) {
			mIsRippleFinished = true;
		}
	}

	/**
	 * After this, onComplete compares each finished ripple against null, so no further button
	 * action can run.
	 */
	public void cleanUp() {
		mIsDestory = true;
		homeRippleView = null;
		galleryRippleView = null;
		shareRippleView = null;
	}

	/**
	 * The ILockView lifecycle hooks below have no work to do for this page except onDestroy.
	 */
	@Override
	public void onResume() {
	}

	@Override
	public void onStart(Bundle intent) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		cleanUp();
	}

	@Override
	public void onMonitor(Bundle what) {

	}

	/**
	 * Replaces the location and story text for the current background. The null checks only matter
	 * if this is called before addTop has run.
	 */
	public void setBgInfo(String bgAddress, String bgStory) {
		if (mAddressTextView != null) {
			mAddressTextView.setText(bgAddress);
		}
		if (mStoryTextView != null) {
			mStoryTextView.setText(bgStory);
		}
		invalidate();
	}

	@Override
	public void onComplete(RippleView rippleView) {
		// The flag is cleared before acting, so one tap yields at most one action even if another
		// ripple completes afterwards.
		if (mIsRippleFinished) {
			mIsRippleFinished = false;
			if (rippleView == homeRippleView) {
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Global.sendUnlockWithIntent(getContext(), null, null, null,
						intent);
			} else if (rippleView == galleryRippleView) {
				Intent intent = new Intent(mContext, WallpaperActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Global.sendUnlockWithIntent(getContext(), null, null, null,
						intent);

			} else if (rippleView == shareRippleView) {
				// Share path: it uses the story and a half-size decode of the selected wallpaper.
				// If there is no theme id, no matching bean, or the file fails to decode, it falls
				// back to the bundled raw image with an empty story, or the bean's story in the
				// decode-failure case.
				Bitmap bgBitmap = null;
				String bgStory = "";
				String wallpaperId = KeyguardUtil.getCurrentTheme(getContext());
				if (wallpaperId != null && !"".equals(wallpaperId)) {
					LocalWallpaperBean bean = getSelectBean(wallpaperId);
					if (bean != null) {
						bgStory = bean.getmStory();
						// A sample size of 2 halves each dimension. For example, a 1080x1920 file
						// decodes to 540x960 at 2 bytes per pixel, about 1 MB.
						bgBitmap = decodeBitmap(bean.getmIcoLocalPath(), 2);
						if (bgBitmap == null) {
							InputStream is = getResources().openRawResource(
									R.raw.big1);
							bgBitmap = BitmapFactory.decodeStream(is);
						}
					} else {
						InputStream is = getResources().openRawResource(
								R.raw.big1);
						bgBitmap = BitmapFactory.decodeStream(is);
					}
				} else {
					InputStream is = getResources().openRawResource(R.raw.big1);
					bgBitmap = BitmapFactory.decodeStream(is);
				}
				ShareActivity.SharePhotoToFacebook(getContext(), bgStory,
						bgBitmap);
				// Called with a null intent because the share has already been started just above,
				// so only the unlock step remains.
				Global.sendUnlockWithIntent(getContext(), null, null, null,
						null);
			}
		}
	}

	/**
	 * Scans the local wallpaper list in order and returns the first non-null entry whose id equals
	 * themeId. It returns null when the list is null or empty or nothing matches. themeId must be
	 * non-null, which the caller ensures.
	 */
	private LocalWallpaperBean getSelectBean(String themeId) {
		List<LocalWallpaperBean> dataList = WallpaperLocalManager.getIntance(
				getContext()).getLocalWallpaperList();
		LocalWallpaperBean bean = null;
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				LocalWallpaperBean temp = dataList.get(i);
				if (temp != null && themeId.equals(temp.getmRId())) {
					bean = temp;
					break;
				}
			}
		}
		return bean;
	}

	/**
	 * Decodes the file at path directly at reduced size, with each dimension divided by
	 * sampleSize. It uses RGB_565, with no alpha and 2 bytes per pixel, to halve memory against
	 * ARGB_8888. BitmapFactory returns null when the file cannot be decoded, which the share path
	 * checks for.
	 */
	public Bitmap decodeBitmap(String path, int sampleSize) {
		final BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// Set false so pixels are actually decoded rather than only the bounds being measured.
		newOpts.inJustDecodeBounds = false;
		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;
		newOpts.inSampleSize = sampleSize;

		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, newOpts);
	}
}
