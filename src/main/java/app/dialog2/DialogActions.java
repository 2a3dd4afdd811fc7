package app.dialog2;

/**
 * A dialog's two button actions. ConfirmCallback and CancelCallback run them on their target
 * through the static bridges.
 */
public interface DialogActions {
    void confirm();

    void cancel();

    static void confirm(DialogActions target) {
        target.confirm();
    }

    static void cancel(DialogActions target) {
        target.cancel();
    }
}
