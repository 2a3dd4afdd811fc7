package app.callback;

/**
 * Listener of a dialog's buttons: onConfirm for the positive one, onCancel for the negative one or a
 * dismiss.
 */
public interface Callback {
    void onConfirm();

    default void onCancel() {
    }
}
