/*
 * Shows the lock-screen settings: lock sound, unlock sound, vibration and hiding the status bar.
 * Each choice is written at once into the SettingData singleton under a string key, while custom
 * ringtone URIs go into the default SharedPreferences. initView reads and repairs the stored
 * values and draws the switches and summaries. Clicks either flip a switch or open a list dialog.
 * Picking the third dialog entry opens the ringtone picker through getSysIntent and selectRing,
 * and onActivityResult stores the returned URI and sets that ring type to 2.
 */
package com.brivario.diarylocker.function.main.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.utils.process.Machine;
import com.brivario.diarylocker.view.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Description : 锁屏设置页面
 */
public class SettingsLockScreenActivity extends Activity implements OnClickListener {
	/**
	 * 自定义铃声onOff锁屏设置
	 */
	private static final int REQUESTCODE_OFFRING = 0;
	/**
	 * 自定义铃声onOn锁屏设置
	 */
	private static final int REQUESTCODE_ONRING = 1;
	/**
	 * Created on first use by saveSharedPrefer or readSharedPrefer, so both always work on the
	 * same default preferences instance.
	 */
	private SharedPreferences mSharedPreferences = null;
	private ViewGroup mSettingsBackground;
	private LinearLayout mSettingLockSoundLayout;
	private LinearLayout mSettingUnLockSoundLayout;
	private LinearLayout mSettingVibrateLayout;
	private LinearLayout mSettingStatusBarLayout;
	private SettingData mSettingData = null;
	/**
	 * Cached picker intent from getSysIntent, reused for every later picker launch, so extras put
	 * on it by one selectRing call stay until overwritten or removed.
	 */
	private Intent mSysIntent = null;
	/**
	 * Replaced by each new dialog; the cancel and item listeners dismiss whatever dialog this
	 * field holds when they run.
	 */
	private CommonListDiaLog mCommonListDiaLog = null;
	private CommonRadioButtonListAdapter mAdapter = null;
	private ImageView mVibrateImageView;
	/** 隐藏状态栏开关 */
	private ImageView mHideStatusBarView;
	/**
	 * Fully qualified names of known ringtone picker activities, matched against the resolvers
	 * found in getSysIntent.
	 */
	private static final String ANDROID_MEDIA_RINGTONE = "com.android.providers.media.RingtonePickerActivity";
	private static final String ANDROID_RINGTONE = "com.android.internal.app.RingtonePickerActivity";
	private static final String HTC_RINGTONE = "com.htc.app.HtcRingtonePickerActivity";
	private TitleBar mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_lockscreen);

		initView();

	}

	/**
	 * Binds the title bar, rows and switch icons, and fills the two sound summaries from
	 * SettingData before any click can happen.
	 */
	private void initView() {

		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setStyle(TitleBar.STYLE_TAB_LOCKSCREEN);
		mTitleBar.setBackOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSettingsBackground = (ViewGroup)findViewById(R.id.rl_settings_background);
		mSettingLockSoundLayout = (LinearLayout)findViewById(R.id.locker_setting_lock_sound);
		mSettingUnLockSoundLayout = (LinearLayout)findViewById(R.id.locker_setting_unlock_sound);
		mSettingVibrateLayout = (LinearLayout)findViewById(R.id.locker_setting_vibrate);
		mSettingStatusBarLayout = (LinearLayout)findViewById(R.id.locker_setting_hide_statusbar);

		mSettingLockSoundLayout.setOnClickListener(this);
		mSettingUnLockSoundLayout.setOnClickListener(this);
		mSettingVibrateLayout.setOnClickListener(this);
		mSettingStatusBarLayout.setOnClickListener(this);

		int i;

		// A stored ring type outside the array's index range is reset to 0 and written back. For
		// example, with a three-entry array a stored 5 becomes 0, so later lookups such as
		// preTitles[value] stay in bounds.
		String[] entries = getResources().getStringArray(R.array.go_lock_ring_array);
		i = SettingData.getInstance().getAsInteger("mCustomOffRingType");
		if (i < 0 || i >= entries.length) {
			i = 0;
			SettingData.getInstance().put("mCustomOffRingType", (long)i);
		}
		// The summary reads the type back from SettingData, so it uses the repaired value;
		// selectType 0 makes getSysSummary use the lock-sound URI key.
		String summarString = getSysSummary(SettingData.getInstance().getAsInteger("mCustomOffRingType"), getResources()
				.getStringArray(R.array.go_lock_ring_array), 0);
		initMySummaryPreference(R.id.lock_sound_summery, summarString);

		entries = getResources().getStringArray(R.array.go_lock_ring_array);
		i = SettingData.getInstance().getAsInteger("mCustomOnRingType");
		if (i < 0 || i >= entries.length) {
			i = 0;
			SettingData.getInstance().put("mCustomOnRingType", (long)i);
		}
		summarString = getSysSummary(SettingData.getInstance().getAsInteger("mCustomOnRingType"), getResources()
				.getStringArray(R.array.go_lock_ring_array), 1);
		initMySummaryPreference(R.id.unlock_sound_summery, summarString);

		// The switch icons only mirror the stored booleans here; onClick keeps icon and value in
		// step afterwards.
		mVibrateImageView = (ImageView)findViewById(R.id.iv_settings_vibrate);
		if (SettingData.getInstance().getAsBoolean("mIsQuake")) {
			mVibrateImageView.setImageResource(R.drawable.settings_switch_on);
		} else {
			mVibrateImageView.setImageResource(R.drawable.settings_switch_off);
		}

		mHideStatusBarView = (ImageView)findViewById(R.id.iv_settings_hide_statusbar);
		if (SettingData.getInstance().getAsBoolean("mIsFullScreen")) {
			mHideStatusBarView.setImageResource(R.drawable.settings_switch_on);
		} else {
			mHideStatusBarView.setImageResource(R.drawable.settings_switch_off);
		}
	}

	/**
	 * Vibration and status-bar rows toggle their boolean and swap the icon in the same step, while
	 * the two sound rows open a choice dialog.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.locker_setting_lock_sound) { // 锁屏声音
			showLockOffDialog();
		} else if (v.getId() == R.id.locker_setting_unlock_sound) { // 开锁声音
			showLockOnDialog();
		} else if (v.getId() == R.id.locker_setting_vibrate) { // 震动
			if (!SettingData.getInstance().getAsBoolean("mIsQuake")) {
				SettingData.getInstance().put("mIsQuake", true);
				mVibrateImageView.setImageResource(R.drawable.settings_switch_on);
			} else {
				SettingData.getInstance().put("mIsQuake", false);
				mVibrateImageView.setImageResource(R.drawable.settings_switch_off);
			}

		} else if (v.getId() == R.id.locker_setting_hide_statusbar) { // 隐藏状态栏

			if (!SettingData.getInstance().getAsBoolean("mIsFullScreen")) {
				SettingData.getInstance().put("mIsFullScreen", true);
				mHideStatusBarView.setImageResource(R.drawable.settings_switch_on);
			} else {
				SettingData.getInstance().put("mIsFullScreen", false);
				mHideStatusBarView.setImageResource(R.drawable.settings_switch_off);
			}

			// go_lock_status_down_key is always written as the opposite of mIsFullScreen, so
			// hiding the status bar also turns that key off.
			if (SettingData.getInstance().getAsBoolean("mIsFullScreen")) {
				SettingData.getInstance().put("go_lock_status_down_key", false);
			} else {
				SettingData.getInstance().put("go_lock_status_down_key", true);
			}
		}
	}

	/**
	 * Builds a fresh single-choice dialog for the lock sound, with the current mCustomOffRingType
	 * preselected in the adapter.
	 */
	private void showLockOffDialog() {
		mCommonListDiaLog = new CommonListDiaLog(this);
		mCommonListDiaLog.setContentView(R.layout.golocker_setting_dialog_for_singleormulti_choice);
		mCommonListDiaLog.setTitle(getString(R.string.lock_lock_sound));
		mCommonListDiaLog.setMessageVisibility(View.GONE);
		mCommonListDiaLog.findViewById(R.id.next).setVisibility(View.GONE);

		OnClickListener cancelButtonOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {

				mCommonListDiaLog.dismiss();

			}
		};
		mCommonListDiaLog.setCancelButtonOnClickListener(cancelButtonOnClickListener);

		ListView listView = (ListView)mCommonListDiaLog.findViewById(R.id.list_view);

		final CommonRadioButtonListAdapter adapter = new CommonRadioButtonListAdapter(this);
		adapter.mNowPosition = SettingData.getInstance().getAsInteger("mCustomOffRingType");
		adapter.setValueList(getResources().getStringArray(R.array.go_lock_ring_array));

		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only views tagged with the adapter's Data object carry a position; clicks on any
				// other view do nothing and leave the dialog open.
				if (v.getTag() != null && v.getTag() instanceof CommonRadioButtonListAdapter.Data) {
					int pos = ((CommonRadioButtonListAdapter.Data)v.getTag()).pos;

					adapter.mNowPosition = pos;
					// Case 0 has no break and falls into case 1. For pos 0 mIsLockSound becomes
					// false and the pos == 1 check is skipped. For pos 1 it becomes true. Both
					// then store the type, refresh the summary and clear the custom URI.
					switch (pos) {
						case 0:
							SettingData.getInstance().put("mIsLockSound", false);
						case 1:
							if (pos == 1) {
								SettingData.getInstance().put("mIsLockSound", true);
							}
							SettingData.getInstance().put("mCustomOffRingType", (long)pos);

							String summarString = getSysSummary(SettingData.getInstance().getAsInteger("mCustomOffRingType"),
									getResources().getStringArray(R.array.go_lock_ring_array), 0);
							setMySummaryPreferenceSummary(R.id.lock_sound_summery, summarString);

							// Choosing a built-in entry drops any saved custom URI, so a later
							// pick of entry 2 starts with no existing selection.
							saveSharedPrefer("custom_ring_key_off", "");
							break;
						// mIsLockSound is set before the picker returns, but the type only becomes
						// 2 in onActivityResult once a URI comes back.
						case 2:
							SettingData.getInstance().put("mIsLockSound", true);
							selectRing(REQUESTCODE_OFFRING);
							break;
						default:
							break;
					}

					mCommonListDiaLog.dismiss();
				}
			}
		};

		adapter.setItemOnclickListener(onClickListener);

		listView.setAdapter(adapter);
		// A transparent cache color hint keeps the list from painting a solid background behind
		// its rows while scrolling.
		listView.setCacheColorHint(0);
		mCommonListDiaLog.show();

	}

	/**
	 * Mirrors showLockOffDialog for the unlock sound, using mIsPlaySound, mCustomOnRingType and
	 * custom_ring_key_on instead.
	 */
	private void showLockOnDialog() {
		mCommonListDiaLog = new CommonListDiaLog(this);
		mCommonListDiaLog.setContentView(R.layout.golocker_setting_dialog_for_singleormulti_choice);
		mCommonListDiaLog.setTitle(getString(R.string.unlock_lock_sound));
		mCommonListDiaLog.setMessageVisibility(View.GONE);
		mCommonListDiaLog.findViewById(R.id.next).setVisibility(View.GONE);

		OnClickListener cancelButtonOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {

				mCommonListDiaLog.dismiss();

			}
		};
		mCommonListDiaLog.setCancelButtonOnClickListener(cancelButtonOnClickListener);

		ListView listView = (ListView)mCommonListDiaLog.findViewById(R.id.list_view);

		final CommonRadioButtonListAdapter adapter = new CommonRadioButtonListAdapter(this);
		adapter.mNowPosition = SettingData.getInstance().getAsInteger("mCustomOnRingType");
		adapter.setValueList(getResources().getStringArray(R.array.go_lock_ring_array));

		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag() != null && v.getTag() instanceof CommonRadioButtonListAdapter.Data) {
					int pos = ((CommonRadioButtonListAdapter.Data)v.getTag()).pos;

					adapter.mNowPosition = pos;
					// Same fall-through as the lock dialog: pos 0 clears mIsPlaySound, pos 1 sets
					// it, and both store the type and clear the custom URI.
					switch (pos) {
						case 0:
							SettingData.getInstance().put("mIsPlaySound", false);

						case 1:
							if (pos == 1) {
								SettingData.getInstance().put("mIsPlaySound", true);
							}
							SettingData.getInstance().put("mCustomOnRingType", (long)pos);
							String summarString = getSysSummary(SettingData.getInstance().getAsInteger("mCustomOnRingType"),
									getResources().getStringArray(R.array.go_lock_ring_array), 1);
							setMySummaryPreferenceSummary(R.id.unlock_sound_summery, summarString);

							saveSharedPrefer("custom_ring_key_on", "");
							break;
						case 2:
							SettingData.getInstance().put("mIsPlaySound", true);
							selectRing(REQUESTCODE_ONRING);
							break;
						default:
							break;
					}

					mCommonListDiaLog.dismiss();
				}
			}
		};

		adapter.setItemOnclickListener(onClickListener);

		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);

		mCommonListDiaLog.show();
	}

	/**
	 * Turns a ring type into summary text. Types 0 and 1 return the array entry. Type 2 appends
	 * the ringtone title to entry 2, where selectType 0 reads the lock URI and 1 the unlock URI.
	 * Any other value returns an empty string, so the result is never null.
	 */
	private String getSysSummary(int value, String[] preTitles, int selectType) {
		String summary = null;
		switch (value) {
			case 0:
			case 1:
				summary = preTitles[value];
				break;
			// With no saved URI the title is empty, so the text ends in a bare colon after entry
			// 2.
			case 2: {
				String uriStr = "";
				if (selectType == 0)
					uriStr = readSharedPrefer("custom_ring_key_off", uriStr);
				else if (selectType == 1)
					uriStr = readSharedPrefer("custom_ring_key_on", uriStr);
				String title = getRingtoneTitle(uriStr);
				summary = preTitles[value] + ":" + title;
			}
				break;
			default:
				summary = "";
				break;
		}

		return summary;
	}

	/**
	 * commit writes synchronously, so a following readSharedPrefer in the same flow sees the new
	 * value.
	 */
	private void saveSharedPrefer(String key, String data) {
		if (mSharedPreferences == null) {
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(key, data);
		editor.commit();
	}

	/**
	 * The second argument is the default returned when the key is absent; callers pass an empty
	 * string.
	 */
	private String readSharedPrefer(String key, String data) {
		if (mSharedPreferences == null) {
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}
		return mSharedPreferences.getString(key, data);
	}

	/** 返回铃声的title */
	private String getRingtoneTitle(String uriString) {
		// An empty URI string skips parsing and yields an empty title, as does a URI for which
		// RingtoneManager returns no Ringtone.
		String title = "";
		if (!(uriString.equals(""))) {
			Uri uri = Uri.parse(uriString);
			Ringtone rt = RingtoneManager.getRingtone(this, uri);
			if (rt == null) {
				title = "";
			} else {
				title = rt.getTitle(this);
			}
		}

		return title;
	}

	protected void initMySummaryPreference(int viewId, String summary) {
		setMySummaryPreferenceSummary(viewId, summary);

	}

	/**
	 * A null summary hides the TextView and any other string shows it; an empty string therefore
	 * leaves the row visible but blank.
	 */
	protected void setMySummaryPreferenceSummary(int viewId, String summary) {
		TextView preferenceSummary = (TextView)findViewById(viewId);
		if (preferenceSummary != null) {
			if (summary == null) {
				preferenceSummary.setVisibility(View.GONE);
			} else {
				preferenceSummary.setText(summary);
				preferenceSummary.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Prepares and launches the ringtone picker, preselecting the saved URI for this request code.
	 * The literals 0 and 1 match REQUESTCODE_OFFRING and REQUESTCODE_ONRING.
	 */
	private void selectRing(int requestCode) {
		Uri uri = null;
		String uriStr = "";
		if (requestCode == 0)
			uriStr = readSharedPrefer("custom_ring_key_off", uriStr);
		else if (requestCode == 1)
			uriStr = readSharedPrefer("custom_ring_key_on", uriStr);
		if (!(uriStr.equals(""))) {
			uri = Uri.parse(uriStr);
		}
		// A null intent, possible only if building it threw, means no picker is started.
		Intent intent = getSysIntent();
		if (intent != null) {
			if (uri != null) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
			} else {
				// Needed because the intent is cached: without removal, the previous launch's
				// existing URI would still be preselected.
				intent.removeExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI);
			}
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.go_lock_select_ring));
			/** 铃声选择 */
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			// Silent and default entries are hidden, so the picker offers only concrete ringtones
			// to choose from.
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			// If the launch throws, the exception is caught and no picker opens; settings already
			// written by the dialog stay as they are.
			try {
				startActivityForResult(intent, requestCode);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Lazily builds the picker intent once. It prefers an explicit component whose class name
	 * matches one of the known picker classes, and otherwise falls back to the implicit ringtone
	 * picker action.
	 */
	private Intent getSysIntent() {
		if (mSysIntent == null) {
			try {
				boolean success = false;

				ComponentName cn = null;
				// 查找Intent
				String packageName = null;
				String className = null;
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				// Only resolvers that accept the default category are considered, in the order the
				// package manager returns them.
				List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
				if (infos != null) {
					for (ResolveInfo info : infos) {
						packageName = info.activityInfo.packageName;
						className = info.activityInfo.name;
						if (className == null) {
							continue;
						}
						// A resolver matches when its class name equals, or is a trailing part of,
						// one of the three known names; the first match ends the loop.
						if (ANDROID_MEDIA_RINGTONE.endsWith(className) // AndroidMediaRingTone
								|| ANDROID_RINGTONE.endsWith(className) // AndroidRingTone
								|| HTC_RINGTONE.endsWith(className) // HtcRingTone
						) {
							success = true;
							break;
						}
					}
				}
				// After a loop with no match, packageName and className still hold the last
				// resolver's values, so success is what keeps them from being used.
				if (success && (packageName != null) && (className != null)) {
					cn = new ComponentName(packageName, className);
				}

				if (cn != null) {
					mSysIntent = new Intent();
					mSysIntent.setComponent(cn);
				} else {
					// Fallback when nothing matched or no resolvers were returned: the system
					// chooses the handler for the action.
					mSysIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				}
			} catch (Exception e) {
			}
		}
		return mSysIntent;

	}

	/**
	 * Only RESULT_OK results for the two request codes are handled. A returned URI is saved, the
	 * type is set to 2 and the summary refreshed. A null URI clears the saved URI but leaves the
	 * ring type as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker changes nothing.
		if (requestCode == REQUESTCODE_OFFRING && resultCode == RESULT_OK) {
			// The URI is stored as its string form and parsed again later by selectRing and
			// getRingtoneTitle.
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null) {
				String ringUri = uri.toString();
				saveSharedPrefer("custom_ring_key_off", ringUri);
				SettingData.getInstance().put("mCustomOffRingType", (long)2);
				String summarString = getSysSummary(SettingData.getInstance().getAsInteger("mCustomOffRingType"),
						getResources().getStringArray(R.array.go_lock_ring_array), 0);
				setMySummaryPreferenceSummary(R.id.lock_sound_summery, summarString);
			} else {
				saveSharedPrefer("custom_ring_key_off", "");
			}
		} else if (requestCode == REQUESTCODE_ONRING && resultCode == RESULT_OK) {
			String ringUri;
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null) {
				ringUri = uri.toString();
				saveSharedPrefer("custom_ring_key_on", ringUri);
				SettingData.getInstance().put("mCustomOnRingType", (long)2);
				String summarString = getSysSummary(SettingData.getInstance().getAsInteger("mCustomOnRingType"),
						getResources().getStringArray(R.array.go_lock_ring_array), 1);
				setMySummaryPreferenceSummary(R.id.unlock_sound_summery, summarString);
			} else {
				ringUri = "";
				saveSharedPrefer("custom_ring_key_on", ringUri);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// When Machine.IS_ICS is true the activity finishes directly; otherwise the default back
		// handling runs.
		if (Machine.IS_ICS) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume and pause calls are paired in onResume and onPause, both using the
		// application context.
		MobclickAgent.onResume(this.getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}
}
