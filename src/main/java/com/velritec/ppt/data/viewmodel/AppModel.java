/*
 * Holds app-wide login and VIP flags as LiveData that screens can observe. The static block seeds
 * both flags from AccountManager when the class loads, and reads them again each time EventBus
 * event 103 fires. isLogin and isVip read the last value delivered to the LiveData, not
 * AccountManager itself.
 */
package com.velritec.ppt.data.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.account.AccountManager;

import app.event.EventBus;

import kotlin.jvm.internal.Intrinsics;

/**
 * APP的用户数据
 */
public final class AppModel {
    /**
     * 登陆状态变化的消息通知
     */
    public static final MutableLiveData<Boolean> loginLiveData;
    /**
     * Vip状态变化的消息通知
     */
    public static final MutableLiveData<Boolean> vipLiveData;

    // 私有构造函数，防止实例化
    private AppModel() {
    }

    /**
     * INSTANCE must stay declared above the static block, because static initializers run in
     * source order and the block calls updateUserInfo through INSTANCE.
     */
    public static final AppModel INSTANCE =
            new AppModel();

    static {
        loginLiveData = new MutableLiveData<>(false);
        vipLiveData = new MutableLiveData<>(false);
        // postValue hands the value to the main thread to deliver later, so code that reads the
        // flags straight after class load still sees the initial false.
        AppModel.INSTANCE.updateUserInfo();
        EventBus.getInstance().register(103, (event) -> {
            Intrinsics.checkNotNullParameter(event, "it");
            INSTANCE.updateUserInfo();
        });
    }

    /**
     * 获取登陆状态接口
     */
    public final MutableLiveData<Boolean> getLoginLiveData() {
        return loginLiveData;
    }

    /**
     * 获取VIP状态接口
     */
    public final MutableLiveData<Boolean> getVipLiveData() {
        return vipLiveData;
    }

    /**
     * 跟新用户的状态
     */
    private final void updateUserInfo() {
        loginLiveData.postValue(AccountManager.getInstance().isLoggedIn());
        vipLiveData.postValue(AccountManager.getInstance().isVip());
    }


    /**
     * 用户判断是否登陆
     */
    public final boolean isLogin() {
        // A null or false value both count as not logged in, because areEqual compares against a
        // boxed true.
        return Intrinsics.areEqual(loginLiveData.getValue(), true);
    }

    /**
     * 用户判断是否VIP
     */
    public final boolean isVip() {
        return Intrinsics.areEqual(vipLiveData.getValue(), true);
    }
}
