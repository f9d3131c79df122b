package com.brivario.diarylocker.eventbus;

/**
 * EventSubscriber is base class for EventBus receivers.
 */
public abstract class EventSubscriber<T> implements IEventSubscriber<T> {
    /**
     * Empty defaults let a subclass override only the thread modes it needs.
     */
    @Override
    public void onEvent(T event) {
        // nothing to do here.
    }

    @Override
    public void onEventMainThread(T event) {
        // nothing to do here.
    }

    @Override
    public void onEventBackgroundThread(T event) {
        // nothing to do here.
    }

    @Override
    public void onEventAsync(T event) {
        // nothing to do here.
    }

}
