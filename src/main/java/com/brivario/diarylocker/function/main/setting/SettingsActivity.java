/*
 * Shows the locker settings screen and routes each row's click through one onClick handler. The
 * switch row flips the stored mIsUseLock flag and asks the keyguard control to start or stop its
 * service. Other rows open system settings, a wallpaper screen or a lock-screen style screen. The
 * emergency-unlock row opens a CommonListDiaLog with a radio list of unlock types. Picking one
 * saves its index under mEmergencyUnlockType, refreshes the summary text under the row and closes
 * the dialog. Resume and pause are reported to the analytics agent.
 */
package com.brivario.diarylocker.function.main.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.KeyguardControl;
import com.brivario.diarylocker.keyguard.RequestId;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.utils.process.AndroidDevice;
import com.brivario.diarylocker.utils.process.AppUtils;
import com.brivario.diarylocker.view.TitleBar;
import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends Activity implements View.OnClickListener {
	//标题栏
	private TitleBar mTitleBar;
	private ViewGroup mSettingsBackground;
	private LinearLayout mActiveLockerLayout;
	private ImageView mActiveLocker;
	private LinearLayout mSystemLocker;
	private LinearLayout mEmergencyLocker;
	private LinearLayout mWallpaperSettings;
	private LinearLayout mScreenSettings;
	private SettingData mSettingData = null;
	private CommonListDiaLog mCommonListDiaLog = null;
	private CommonRadioButtonListAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initView();

	}

	private void initView() {
		//标题栏
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setStyle(TitleBar.STYLE_TAB_SETTINGS);
		mTitleBar.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//内容区
		mSettingsBackground = (ViewGroup) findViewById(R.id.rl_settings_background);
		//是否启用应用锁按钮
		mActiveLockerLayout = (LinearLayout) findViewById(R.id.locker_setting_switch);
		//是否启用应用锁图片按钮
		mActiveLocker = (ImageView) findViewById(R.id.iv_settings_active);
		//系统锁屏设置
		mSystemLocker = (LinearLayout) findViewById(R.id.ll_setting_system_locker);
		//紧急解锁
		mEmergencyLocker = (LinearLayout) findViewById(R.id.ll_setting_emergency_locker);
		//应用锁背景
		mWallpaperSettings = (LinearLayout) findViewById(R.id.ll_setting_wallpaper_settings);
		//应用锁屏幕样式
		mScreenSettings = (LinearLayout) findViewById(R.id.ll_setting_screen_settings);
		mActiveLockerLayout.setOnClickListener(this);
		mSystemLocker.setOnClickListener(this);
		mEmergencyLocker.setOnClickListener(this);
		mWallpaperSettings.setOnClickListener(this);
		mScreenSettings.setOnClickListener(this);


		// The switch icon shows off when settings are unavailable, and otherwise reflects
		// mIsUseLock.
		mSettingData = SettingData.getInstance();
		if (mSettingData != null) {
			if (mSettingData.getAsBoolean("mIsUseLock")) {
				mActiveLocker.setImageResource(R.drawable.settings_switch_on);
			} else {
				mActiveLocker.setImageResource(R.drawable.settings_switch_off);
			}
		} else {
			mActiveLocker.setImageResource(R.drawable.settings_switch_off);
		}
		//应用紧急解锁文本
		initmStartEmergenceText();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.locker_setting_switch) {
			// Each click moves the icon, the stored flag and the service request together. The
			// switch turns on whenever the flag is not currently true.
			if (mSettingData != null && mSettingData.getAsBoolean("mIsUseLock")) {
				mActiveLocker.setImageResource(R.drawable.settings_switch_off);
				mSettingData.put("mIsUseLock", false);  
				KeyguardControl.getInstance().request(RequestId.REQUESTID_STOP_SERVICE, 0, null);
			} else {
				mActiveLocker.setImageResource(R.drawable.settings_switch_on);
				mSettingData.put("mIsUseLock", true);  
				KeyguardControl.getInstance().request(RequestId.REQUESTID_START_SERVICE, 0, null);
			}
		} else if (v.getId() == R.id.ll_setting_system_locker) {
			// MIUI devices open developer settings in a new task, Meizu devices open security
			// settings, and other devices go through AppUtils.
			if (AndroidDevice.isMIUI(SettingsActivity.this)) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (AndroidDevice.isMEIZU(SettingsActivity.this)) {
				Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
				startActivity(intent);
			} else {
				AppUtils.openSystemLocker(SettingsActivity.this);
			}

		}else if (v.getId() == R.id.ll_setting_emergency_locker) {
			mCommonListDiaLog = new CommonListDiaLog(this);
			// Replacing the content view makes every later lookup by id use this layout, which
			// must carry the next, cancel and list_view ids, since those lookups are not
			// null-checked.
			mCommonListDiaLog.setContentView(R.layout.golocker_setting_dialog_for_singleormulti_choice);
			mCommonListDiaLog.setTitle(getString(R.string.lock_emergency_unlock));
			mCommonListDiaLog.setMessageVisibility(View.GONE);
	    	View nextButton = mCommonListDiaLog.findViewById(R.id.next);
	    	nextButton.setVisibility(View.GONE);
	    	View.OnClickListener cancelButtonOnClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mCommonListDiaLog.dismiss();
				}
			};
			mCommonListDiaLog.setCancelButtonOnClickListener(cancelButtonOnClickListener);  
			ListView listView = (ListView) mCommonListDiaLog.findViewById(R.id.list_view);
			// A new adapter is built on each open, because dismissing the dialog cleans up the
			// previous one.
			mAdapter = new CommonRadioButtonListAdapter(this);
			mAdapter.setValueList(getResources().getStringArray(R.array.go_lock_emergency_unlock_types));
	    	
			View.OnClickListener onClickListener = new View.OnClickListener() { 
	    		@Override 
	    		public void onClick(View v) {  
	    			// The tag is the row's Data, so pos is the clicked row's current position,
	    			// even for a recycled row.
	    			if (v.getTag() != null && v.getTag() instanceof CommonRadioButtonListAdapter.Data) { 
	    					int pos = ((CommonRadioButtonListAdapter.Data)v.getTag()).pos; 
                     	mAdapter.mNowPosition = pos;

						// The index is stored as a Long here, then stored again inside
						// setGOLockEmergencyUnlockType for indexes 0 to 2, which also refreshes
						// the summary.
						SettingData.getInstance().put("mEmergencyUnlockType", Long.valueOf(pos));
	    				SettingsActivity.this.setGOLockEmergencyUnlockType(pos);						
	    				mCommonListDiaLog.dismiss();  
	    			}
	    		}			
			};
	    	  	
			// Setting the saved selection before attaching the adapter makes the first rows drawn
			// mark it.
			mAdapter.mNowPosition = SettingData.getInstance().getAsInteger("mEmergencyUnlockType");
			mAdapter.setItemOnclickListener(onClickListener);
			listView.setAdapter(mAdapter);
			// A zero cache colour hint keeps the list from painting a solid colour behind rows
			// while scrolling.
			listView.setCacheColorHint(0);						
			mCommonListDiaLog.show();
		}else if (v.getId() == R.id.ll_setting_wallpaper_settings) {
			Intent intent = new Intent();
			intent.setClass(SettingsActivity.this,SettingsWallpaperActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}else if (v.getId() == R.id.ll_setting_screen_settings) {
			Intent intent = new Intent();
			intent.setClass(SettingsActivity.this,SettingsLockScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	
	/**
	 * 初始化应用紧急解锁
	 */
	private void initmStartEmergenceText() {
		//设置预览
		initMySummaryPreference(this.getGOLockEmergencyUnlockSummary());
	}
	
	//设置应用紧急解锁参数
	private void setGOLockEmergencyUnlockType(int index) {
		// Indexes outside 0 to 2 are neither saved here nor reflected in the summary.
		switch (index) { 
    		case 0: 
       			SettingData.getInstance().put("mEmergencyUnlockType", 0L);
         		this.setMySummaryPreferenceSummary(getGOLockEmergencyUnlockSummary());			
        		break; 
    		case 1: 
				SettingData.getInstance().put("mEmergencyUnlockType", 1L);
	     		this.setMySummaryPreferenceSummary(getGOLockEmergencyUnlockSummary());  	  
        		break; 
    		case 2: 
			    SettingData.getInstance().put("mEmergencyUnlockType", 2L);
	       		this.setMySummaryPreferenceSummary(getGOLockEmergencyUnlockSummary());			
        		break;
		}		
	}
	
	
	private String getGOLockEmergencyUnlockSummary() {
		// Returns null when the saved index falls outside the array; with three types, index 3 or
		// -1 gives null and the summary is hidden.
		int type = SettingData.getInstance().getAsInteger("mEmergencyUnlockType");
		String[] types = getResources().getStringArray(R.array.go_lock_emergency_unlock_types);
		return type < types.length && type >= 0 ? types[type] : null;
	}
	
	protected void initMySummaryPreference(String summary) {
		this.setMySummaryPreferenceSummary(summary); 	
	}
	
	protected void setMySummaryPreferenceSummary(String summary) {
    	// A null summary hides the text view, and a non-null one sets the text and shows the view
    	// again.
    	TextView tv = (TextView)findViewById(R.id.preference_summary);
    	if (tv != null) {
    		if (summary == null) {
    			tv.setVisibility(View.GONE);
    		}else {
    			tv.setText(summary);
    			tv.setVisibility(View.VISIBLE);
    		}
    	}
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent is given the application context on each resume and pause.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
	
}
