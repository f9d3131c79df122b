package com.brivario.diarylocker.eventbus;

/**
 * event subscriber with threadMode - PostThread.
 * 
 * @param <T> - the event's type
 */
public interface IOnEventSubscriber<T> {
    /**
     * EventBus finds this by name; delivery runs on the posting thread.
     */
    void onEvent(T event);
}
