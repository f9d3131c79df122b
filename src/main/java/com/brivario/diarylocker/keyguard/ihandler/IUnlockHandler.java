package com.brivario.diarylocker.keyguard.ihandler;

import com.brivario.diarylocker.keyguard.UnlockerPoint;

/**
 * 锁屏解锁的处理者
 */
public interface IUnlockHandler {
    void handleUnlock(UnlockerPoint.UnlockIntent intent);

    /** 拖到解锁点时（震动提示） */
    void handleReached();
}
