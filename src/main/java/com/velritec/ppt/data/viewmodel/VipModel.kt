/*
 * Loads the SKU list through PayController, stores three of the items it finds in the lateinit
 * fields, publishes progress through state, and reports the outcome to an optional callback.
 */
package com.velritec.ppt.data.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velritec.ppt.data.Constants
import com.priratra.globallibs.entity.SkuInfoEntity

import app.account.PayController

import app.callback.ResultCallback2
import app.core.AppUtils

import app.dialog.ToastUtil

import strings.StringIds

object VipModel {
    const val couponValue = 100 //优惠金额
    const val couponTime = 1000 * 60 * 10 //优惠倒计时十分钟
    const val cpuponThreshold = 188 //优惠门槛
    lateinit var lifeTimeVip: SkuInfoEntity       //终身会员
    lateinit var yearVip: SkuInfoEntity       //终年会员
    lateinit var monthlyVip: SkuInfoEntity//月会员
    val state = MutableLiveData<Int>()//0、正在加载1、加载完成2、加载失败

    fun initVip(listener: ResultCallback2<Boolean>? = null) {
        // setValue runs synchronously and needs the main thread, so initVip must be called from
        // there; the callback branches use postValue instead.
        state.value = 0
        PayController.getInstance().loadList(Constants.allSkuId, object : ResultCallback2<Boolean> {
            override fun onSuccess(suc: Boolean) {
                // The three fields are assigned only on this branch, so reading them before state
                // reaches 1 throws UninitializedPropertyAccessException.
                if (suc) {
                    lifeTimeVip = PayController.getInstance().findItemById(42)
                    yearVip = PayController.getInstance().findItemById(43)
                    monthlyVip = PayController.getInstance().findItemById(44)
                    state.postValue(1)
                    listener?.onSuccess(true)
                } else {
                    state.postValue(2)
                    ToastUtil.showResString(StringIds.skuLoadFailed)
                    listener?.onSuccess(false)
                }
            }

            // Both onError and a false result end with state 2 and listener false; this path logs
            // the message, while the false-result path shows a toast.
            override fun onError(msg: Any?) {
                state.postValue(2)
                AppUtils.logErrorMessage(msg.toString())
                listener?.onSuccess(false)
            }
        })
    }

}
