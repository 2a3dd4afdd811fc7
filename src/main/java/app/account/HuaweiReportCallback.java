/*
 * Receives the oaid lookup that reportAll starts when isHuaweiDevice is true. It casts the result
 * to a String and sends it with the stored action through reportHuawei; errors go to
 * CallbackHelper2.
 */
package app.account;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

public final class HuaweiReportCallback implements Callback2 {
    public final ApiClient client;
    public final int action;

    public HuaweiReportCallback(ApiClient client, int action) {
        this.client = client;
        this.action = action;
    }

    @Override
    public void onError(Object message) {
        CallbackHelper2.onError(this, message);
    }

    @Override
    public final void onResult(Object success) {
        ApiClient.reportHuawei(this.client, this.action, (String) success);
    }
}
