package app.account;

import app.base.BaseFragmentDialog;

import callbacks.Callback2;
import callbacks.CallbackHelper2;
import callbacks.ResultCallback2;

/**
 * Holds the arguments of one pay request so checkLoginAndPay can run once the result arrives.
 * handleResult expects a Boolean and passes it along with every stored field.
 */
public final class PptCallback implements Callback2 {
    public final PayController payController;
    public final ResultCallback2 callback;
    public final androidx.appcompat.app.d_2 dialog;
    public final int type;
    public final String text;
    public final String extra;
    public final BaseFragmentDialog fragmentDialog;

    public PptCallback(PayController payController, ResultCallback2 callback, androidx.appcompat.app.d_2 dialog, int type, String text, String extra, BaseFragmentDialog fragmentDialog) {
        this.payController = payController;
        this.callback = callback;
        this.dialog = dialog;
        this.type = type;
        this.text = text;
        this.extra = extra;
        this.fragmentDialog = fragmentDialog;
    }

    @Override
    public void fail(Object result) {
        CallbackHelper2.fail(this, result);
    }

    @Override
    public final void handleResult(Object result) {
        PayController.checkLoginAndPay(this.payController, this.callback, this.dialog, this.type, this.text, this.extra, this.fragmentDialog, (Boolean) result);
    }
}
