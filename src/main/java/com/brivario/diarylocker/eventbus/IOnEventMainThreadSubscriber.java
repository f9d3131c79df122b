package com.brivario.diarylocker.eventbus;

/**
 * event subscriber with threadMode - MainThread.
 *
 * @param <T> - the event's type
 */
public interface IOnEventMainThreadSubscriber<T> {
    /**
     * EventBus finds this by name; delivery runs on the main thread.
     */
    void onEventMainThread(T event);
}
