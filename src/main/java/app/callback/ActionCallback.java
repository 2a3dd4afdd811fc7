package app.callback;

/**
 * An action to run later, such as a dialog button's.
 */
public interface ActionCallback {
    void run();
}
