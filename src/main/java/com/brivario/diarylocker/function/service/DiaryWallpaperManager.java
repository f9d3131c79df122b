/*
 * Runs a repeating timer check that decides whether to fetch the diary wallpaper. Each run reads
 * the wifi-only switch and the first-install flag, then branches on the current hour and
 * DiaryWallpaperDataRequest.mIsDiaryUpdate. Before 2 o'clock the run resets the two daily change
 * preferences, and clears the flag if it was set. From 2 o'clock on, a run with the flag clear
 * sends a request when the network allows; a run with the flag set only clears the first-install
 * marker.
 */
package com.brivario.diarylocker.function.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;

import com.brivario.diarylocker.application.ApplicationEnv;
import com.brivario.diarylocker.common.NetConstant;
import com.brivario.diarylocker.utils.NetUtils;
import com.brivario.diarylocker.utils.preferences.PreferencesManager;

import java.util.Timer;
import java.util.TimerTask;

public class DiaryWallpaperManager {
    /**
     * mIsNew 1表示首次安装，0表示非首次安装
     */
    private int mIsNew = 0;
    /**
     * Re-read from default preferences at the start of every run.
     */
    private boolean mIsSelectWifi = false;
    //10s
    private static final int WAITTIME = 10 * 1000;
    //30分钟
    private static final int HALF_HOUR = 1000 * 30 * 60;
    //每天凌晨2点拉去壁纸
    private static final int UPDATE_DIARY_HOUR = 2;

    private Context mContext;
    private static DiaryWallpaperManager sInstance;
    private SharedPreferences mSharedPreferences;

    private TimerTask mCheckDiaryWallpaperTask;
    private Timer mTimer;

    private DiaryWallpaperManager(Context context) {
        mContext = context;
    }

    /**
     * get instance
     */
    public static synchronized DiaryWallpaperManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new DiaryWallpaperManager(context);
        }

        return sInstance;
    }

    /**
     * 自动更新日记数据
     */
    public void updateDiaryTimeStart() {
        // Each call makes a new Timer and task without cancelling earlier ones, so two calls run
        // two schedules.
        mTimer = new Timer();
        mCheckDiaryWallpaperTask = new CheckDiaryWallpaperTask();
        // First run after 10 s, then every 30 min with fixed delay. Example: started at 01:50, the
        // runs fall near 01:50:10 and 02:20:10, and the second one is the first that can send a
        // request.
        mTimer.schedule(mCheckDiaryWallpaperTask,WAITTIME,HALF_HOUR);
    }

    private class CheckDiaryWallpaperTask extends TimerTask {
        @Override
        public void run() {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            mIsSelectWifi = mSharedPreferences.getBoolean("mIsWifi_Switch",false);
            PreferencesManager preferences = PreferencesManager.getSharedPreference(mContext, ApplicationEnv.PREFERENCES_WALLPAPER_DOWNLOAD_INFO,
                    Context.MODE_PRIVATE);
            // Read on every run, so the 0 written below after a successful update applies to later
            // requests.
            mIsNew = preferences.getInt(ApplicationEnv.WALLPAPER_IS_FIRST_INSTALL, 0);

            Time currentTime = new Time();
            currentTime.setToNow();

            Log.i("zou"," time.hour = " + currentTime.hour + " mIsDiaryUpdate = " + DiaryWallpaperDataRequest.mIsDiaryUpdate + " mIsSelectWifi = " + mIsSelectWifi + " mIsNew = " + mIsNew);
            //时间在2点以前
            if ((currentTime.hour < UPDATE_DIARY_HOUR) && DiaryWallpaperDataRequest.mIsDiaryUpdate) {
                DiaryWallpaperDataRequest.mIsDiaryUpdate = false;
                mSharedPreferences.edit().putBoolean("mIsAuto_change_frequence_day_isload", false).commit();
                mSharedPreferences.edit().putBoolean("mIsAuto_change_frequence_day_isupdate_random", false).commit();
            } else if (currentTime.hour >= UPDATE_DIARY_HOUR ){
                if (DiaryWallpaperDataRequest.mIsDiaryUpdate) {
                    // After a successful update, the first-install marker is reset to 0 so later
                    // requests send isnew 0.
                    if (preferences.getInt(ApplicationEnv.WALLPAPER_IS_FIRST_INSTALL, 0) == 1) {
                        preferences.putInt(ApplicationEnv.WALLPAPER_IS_FIRST_INSTALL, 0);
                        preferences.commit();
                    }
                } else {
                    //网络请求参数
                    DiaryWallpaperDataRequest dataRequest = new DiaryWallpaperDataRequest(NetConstant.getFullUrl(NetConstant.IMAGEINFO_QUERY), 1, mIsNew);

                    // When wifi-only is selected, the request needs a working network on wifi;
                    // otherwise any working network is enough.
                    if(mIsSelectWifi){
                        if(NetUtils.isNetworkOK(mContext) && NetUtils.isWifi(mContext)){
                            dataRequest.executeRequest();
                        }
                    }else {
                        if(NetUtils.isNetworkOK(mContext)){
                            dataRequest.executeRequest();
                        }
                    }
                }
            }else {
                mSharedPreferences.edit().putBoolean("mIsAuto_change_frequence_day_isload", false).commit();
                mSharedPreferences.edit().putBoolean("mIsAuto_change_frequence_day_isupdate_random", false).commit();
            }
        }
    }
}
