package com.brivario.diarylocker.eventbus;

/**
 * event subscriber with threadMode - BackgroundThread.
 *
 * @param <T> - the event's type
 */
public interface IOnEventBackgroundThreadSubscriber<T> {
    /**
     * EventBus finds this by name; delivery runs off the main thread.
     */
    void onEventBackgroundThread(T event);
}
