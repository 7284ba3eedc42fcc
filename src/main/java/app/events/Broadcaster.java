/*
 * Routes integer-keyed events among EventListener objects through the static subscriber tables
 * declared on that interface. registerListener files a listener in the set for one event key and
 * creates that set the first time the key is seen. broadcastEventWithData calls
 * onBroadcastWithData on every global listener first, then on every listener filed under the
 * event's key.
 */
package app.events;

import java.util.HashSet;

public final class Broadcaster
{
    // EVENT ROUTING
    public static void scheduleEvent(final EventListener sender, int event, float delay)
    {
        // Converts seconds to milliseconds and truncates the result, so a delay of 1.5F gives
        // 1500.
        long duration = (int) (delay * 1000.0F);
        new EventTimer(sender, duration, duration, event)
            .start();
    }

    public static void registerListener(EventListener client, Object listener, int event)
    {
        if (!(listener instanceof EventListener)) return;

        if (EventListener.listenersByKey.indexOfKey(event) < 0)
            EventListener.listenersByKey.put(event, new HashSet<Object>());
        EventListener.listenersByKey.get(event).add(listener);
    }

    public static void dispatchEvent(final EventListener source, final Object target, final int event, final Object data)
    {
    }

    public static void broadcastEvent(final EventListener source, final Object target, final int event)
    {
        source.onTargetEventWithData(target, event, "");
    }

    public static void broadcastEventWithData(final EventListener source, final Object target, final int event, final Object data)
    {
        for (Object listener : EventListener.globalListeners)
            ((EventListener) listener).onBroadcastWithData(target, event, data);

        // This is null when nothing was ever registered for this key.
        HashSet<Object> listeners = EventListener.listenersByKey.get(event);
        if (listeners == null) return;
        for (Object listener : listeners)
            ((EventListener) listener).onBroadcastWithData(target, event, data);

    }
}
