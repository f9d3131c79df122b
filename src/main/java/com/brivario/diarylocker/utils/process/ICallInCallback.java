package com.brivario.diarylocker.utils.process;

/**
 * 定义来电回调
 *
 */
public interface ICallInCallback {
    /**
     * 通知当前状态
     *
     * @param state
     *            当前来电状态
     */
    public void callStatusChange(int state);
}
