package app.event;

/**
 * Listener registered on the EventBus for one event id.
 */
public interface Callback {
    void onEvent(Event event);
}
