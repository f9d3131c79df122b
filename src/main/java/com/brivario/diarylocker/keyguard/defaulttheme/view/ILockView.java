/*
 * Lifecycle callbacks that a lock screen view receives from its host, plus optional nested
 * interfaces for weather updates and for showing or hiding the password entry.
 */
package com.brivario.diarylocker.keyguard.defaulttheme.view;

import android.os.Bundle;

/**
 * 锁屏接口
 */
public interface ILockView {
    void onStart(Bundle bundle);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onMonitor(Bundle args);

    public interface IWeather{
        void updateWeatherInfos(Bundle bundle);
    }

    public interface INewLockView{
        void onShowPassword();
        void onHidePassword();
    }
}
