package account;

import app.account.AccountManager;
import app.callback.ResultCallback2;

/**
 * After the account was deleted on the server, the app logs out of it.
 */
public final class DeleteAccountCallback implements ResultCallback2<Object> {
    @Override
    public void onSuccess(Object result) {
        AccountManager.getInstance().logout();
    }
}
