package app.callback;

/**
 * Listener of a dialog's buttons: onConfirm for the positive one, onCancel for the negative one or a
 * dismiss, onError when the dialog's own work failed.
 */
public interface Callback {
    void onConfirm();

    default void onCancel() {
    }

    default void onError(Object error) {
    }
}
