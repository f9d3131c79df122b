package com.brivario.diarylocker.eventbus;

/**
 * event subscriber with threadMode - Async.
 *
 * @param <T> - the event's type
 */
public interface IOnEventAsyncSubscriber<T> {
    /**
     * EventBus finds this by name; delivery runs off the posting thread.
     */
    void onEventAsync(T event);
}
