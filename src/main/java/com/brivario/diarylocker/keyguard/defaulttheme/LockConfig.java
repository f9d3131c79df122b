/*
 * Exposes one public static LockerSettingBean, created when the class loads, for shared use.
 */
package com.brivario.diarylocker.keyguard.defaulttheme;

public class LockConfig {

    public static LockerSettingBean sLockerSettingBean = new LockerSettingBean();

}
