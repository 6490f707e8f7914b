/*
 * Runnable that reports a named event to the player's analytics collector under code 1016, stamped
 * with the collector's current event stamp.
 */
package app.ads;

public final class ReportEventTask implements Runnable {
    public final EventDispatcher owner;
    public final String eventName;

    public ReportEventTask(EventDispatcher owner, String eventName, long start, long duration) {
        this.owner = owner;
        this.eventName = eventName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EventDispatcher dispatcher = owner;
        String name = eventName;
        dispatcher.getClass();
        int sdkLevel = PlatformInfo.sdkLevel;
        // The dispatcher's listener must be a PlayerListener, or the cast fails here.
        EventCollector collector = ((PlayerListener) dispatcher.listener).player.analytics;
        EventStamp stamp = collector.currentEventStamp();
        collector.sendEvent(stamp, 1016, new NamedEvent(stamp, name));
    }
}
