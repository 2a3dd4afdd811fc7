/*
 * Ends a hot-question lookup. Both outcomes dismiss the current loading dialog, and on success the
 * loaded text appears in a dialog titled with the tapped question.
 */
package com.priratra.globallibs.ui.activities;

import app.callback.ResultCallback2;
import app.dialog.LoadingDialogFragment;
import app.dialog.TitledMessageFragment;

class HotlineCallback implements ResultCallback2 {
    final CustomerServiceActivity activity;
    final String question;

    HotlineCallback(CustomerServiceActivity activity, String question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void onSuccess(Object t) {
        onLoaded((String) t);
    }

    @Override
    public void onError(Object error) {
        // An error only closes the loading dialog; no message is shown.
        LoadingDialogFragment.dismissCurrent();
    }

    public void onLoaded(String content) {
        LoadingDialogFragment.dismissCurrent();
        // The loading dialog is dismissed before the answer dialog is shown.
        TitledMessageFragment.newInstance(question, content).showIfNotShowing(activity);
    }
}
