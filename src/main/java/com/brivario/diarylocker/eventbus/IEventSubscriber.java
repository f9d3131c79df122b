package com.brivario.diarylocker.eventbus;

/**
 * {@link IEventSubscriber} is the base interface for EventBus receivers.
 * <p/>
 * There are four kinds of threadMode while using EventBus. each of them has own receiver method.
 * This interface combines all receiver methods.
 * 
 * @param <T> - the type of event.
 */
public interface IEventSubscriber<T> extends IOnEventSubscriber<T>, IOnEventMainThreadSubscriber<T>, IOnEventBackgroundThreadSubscriber<T>, IOnEventAsyncSubscriber<T>{
}
