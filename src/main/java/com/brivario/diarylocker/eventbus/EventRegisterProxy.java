/*
 * Wraps an EventBus and records every subscriber it registers, so that one unregisterAll call can
 * detach them all later. Each register variant skips objects the bus already reports as
 * registered. It registers the rest, plain or sticky and with or without a per-subscriber
 * priority, and adds them to a shared list guarded by its own lock. The no-argument constructor
 * and newInstance bind to the application's global bus.
 */
package com.brivario.diarylocker.eventbus;

import com.brivario.diarylocker.application.sfApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * EventRegisterProxy is a util class to register and unregister EventBus events easily.
 */
public class EventRegisterProxy {

    /**
     * Subscribers registered through this proxy, in registration order; access is synchronized on
     * the list itself, and unregisterAll empties it.
     */
    private final List<Object> mSubscribers = new ArrayList<Object>();
    private EventBus mEventBus;

    public EventRegisterProxy(EventBus eventBus) {
        mEventBus = eventBus;
    }
    public EventRegisterProxy() {
        this(sfApplication.getGlobalEventBus());
    }

    public void register(Object... subscriber) {
        for (Object obj : subscriber) {
            // Objects already on the bus, whether registered here or elsewhere, are neither
            // registered again nor recorded, so unregisterAll leaves them attached.
            if (!mEventBus.isRegistered(obj)) {
                mEventBus.register(obj);
                addSubscriber(obj);
            }
        }
    }

    /**
     * prioritys[i] belongs to subscriber[i], and a length mismatch throws before anything is
     * registered; e.g. prioritys {5, 0} with subscribers a, b registers a at 5 and b at 0.
     */
    public void register(int[] prioritys, Object... subscriber) {
        if (subscriber.length != prioritys.length) {
            throw new IllegalArgumentException(
                    "prioritys.length should be same with subscriber.length!");
        }

        int i = 0;
        for (Object obj : subscriber) {
            if (!mEventBus.isRegistered(obj)) {
                mEventBus.register(obj, prioritys[i]);
                addSubscriber(obj);
            }
            // The index advances even for skipped subscribers, so each priority stays matched to
            // its subscriber's position.
            i++;
        }
    }

    public void registerSticky(Object... subscriber) {
        for (Object obj : subscriber) {
            if (!mEventBus.isRegistered(obj)) {
                // Sticky registration lets the bus hand this subscriber the latest sticky event of
                // a subscribed type as soon as it is registered.
                mEventBus.registerSticky(obj);
                addSubscriber(obj);
            }
        }
    }

    public void registerSticky(int[] prioritys, Object... subscriber) {
        if (subscriber.length != prioritys.length) {
            throw new IllegalArgumentException(
                    "prioritys.length should be same with subscriber.length!");
        }

        int i = 0;
        for (Object obj : subscriber) {
            if (!mEventBus.isRegistered(obj)) {
                mEventBus.registerSticky(obj, prioritys[i]);
                addSubscriber(obj);
            }
            i++;
        }
    }

    /**
     * Unregisters each recorded subscriber while holding the list lock, then clears the list, so
     * calling it a second time does nothing.
     */
    public void unregisterAll() {
        synchronized (mSubscribers) {
            for (Object obj : mSubscribers) {
                mEventBus.unregister(obj);
            }

            mSubscribers.clear();
        }
    }

    private void addSubscriber(Object subscriber) {
        synchronized (mSubscribers) {
            mSubscribers.add(subscriber);
        }
    }
    
    
    public static EventRegisterProxy newInstance() {
        return new EventRegisterProxy();
    }
}
