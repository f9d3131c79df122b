/*
 * Wallpaper settings screen that stores three values in the default SharedPreferences: a Wi-Fi
 * update switch, an auto-change switch and a change-frequency index. initView reads them to set
 * the switch images and the frequency summary. onClick flips a switch by saving the opposite of
 * the stored value and then redrawing. The frequency row opens a single-choice list dialog whose
 * item clicks save the chosen index and refresh the summary. The views keep no flags of their own,
 * and the auto-change value decides whether the frequency row is covered and clickable.
 */
package com.brivario.diarylocker.function.main.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.setting.SettingConsts;
import com.brivario.diarylocker.utils.process.Machine;
import com.brivario.diarylocker.view.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsWallpaperActivity extends Activity implements View.OnClickListener {
	
	private TitleBar mTitleBar;
	private ViewGroup mSettingsBackground;
	private SharedPreferences mSharedPreferences = null;
	private LinearLayout mSettingWifiUpdateLayout;
	private ImageView mWifiUpdateImageView;
	private LinearLayout mAutoChangeLayout;
	private ImageView mAutoChangeBarView;
	private LinearLayout mFrequenceLayout;
	private Intent mSysIntent  = null;
	private CommonListDiaLog mCommonListDiaLog = null;
	private CommonRadioButtonListAdapter mAdapter = null;
	
	@Override
	public void onBackPressed() {
		// When Machine.IS_ICS is set, back just finishes the activity; otherwise the default back
		// handling runs.
		if (Machine.IS_ICS) {
			finish();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_wallpaper);
		initView();
	}
	
	private void initView(){
		// The read and save helpers below also create the preferences lazily, so they work even
		// before this assignment.
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setStyle(TitleBar.STYLE_TAB_WALLPAPER_SETTING);
		mTitleBar.setBackOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mSettingsBackground = (ViewGroup) findViewById(R.id.rl_settings_background);
		mSettingWifiUpdateLayout = (LinearLayout) findViewById(R.id.locker_setting_wifi_update);
		mAutoChangeLayout = (LinearLayout) findViewById(R.id.lock_setting_auto_change);
		mFrequenceLayout = (LinearLayout) findViewById(R.id.lock_setting_change_frequence);
		mSettingWifiUpdateLayout.setOnClickListener(this);
		mAutoChangeLayout.setOnClickListener(this);
		mFrequenceLayout.setOnClickListener(this);
		
		mWifiUpdateImageView = (ImageView) findViewById(R.id.iv_settings_wifi_update);
		// When a key is absent, Wi-Fi update defaults to off and auto-change to on; onClick uses
		// the same defaults, so the first tap always flips what the image shows.
		if (readSharedPrefer("mIsWifi_Switch", false)) {
			mWifiUpdateImageView.setImageResource(R.drawable.settings_switch_on);
		} else {
			mWifiUpdateImageView.setImageResource(R.drawable.settings_switch_off);
		}
		mAutoChangeBarView = (ImageView) findViewById(R.id.iv_settings_change);
		if (readSharedPrefer("mIsAuto_change_switch", true)) {
			mAutoChangeBarView.setImageResource(R.drawable.settings_switch_on);
		} else {
			mAutoChangeBarView.setImageResource(R.drawable.settings_switch_off);
		}
		String[] entries = getResources().getStringArray(
				R.array.go_lock_ring_array);
		String[] preTitles = getResources().getStringArray(R.array.go_lock_change_frequency);
		// A stored index outside 0 to entries.length - 1 (for example -1) is reset to 0 and
		// written back, so the read on the summary line returns 0.
		int index = readSharedPrefer("mIsAuto_change_frequence", 0);
		if(index < 0 || index >= entries.length){
			index = 0;
			saveSharedPrefer("mIsAuto_change_frequence", index);
		}
		String summarString = getSysSummary(readSharedPrefer("mIsAuto_change_frequence", index), preTitles);
		// initMySummaryPreference also applies the cover and clickable state from the auto-change
		// switch, so this single call sets up the whole frequency row.
		initMySummaryPreference(R.id.change_frequence_summery, summarString);
	}

	@Override
	public void onClick(View v) {
	    if(v.getId() == R.id.lock_setting_change_frequence){
			showFrequencyDialog();
		} else if (v.getId() == R.id.locker_setting_wifi_update) {
			// Each toggle saves the negation of the stored value and then swaps the image, so a
			// double tap writes false and then true again.
			if (!readSharedPrefer("mIsWifi_Switch", false)) {
				saveSharedPrefer("mIsWifi_Switch", true);
				mWifiUpdateImageView.setImageResource(R.drawable.settings_switch_on);
			} else {
				saveSharedPrefer("mIsWifi_Switch", false);
				mWifiUpdateImageView.setImageResource(R.drawable.settings_switch_off);
			}
		} else if (v.getId() == R.id.lock_setting_auto_change) {
			if (!readSharedPrefer("mIsAuto_change_switch", true)) {
				saveSharedPrefer("mIsAuto_change_switch", true);
				mAutoChangeBarView.setImageResource(R.drawable.settings_switch_on);
			} else {
				saveSharedPrefer("mIsAuto_change_switch", false);
				mAutoChangeBarView.setImageResource(R.drawable.settings_switch_off);
			}
			// The value is read again after the write, so the row follows the new setting: turning
			// auto-change off shows cover_frequence over the frequency row and makes the row
			// unclickable.
			if (readSharedPrefer("mIsAuto_change_switch", true)) {
				findViewById(R.id.cover_frequence).setVisibility(View.GONE);
				mFrequenceLayout.setClickable(true);
			} else {
				findViewById(R.id.cover_frequence).setVisibility(View.VISIBLE);
				mFrequenceLayout.setClickable(false);
			}
		}
	}
	
	/**
	 * A new dialog and adapter are built on each call and stored in fields that the item click
	 * listener uses to dismiss the dialog and move the selection.
	 */
	private void showFrequencyDialog() {

		mCommonListDiaLog = new CommonListDiaLog(SettingsWallpaperActivity.this);
		mCommonListDiaLog.setContentView(R.layout.golocker_setting_dialog_for_singleormulti_choice);
		mCommonListDiaLog.setTitle(getString(R.string.lock_switch_frequency));
		mCommonListDiaLog.setMessageVisibility(View.GONE);
		// The layout's "next" button is hidden, so the dialog closes only through cancel or an
		// item tap.
		mCommonListDiaLog.findViewById(R.id.next).setVisibility(
				View.GONE);
		View.OnClickListener cancelButtonOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCommonListDiaLog.dismiss();
			}
		};
		mCommonListDiaLog.setCancelButtonOnClickListener(cancelButtonOnClickListener);

		// 初始化单选按钮列表Item对应的选项值
		ListView listView = (ListView) mCommonListDiaLog.findViewById(R.id.list_view);
		// mNowPosition marks the currently stored frequency as selected, defaulting to 0 when the
		// key is absent.
		mAdapter = new CommonRadioButtonListAdapter(SettingsWallpaperActivity.this);
		// 设置选中项
		mAdapter.mNowPosition = readSharedPrefer("mIsAuto_change_frequence", 0);
		// 配置选项值
		
		mAdapter.setValueList(getResources().getStringArray(R.array.go_lock_change_frequency));

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only views tagged with the adapter's Data object carry a position; clicks on
				// other views do nothing.
				if(v.getTag() != null && v.getTag() instanceof CommonRadioButtonListAdapter.Data) {
					int pos = ((CommonRadioButtonListAdapter.Data) v.getTag()).pos;
					mAdapter.mNowPosition = pos;
					// Each matching case saves its own constant, which equals pos. A pos that
					// matches no constant is not saved, and the summary then shows the value
					// already stored.
					switch (pos) {
					case SettingConsts.FREQUENCE_EVERY_DAY:
						saveSharedPrefer("mIsAuto_change_frequence", SettingConsts.FREQUENCE_EVERY_DAY);
						break;
					case SettingConsts.FREQUENCE_EVERY_LIGHT:
						saveSharedPrefer("mIsAuto_change_frequence", SettingConsts.FREQUENCE_EVERY_LIGHT);

						break;
					case SettingConsts.FREQUENCE_EVERY_HOUR:
						saveSharedPrefer("mIsAuto_change_frequence", SettingConsts.FREQUENCE_EVERY_HOUR);
						// The hourly choice also records the moment it was chosen, as a
						// "yyyy-MM-dd HH:mm:ss" string under its own key.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String nowTime = sdf.format(new Date());
						saveSharedPrefer("mIsAuto_change_frequence_time_value", nowTime);
						
						break;
					default:
						break;
					}
					// The summary is rebuilt from the stored value, with pos as the default only
					// when the key is missing, and then the dialog closes.
					String summarString = getSysSummary(readSharedPrefer("mIsAuto_change_frequence", pos), getResources()
							.getStringArray(R.array.go_lock_change_frequency));
					initMySummaryPreference(R.id.change_frequence_summery, summarString);
					mCommonListDiaLog.dismiss();
				}
			}
		};
		//向adapter注入点击对象
		mAdapter.setItemOnclickListener(onClickListener);
		listView.setAdapter(mAdapter);
		listView.setCacheColorHint(0);
		mCommonListDiaLog.show();
	
	}
	
	/**
	 * Sets the cover and clickable state of the frequency row from the auto-change value, then
	 * fills the summary text.
	 */
	protected void initMySummaryPreference(int id, String summary) {
		if (readSharedPrefer("mIsAuto_change_switch", true)) {
			findViewById(R.id.cover_frequence).setVisibility(View.GONE);
			mFrequenceLayout.setClickable(true);
		} else {
			findViewById(R.id.cover_frequence).setVisibility(View.VISIBLE);
			mFrequenceLayout.setClickable(false);
		}
		setMySummaryPreferenceSummary(id, summary);
	}
	protected void setMySummaryPreferenceSummary(int id, String summary) {
		// If the id is not in the layout, nothing happens; a null summary hides the text view
		// instead of showing empty text.
		TextView preferenceSummary = (TextView) findViewById(id);
		if (preferenceSummary != null) {
			if (summary == null) {
				preferenceSummary.setVisibility(View.GONE);
			} else {
				preferenceSummary.setText(summary);
				preferenceSummary.setVisibility(View.VISIBLE);
			}
		}
	}
	private void saveSharedPrefer(String key, String value){
		if(mSharedPreferences == null){
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so a read right after sees the new value; the other two
		// save overloads follow the same pattern.
		editor.commit();
	}
	
	private void saveSharedPrefer(String key, boolean value){
		if(mSharedPreferences == null){
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	private void saveSharedPrefer(String key, int value){
		if(mSharedPreferences == null){
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * Each read helper creates the preferences if needed and returns the given default when the
	 * key is missing.
	 */
	private boolean readSharedPrefer(String key, boolean defValue){
		if(mSharedPreferences == null){
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}
		return mSharedPreferences.getBoolean(key, defValue);
	}
	
	private int readSharedPrefer(String key, int defValue){
		if(mSharedPreferences == null){
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}
		return mSharedPreferences.getInt(key, defValue);
	}
	
	/**
	 * There is no bounds check; the caller must pass an index inside preTitles or the array access
	 * throws.
	 */
	private String getSysSummary(int index, String[] preTitles) {
		return preTitles[index];
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	// Reports the resume and pause of the screen to the analytics library.
    	MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(getApplicationContext());
    }
	

}
