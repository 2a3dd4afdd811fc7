/*
 * Exposes a Boolean flag that starts false and is set from AppUtils.isGlobal when the view model
 * is created.
 */
package com.velritec.data;

import androidx.lifecycle.u0_2;

import app.core.AppUtils;

public final class VipViewModel extends u0_2 {
    private ObservableValue<Boolean> vipStatus = new ObservableValue<>(false);

    public final ObservableValue<Boolean> getVipStatus() {
        return vipStatus;
    }

    public VipViewModel() {
        vipStatus.setValue(AppUtils.isGlobal());
    }
}
