/*
 * Stand-in for AndroidEventBus (org.simple:androideventbus, not served): delivers a posted event to
 * every registered @Subscriber method with the same tag whose parameter accepts the event, on the
 * main looper.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> mSubscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(final Object event, String tag) {
        List<Object> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<>(mSubscribers);
        }
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Subscriber mark = method.getAnnotation(Subscriber.class);
                if (mark == null || !mark.tag().equals(tag) || method.getParameterTypes().length != 1
                        || !accepts(method.getParameterTypes()[0], event)) {
                    continue;
                }
                Runnable delivery = new Runnable() {
                    @Override
                    public void run() {
                        synchronized (EventBus.this) {
                            if (!mSubscribers.contains(subscriber)) return;
                        }
                        try {
                            method.invoke(subscriber, event);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
                new Handler(Looper.getMainLooper()).post(delivery);
            }
        }
    }

    private static boolean accepts(Class<?> type, Object event) {
        // Of the primitive types only boolean is matched, to a Boolean event. An int or other
        // primitive parameter never receives an event here; AndroidEventBus boxes those types
        // before matching.
        if (type == boolean.class) return event instanceof Boolean;
        return event == null || type.isInstance(event);
    }
}
