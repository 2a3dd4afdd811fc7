/*
 * Singleton holding one shared status value that starts at 3. refresh sets it to 2 before asking
 * PayController to load the list, and StatusCallback later sets 1 or 3.
 */
package com.velritec.data;

import androidx.lifecycle.b0_2;

import app.account.PayController;
import app.callback.Callback2;
import app.flow.ActionCodes;

public final class StatusManager {
    public static final StatusManager instance = new StatusManager();
    private static final b0_2 statusLiveData = new b0_2<>(3);

    // mask 的第 1 位为 1 时 callback 取默认值 null
    public static void refreshDefault(StatusManager manager, Callback2 callback, int mask, Object m){
        // For example, mask 3 drops the callback while mask 2 keeps it, since only the lowest bit
        // is tested.
        callback = ((mask & 1) != 0) ? null : callback;
        manager.refresh(callback);
    }

    // 提供 statusLiveData 的访问器
    public final b0_2 getStatusLiveData() {
        return statusLiveData;
    }

    // 私有构造函数，防止外部实例化
    private StatusManager() {}

    /**
     * 重新加载状态的公开方法。
     *
     */
    public final void refresh(Callback2 callback) {
        statusLiveData.o(2);

        // 委托给 PayController 处理请求和结果
        PayController.getInstance().loadList(ActionCodes.codes, new StatusCallback(callback));
    }
}
