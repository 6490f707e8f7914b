/*
 * Two-method callback contract: onEvent takes an Event, onClose takes nothing.
 */
package app.ads;

public interface Listener {
    void onEvent(Event event);

    void onClose();
}
