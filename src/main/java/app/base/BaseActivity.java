/*
 * Base activity for the app. It sets the status bar through ImmersionBar, shows toasts and a
 * loading dialog, and passes every activity result to a FilePicker and to AuthState. Event-bus
 * callbacks go through registerCallback, which records them in callbacks by event id so that
 * onDestroy can unregister each one. onCreate registers one such callback, for id 105.
 */
package app.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AppService;
import app.account.AuthState;
import app.core.AppUtils;
import app.dialog.LoadingDialogFragment;
import app.dialog.ToastUtil;
import app.files2.FileListCallback;
import app.files2.FilePicker;

import com.gyf.immersionbar.ImmersionBar;
import com.priratra.globallibs.ui.UiHelper;

import java.util.HashMap;
import java.util.Set;

import app.event.Callback;
import app.event.Event;
import app.event.EventBus;

public abstract class BaseActivity extends AppCompatActivity {
    // 成员变量：用于管理文件选择器的结果回调
    private final FilePicker files = new FilePicker();
    // 成员变量：用于存储回调接口实例
    public HashMap callbacks = new HashMap<>();
    // 当前Activity的引用
    protected AppCompatActivity currentActivity;

    // 注册事件回调，并记录以便销毁时注销
    public void registerCallback(Integer key, Callback callback) {
        // 页面已销毁时不再注册
        if (UiHelper.isActivityGone(this)) {
            return;
        }
        // A key already in the map is ignored. The first callback stays bound, and a second one is
        // never put on the bus.
        if (callbacks.containsKey(key)) {
            // 已经绑定了传递过来的key
            return;
        }
        // 注册事件到事件总线
        EventBus.getInstance().register(key, callback);
        // 记录已注册的回调
        callbacks.put(key, callback);
    }

    public void reset() {
        LoadingDialogFragment.dismissDialog(this);
    }

    protected void setFullScreenBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /**
     * findViewById returns null when parentId is not in the current layout, and applyBarColor then
     * fails on that null view.
     */
    protected void setBarColorById(boolean darkFont, int parentId, String color) {
        View view = findViewById(parentId);
        applyBarColor(darkFont, view, color);
    }

    protected void setImmersiveBar(boolean darkFont, View parent) {
        ImmersionBar.with(this).statusBarDarkFont(darkFont).titleBar(parent).init();
    }

    public void applyBarColor(boolean darkFont, View parent, String color) {
        // Color.parseColor accepts strings such as "#FF0000". Anything it cannot read throws
        // IllegalArgumentException before the status bar is touched.
        parent.setBackgroundColor(Color.parseColor(color));
        ImmersionBar.with(this).statusBarDarkFont(darkFont).titleBar(parent).init();
    }

    // 启动选择文件
    public void subscribe(FileListCallback cb) {
        // The picked paths reach cb only inside AppUtils.initAndRun, not straight from the picker
        // callback.
        files.pickFile(this, parsedPaths -> AppUtils.initAndRun(() -> cb.onResult(parsedPaths)));
    }

    public void runOnUi(Runnable runnable) {
        AppUtils.runOnUiThread(this, runnable);
    }

    public void refreshUi() {
        LoadingDialogFragment.showOnce(this);
    }

    public void showMessage(int resId) {
        ToastUtil.showResWithContext(this, resId);
    }

    public void clearState() {
        // Only shows the timeout error toast; no field is reset here.
        ToastUtil.showTimeoutError(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppUtils.logDebug("onActivity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // 记录当前的Activity信息，以供后续使用
        currentActivity = this;
        // Every result goes first to the file picker and then to AuthState, whatever its request
        // code; neither call is filtered here.
        if (files != null) {
            files.onActivityResult(requestCode, resultCode, data);
        }
        AuthState.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerCallback(105, event -> handleCallback(event));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each stored pair is unregistered from the bus before the map is emptied and dropped.
        Set<HashMap.Entry<Integer, Callback>> entries = callbacks.entrySet();
        for (HashMap.Entry<Integer, Callback> entry : entries) {
            EventBus.getInstance().unregister(entry.getKey(), entry.getValue());
        }
        callbacks.clear();
        callbacks = null;
    }

    /**
     * The event itself is unused; only the user's pro status decides whether the default error
     * toast appears.
     */
    private static void handleCallback(Event event) {
        if (AppService.getInstance().isProUser()) {
            ToastUtil.showDefaultError();
        }
    }
}
