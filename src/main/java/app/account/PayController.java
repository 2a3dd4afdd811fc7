/*
 * Runs in-app purchase: it picks a prepay request, opens the pay page, then detects payment by
 * polling the user's account state. startPay sends payTypeHint 2 to startPayment, which uses a
 * wechat order and payByOrder. Other hints go to payOrWaitLogin, which picks an alipay variant by
 * type, after a UUID login when the user is logged out. The page callbacks end in restartPolling,
 * which refreshes user info up to four times, one second apart, and reports
 * AccountManager.isTrial(). Shared state lives in the single instance: the poll counter, one
 * reused confirm dialog, one lifecycle observer and a cached SKU list.
 */
package app.account;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;

import com.priratra.globallibs.entity.SkuInfoEntity;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.ui.UiHelper;
import com.welbelio.ktlibs.ui.activity.CustomerServiceActivity;

import app.base.BaseFragmentDialog;

import java.util.ArrayList;
import java.util.List;

import app.callback.Callback;
import app.callback.ResultCallback2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AppUtils;
import app.dialog.ConfirmDialogFragment;
import app.dialog.LoadingDialogFragment;
import app.dialog.ToastUtil;
import app.util.StringUtils;

public class PayController {
    private static PayController instance;
    /**
     * Gate read by observeLifecycle; no observer is armed while it is false.
     */
    public static boolean paying;
    /**
     * At most one observer is registered at a time. It is replaced on each observeLifecycle and
     * cleared by PayStateObserver when the activity is destroyed.
     */
    DefaultLifecycleObserver payObserver;
    /**
     * SKU cache of SkuInfoEntity items, filled by loadList and searched by findItemById.
     */
    List orders;

    int unusedCount = 0;
    /**
     * Number of refresh rounds since the last restartPolling.
     */
    int pollCount = 0;
    /**
     * Single confirm dialog, created lazily so that dismissDialog closes the same instance that
     * was shown.
     */
    ConfirmDialogFragment dialog;

    public void startPay(final AppCompatActivity activity, int payTypeHint, String skuGroup, String key, int payMode, ResultCallback2 callback) {
        // Both guards return without calling the callback.
        if (UiHelper.isActivityGone(activity)) return;
        if (UiHelper.isRapidClick()) return;

        if (payTypeHint == 2) {
            startPayment(activity, skuGroup, key, callback);
            return;
        }

        // 已登录逻辑
        if (AccountManager.getInstance().isLoggedIn()) {
            // A null dialog here makes PayAuthCallback fall back to BindPhoneDialog for users who
            // are not pro.
            payOrWaitLogin(activity, payMode, skuGroup, key, null, callback);
            return;
        }

        // 未登录处理
        AccountManager.getInstance().loginByUuid(new ResultCallback2<Boolean>() {
            @Override
            public void onError(Object error) {
                // A failed UUID login is only shown as a toast, and the callback is not called.
                ToastUtil.showErrorObj(error);
            }

            @Override
            public void onSuccess(Boolean data) {
                payOrWaitLogin(activity, payMode, skuGroup, key, null, callback);
            }
        });
    }


    public void startPayment(AppCompatActivity activity, String groupId, String type, ResultCallback2 callback) {
        // With exitHandler available, the "have you paid?" prompt is scheduled and the lifecycle
        // observer is armed before the order request. Either the user's answer or leaving the
        // activity then leads to a status query.
        if (AppUtils.exitHandler.isAvailable()) {
            confirmPaymentThenQuery(activity, groupId, callback);
            postLoginCheck(activity, groupId, callback);
        }

        UserInfoEntity user = AccountManager.getInstance().getUser();
        // When there is no user, or user.d() is false, login is requested first, and the order
        // query runs only after it succeeds.
        if (user == null || !user.d()) {
            AppService.getInstance().requestWithLogin(activity,
                    new ResultCallback2<Boolean>() {
                        @Override
                        public void onError(Object error) {
                            callback.onError(error);
                        }

                        @Override
                        public void onSuccess(Boolean data) {
                            queryOrder(groupId, type, callback);
                        }
                    });
        } else {
            queryOrder(groupId, type, callback);
        }
    }

    private void postLoginCheck(AppCompatActivity activity, String groupId, ResultCallback2 callback) {
        // Posted to the UI thread because androidx Lifecycle observers must be added on the main
        // thread.
        AppUtils.runOnUiThread(activity, () -> observeLifecycle(activity, groupId, callback));
    }

