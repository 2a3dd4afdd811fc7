package app.event;

/**
 * One post on the EventBus: the id it was posted under (100 init done, 101 logged in, 102 logout,
 * 103 user changed, 105 auth error, 106 first launch).
 */
public final class Event {
    public final int id;

    public Event(int id) {
        this.id = id;
    }
}
