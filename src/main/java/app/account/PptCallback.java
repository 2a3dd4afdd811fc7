package app.account;

import app.base.BaseFragmentDialog;

import app.callback.Callback2;
import app.callback.CallbackHelper2;
import app.callback.ResultCallback2;

/**
 * Holds the arguments of one pay request so payAfterLoginCheck can run once the result arrives.
 * onResult expects a Boolean and passes it along with every stored field.
 */
public final class PptCallback implements Callback2 {
    public final PayController payController;
    public final ResultCallback2 callback;
    public final androidx.appcompat.app.AppCompatActivity dialog;
    public final int type;
    public final String text;
    public final String extra;
    public final BaseFragmentDialog fragmentDialog;

    public PptCallback(PayController payController, ResultCallback2 callback, androidx.appcompat.app.AppCompatActivity dialog, int type, String text, String extra, BaseFragmentDialog fragmentDialog) {
        this.payController = payController;
        this.callback = callback;
        this.dialog = dialog;
        this.type = type;
        this.text = text;
        this.extra = extra;
        this.fragmentDialog = fragmentDialog;
    }

    @Override
    public void onError(Object result) {
        CallbackHelper2.onError(this, result);
    }

    @Override
    public final void onResult(Object result) {
        PayController.payAfterLoginCheck(this.payController, this.callback, this.dialog, this.type, this.text, this.extra, this.fragmentDialog, (Boolean) result);
    }
}
