package h4;

import app.callback.Callback;

import com.welbelio.ktlibs.ui.activity.DeleteAccountActivity;

/**
 * The user confirmed deleting the account: the deletion request goes out.
 */
public final class ConfirmListener implements Callback {
    private final DeleteAccountActivity activity;

    public ConfirmListener(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        DeleteAccountActivity.startDeletion(activity);
    }
}
