package app.events;

import android.util.SparseArray;

import java.util.HashSet;

// Global messenger
public interface EventListener
{
    // Activities and Views
    void onScheduledEvent(final int event, final float delay);
    void onTargetEvent(final Object target, final int event);
    void onTargetEventWithData(final Object target, final int event, final Object data);
    // Listener side
    void onBroadcast(final Object listener, final int event); // Register a listener under the given key
    void onBroadcastWithData(final Object target, final int event,
                             final Object data); // Receive a message with its data

    // Subscriber lists: by key, and listeners that get every message
    SparseArray<HashSet<Object>> listenersByKey = new SparseArray<>();
    /**
     * Interface fields are static and final, so these sets are shared process-wide by every
     * implementer.
     */
    HashSet<Object> globalListeners = new HashSet<>();
}