    private void observeLifecycle(AppCompatActivity activity, String groupId, ResultCallback2 callback) {
        if (!paying) return;
        Lifecycle lifecycle = activity.getLifecycle();
        // The previous observer is removed so that a destroy triggers at most one status query.
        if (payObserver != null) {
            lifecycle.removeObserver(payObserver);
        }
        payObserver = new PayStateObserver(this, activity, groupId, callback);
        lifecycle.addObserver(payObserver);
    }

    private void showServiceDialog(Activity activity) {
        // Support prompt shown when the user says they paid but polling finds no change. The
        // message says the order was not received and offers to contact customer service.
        ConfirmDialogFragment diag = new ConfirmDialogFragment(1);
        diag.message = "系统并未收到您的支付订单，如果您确定已支付，请联系客服解决。";
        diag.cancelText = "关闭";
        diag.confirmText = "联系客服";
        diag.listener = new ActivityCallback(activity);
        diag.showIfNotShowing(activity);
    }

    /**
     * Both answers run a status query, but only the "paid" answer leads to the support prompt when
     * the query fails.
     */
    private void confirmPaymentThenQuery(AppCompatActivity activity, String groupId, ResultCallback2 callback) {
        showPayConfirm(activity, new Callback() {
            @Override
            public void onConfirm() {
                queryPayState(activity, groupId, true, callback);
            }

            @Override
            public void onCancel() {
                queryPayState(activity, groupId, false, callback);
            }
        });
    }

    private void showPayConfirm(Activity activity, Callback listener) {
        if (dialog == null) {
            dialog = new ConfirmDialogFragment(1);
        }

        ConfirmDialogFragment diag = dialog;
        diag.message = "您是否已完成支付？";
        diag.cancelText = "未支付";
        diag.confirmText = "已支付";
        diag.singleLine = false;
        diag.listener = listener;
        // The dialog appears 3000 ms after the call rather than at once.
        diag.showDelayed(activity, 3000);
    }

    /**
     * Does nothing if showPayConfirm never created the dialog.
     */
    final void dismissDialog() {
        BaseFragmentDialog diag = dialog;
        if (diag != null) {
            diag.dismiss();
        }
    }

    // 查询支付结果，未到账时按需提示联系客服
    final void queryPayState(Activity activity, String groupId, boolean showDialog, ResultCallback2 callback) {
        // activity must be an AppCompatActivity, or the cast throws ClassCastException. The
        // loading dialog is closed in both outcomes below.
        LoadingDialogFragment.showOnce((AppCompatActivity) activity);
        PayController.getInstance().restartPolling(new ResultCallback2<Boolean>() {
            public void onSuccess(Boolean data) {
                LoadingDialogFragment.dismissCurrent();
                // false means isTrial was still false after the last refresh round.
                if (!data) {
                    if (showDialog) showServiceDialog(activity);
                    return;
                }
                dismissDialog();
                // groupId is converted with StringUtils.toIntValue for the report.
                int order = StringUtils.toIntValue(groupId);
                ApiClient.getInstance().reportAfterCount(13, order);
                callback.onSuccess(Boolean.TRUE);
            }

            public void onError(Object error) {
                // The loading dialog is closed, and the caller's callback is not informed.
                LoadingDialogFragment.dismissCurrent();
            }
        });
    }

    public static void openCustomerService(Activity activity) {
        CustomerServiceActivity.openCustomerService(activity);
    }


    public void restartPolling(ResultCallback2<Boolean> callback) {
        // Resetting to zero gives each payment a full set of rounds.
        pollCount = 0;
        pollPayStatus(callback);
    }

    /**
     * A failed refresh counts as a round just like a successful one, since both outcomes go to
     * checkPaidOrRetry.
     */
    private void pollPayStatus(ResultCallback2<Boolean> callback) {
        pollCount++;
        AccountManager.getInstance().refreshUserInfo(new ResultCallback2<Boolean>() {
            @Override
            public void onError(Object error) {
                checkPaidOrRetry(callback);
            }

            @Override
            public void onSuccess(Boolean success) {
                checkPaidOrRetry(callback);
            }
        });
    }

