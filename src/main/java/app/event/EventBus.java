package app.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide bus of int-keyed events. Listeners run on the main thread, in the order they
 * registered; a post from another thread is handed to the main thread.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final Map<Integer, List<Callback>> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int id, Callback callback) {
        List<Callback> list = listeners.get(id);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(id, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    public synchronized void unregister(int id, Callback callback) {
        List<Callback> list = listeners.get(id);
        if (list != null) {
            list.remove(callback);
        }
    }

    /** Removes the listener from every id it was registered under. */
    public synchronized void unregister(Callback callback) {
        for (List<Callback> list : listeners.values()) {
            list.remove(callback);
        }
    }

    public void post(int id) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> post(id));
            return;
        }
        List<Callback> copy;
        synchronized (this) {
            List<Callback> list = listeners.get(id);
            copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        Event event = new Event(id);
        for (Callback callback : copy) {
            callback.onEvent(event);
        }
    }
}
