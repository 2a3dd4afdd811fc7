/*
 * Base fragment that registers event-bus callbacks by id, keeps them in callbacks and unregisters
 * them all in onDestroyView. It also has helpers for the status bar, UI-thread runs and toasts.
 */
package app.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.AppUtils;
import app.dialog.ToastUtil;

import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Set;

import app.event.Callback;
import app.event.EventBus;

public class BaseFragment extends Fragment {

    public HashMap callbacks = new HashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Set<HashMap.Entry<Integer, Callback>> entries = callbacks.entrySet();
        for (HashMap.Entry<Integer, Callback> entry : entries) {
            EventBus.getInstance().unregister(entry.getKey(), entry.getValue());
        }
        callbacks.clear();
    }

    public BaseActivity requireBaseActivity() {
        // Throws ClassCastException if the host is not a BaseActivity, and IllegalStateException
        // if the fragment is detached.
        return (BaseActivity) requireActivity();
    }

    protected void setImmersiveBar(boolean darkFont, View parent) {
        ImmersionBar.with(this).statusBarDarkFont(darkFont).titleBar(parent).init();
    }

    protected void runOnUi(Runnable runnable) {
        AppUtils.runOnFragment(this, runnable);
    }

    public void showMessage(int resId) {
        ToastUtil.showResWithContext(getActivity(), resId);
    }

    public void registerCallback(Integer id, Callback callback) {
        EventBus.getInstance().register(id, callback);
        // Re-registering an id binds the new callback before unbinding the one it replaces.
        // Registering the same instance again leaves it bound.
        Object previous = callbacks.put(id, callback);
        if (previous != null && previous != callback) {
            EventBus.getInstance().unregister(id, (Callback) previous);
        }
    }
}