    /**
     * Trace: rounds 1 to 3 see pollCount <= 3 and retry after 1000 ms. Round 4 fails the test and
     * reports isTrial. A true isTrial ends polling at once with true.
     */
    void checkPaidOrRetry(ResultCallback2<Boolean> callback) {
        boolean isTrial = AccountManager.getInstance().isTrial();
        if (!isTrial && pollCount <= 3) {
            AppUtils.runDelayed(1000, () -> retryCheck(callback));
        } else {
            callback.onSuccess(isTrial);
        }
    }

    private void retryCheck(ResultCallback2<Boolean> callback) {
        pollPayStatus(callback);
    }

    /**
     * Once the cache holds at least one item, later calls answer true without a request, whatever
     * tags they pass.
     */
    public void loadList(int[] tags, ResultCallback2<Boolean> callback) {

        if (orders != null && orders.size() > 0) {
            callback.onSuccess(true);
            return;
        }

        ApiClient.getInstance().listSku(tags, new ResultCallback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray arr = data.optJSONArray("list");
                // Each load replaces the cached list with a new one.
                orders = new ArrayList();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject json = arr.optJSONObject(i);
                    SkuInfoEntity item = new SkuInfoEntity(json);
                    orders.add(item);
                }
                callback.onSuccess(true);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }

    /**
     * The prepay response goes to PayUrlCallback, which opens the pay page and later restarts
     * polling.
     */
    public void requestWithActivity(Activity activity, int type, String order, String pulp, ResultCallback2 resultCallback) {
        sendByType(type, order, pulp, new PayUrlCallback(this, activity, order, resultCallback));
    }

    /**
     * type 2 selects prePayAlipayGama, type 3 selects prePayAlipayV2, and any other value selects
     * prePayAlipay.
     */
    public void sendByType(int type, String order, String pulp, ResultCallback2 listener) {
        if (type == 2) {
            ApiClient.getInstance().prePayAlipayGama(order, pulp, listener);
        } else if (type == 3) {
            ApiClient.getInstance().prePayAlipayV2(order, pulp, listener);
        } else {
            ApiClient.getInstance().prePayAlipay(order, pulp, listener);
        }
    }

    /**
     * The destroy observer is armed before payment. Pro users pay at once; others first go through
     * autoLogin, and PptCallback receives every pay argument.
     */
    public void payOrWaitLogin(AppCompatActivity activity, int type, String order, String pulp, BaseFragmentDialog diag, ResultCallback2 callback) {
        postLoginCheck(activity, order, callback);
        AppService service = AppService.getInstance();
        if (service.isProUser()) {
            dispatchPayment(activity, type, order, pulp, diag, callback);
            return;
        }
        AccountManager.getInstance().autoLogin(new
                PptCallback(this, callback, activity, type, order, pulp, diag));
    }

    private void dispatchPayment(Activity activity, int type, String order, String pulp,
                                 BaseFragmentDialog fragment, ResultCallback2 callback) {
        sendByType(type, order, pulp, new LoginPayCallback(this, activity, order, callback, fragment)
        );
    }

    /**
     * loadList must have filled orders first, or orders.size() throws NullPointerException.
     * Returns null when no item has the id.
     */
    public SkuInfoEntity findItemById(int id) {
        for (int i = 0; i < orders.size(); i++) {
            SkuInfoEntity item = (SkuInfoEntity) orders.get(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    public static PayController getInstance() {
        if (instance == null) {
            instance = new PayController();
        }
        return instance;
    }

    /**
     * Static bridge that forwards the login outcome to payIfLoggedIn.
     */
    public static void payAfterLoginCheck(PayController controller, ResultCallback2 callback, AppCompatActivity activity, int type,
                                          String order, String pulp, BaseFragmentDialog fragment,
                                          Boolean loggedIn) {
        controller.payIfLoggedIn(callback, activity, type, order, pulp, fragment, loggedIn);
    }

    private void payIfLoggedIn(ResultCallback2 callback, AppCompatActivity activity, int type,
                               String order, String pulp, BaseFragmentDialog fragment,
                               Boolean loggedIn) {
        if (!loggedIn) {
            // The error text asks the user to log in first.
            callback.onError("请先登录");
            return;
        }
        dispatchPayment(activity, type, order, pulp, fragment, callback);
    }

    private void queryOrder(String order, String pulp, ResultCallback2 callback) {
        // The third argument is passed as null, and OrderQueryCallback sends the response to
        // payByOrder.
        ApiClient.getInstance().prePayWechat(order, pulp, null, new OrderQueryCallback(this, order, callback));
    }
}
