package app.callback;

/**
 * A choice in a picker, chip bar or tab bar: onSelected with the chosen item, onCancel when closed
 * without one.
 */
public interface PickCallback {
    void onSelected(Object item);

    default void onCancel() {
    }
}
