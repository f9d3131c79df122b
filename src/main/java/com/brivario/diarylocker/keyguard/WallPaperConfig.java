/*
 * Wallpaper choices: none, custom, or the same as the theme.
 */
package com.brivario.diarylocker.keyguard;

public enum WallPaperConfig{
    NONE,
    CUSTOM,
    SAMEAS_THEME
}
