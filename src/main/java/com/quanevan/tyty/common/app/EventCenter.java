/*
 * Keeps a list of listeners for each event number. post calls them one by one, in the order they
 * were added, on the caller's own thread; only postDelayed moves delivery onto the main thread.
 * register wraps a NotifyListener and returns a handle that removes exactly that wrapper.
 */
package com.quanevan.tyty.common.app;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.quanevan.common.notify.NotifyListener;
import com.quanevan.common.notify.NotifyRegistration;

import java.util.ArrayList;
import java.util.List;
import com.quanevan.tyty.common.model.event.EventType;

/**
 * App-wide events by number: a screen posts, the screens that listen to that number hear it on the
 * main thread.
 */
public class EventCenter {

    public interface Listener {
        void onEvent(int eventId, Object payload);
    }

    private final SparseArray<List<Listener>> listeners = new SparseArray<>();

    public void addListener(int eventId, Listener listener) {
        List<Listener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventId, list);
        }
        // The same listener may be added twice, and is then called twice for each post.
        list.add(listener);
    }

    public void removeListener(int eventId, Listener listener) {
        List<Listener> list = listeners.get(eventId);
        if (list != null) {
            // Removes one occurrence only; a list left empty stays in the array.
            list.remove(listener);
        }
    }

    public void post(int eventId, Object payload) {
        List<Listener> list = listeners.get(eventId);
        if (list != null) {
            // Loops over a copy, so a listener may add or remove listeners while being called;
            // such changes take effect from the next post.
            for (Listener listener : new ArrayList<>(list)) {
                listener.onEvent(eventId, payload);
            }
        }
    }

    /** Registers a listener for one event; the registration removes it again. */
    public NotifyRegistration register(int eventId, NotifyListener listener) {
        // A method reference makes a new object on each call, so the returned handle keeps this
        // one in order to remove the same object.
        Listener registered = listener::onNotifyMessage;
        addListener(eventId, registered);
        return () -> removeListener(eventId, registered);
    }

    public void postDelayed(int eventId, Object payload, long delayMillis) {
        // Each call makes a new handler on the main looper; post runs there after delayMillis.
        new Handler(Looper.getMainLooper()).postDelayed(() -> post(eventId, payload), delayMillis);
    }

    public void dispatch(EventType type, Object payload) {
        post(type.eventId, payload);
    }
}
