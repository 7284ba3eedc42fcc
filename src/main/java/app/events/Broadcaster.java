package app.events;

import java.util.HashSet;

public final class Broadcaster
{
    // EVENT ROUTING
    public static void scheduleEvent(final EventListener sender, int event, float delay)
    {
        // Seconds to milliseconds, truncated: 1.5 gives 1500, 0.0004 gives 0.
        long duration = (int) (delay * 1000.0F);
        new EventTimer(sender, duration, duration, event)
            .start();
    }

    public static void registerListener(EventListener client, Object sender, int range)
    {
        // Objects that are not listeners are ignored silently.
        if (!(sender instanceof EventListener)) return;

        // The set for a key is created on first use; repeat registrations collapse.
        if (EventListener.listenersByKey.indexOfKey(range) < 0)
            EventListener.listenersByKey.put(range, new HashSet<Object>());
        EventListener.listenersByKey.get(range).add(sender);
    }

    public static void dispatchEvent(final EventListener source, final Object target, final int event, final Object data)
    {
    }

    public static void broadcastEvent(final EventListener source, final Object target, final int event)
    {
        source.onTargetEventWithData(target, event, "");
    }

    @SuppressWarnings("unchecked")
    public static void broadcastEventWithData(final EventListener source, final Object target, final int event, final Object data)
    {
        // Global listeners are told first. Elements are cast, so a non-listener in either set
        // throws ClassCastException.
        for (EventListener dcl : (HashSet<EventListener>) (HashSet) EventListener.globalListeners)
            dcl.onBroadcastWithData(target, event, data);

        HashSet<Object> dcs = EventListener.listenersByKey.get(event);
        if (dcs == null) return;
        for (EventListener dcl : (HashSet<EventListener>) (HashSet) dcs)
            dcl.onBroadcastWithData(target, event, data);

    }
}
