/*
 * Callback interface that receives a pager's new scroll state each time it changes.
 */
package com.brivario.diarylocker.view.tabindicator;

public interface ViewPagerStateListener
{
    void onPageScrollStateChanged(int state);
}
