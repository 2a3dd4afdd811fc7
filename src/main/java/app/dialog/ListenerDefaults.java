/*
 * Static helpers that do nothing with the Listener they receive.
 */
package app.dialog;

public abstract class ListenerDefaults {

    public static void noopConfirm(MessageDialogFragment.Listener listener) {
    }

    public static void noopShow(MessageDialogFragment.Listener listener) {
    }
}
