/*
 * Gives each kind of theme bean its own int code, numbered 0 through 9, so a bean's type can be
 * stored and compared as a plain number.
 */
package com.brivario.diarylocker.keyguard.theme.data;

public class ThemeBeanType {

    public static final int THEMEBEAN_TYPE_UNDEFINE = 0;
    public static final int THEMEBEAN_TYPE_LOCKER_ADS = 1;//锁屏类型：以锁屏的形式全屏显示广告
    public static final int THEMEBEAN_TYPE_LAUNCHER_ADS = 2;//桌面类型：桌面模式下，以应用的形式再展示广告
    public static final int THEMEBEAN_TYPE_LOCKER_APP = 3;//锁屏类型：在锁屏上安装应用
    public static final int THEMEBEAN_TYPE_LOCKER_SCRIPT = 4;//锁屏类型：以脚本的形式
    public static final int THEMEBEAN_TYPE_LOCKER_ZIP_APP = 5;//锁屏类型：应用被压缩打包，并且json放置服务器
    public static final int THEMEBEAN_TYPE_LOCKER_ZIP_SCRIPT = 6;//锁屏类型：脚本被压缩打包（脚本中的各种assets资源文件被压缩打包）
    public static final int THEMEBEAN_TYPE_LOCKER_RANDOM = 7;//锁屏类型：壁纸随机


    public static final int THEMEBEAN_TYPE_LOCKER_ZIP_UNDEFINE = 8;//锁屏类型待定：资源被压缩打包，但是json文件放置本地




    /**
     * Value 9 is separate from THEMEBEAN_TYPE_UNDEFINE's 0, so the two undefined codes never
     * compare equal.
     */
    public static final int THEMEBEAN_TYPE_LOCKER_UNDEFINE = 9;
}
