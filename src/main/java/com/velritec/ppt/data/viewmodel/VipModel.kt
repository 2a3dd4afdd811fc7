package com.velritec.ppt.data.viewmodel

import androidx.lifecycle.D_2

import com.velritec.ppt.data.Constants
import com.priratra.globallibs.entity.SkuInfoEntity

import manager.BillingManager

import callback.JsonCallback
import callback.ResultListener

import helper.ErrorHandler

import strings.StringIds

object VipModel {
    const val couponValue = 100 //优惠金额
    /**
     * 1000 × 60 × 10 = 600,000 ms.
     */
    const val couponTime = 1000 * 60 * 10 //优惠倒计时十分钟
    const val cpuponThreshold = 188 //优惠门槛
    /**
     * The three SKU fields are assigned only when the query succeeds, so reading them before state
     * reaches 1 throws UninitializedPropertyAccessException.
     */
    lateinit var lifeTimeVip: SkuInfoEntity       //终身会员
    lateinit var yearVip: SkuInfoEntity       //终年会员
    lateinit var monthlyVip: SkuInfoEntity//月会员
    val state = D_2<Int>()//0、正在加载1、加载完成2、加载失败

    fun initVip(listener: ResultListener<Boolean>? = null) {
        state.o(0)
        BillingManager.get().queryProducts(Constants.allSkuId, object : JsonCallback<Boolean> {
            override fun onSuccess(suc: Boolean) {
                if (suc) {
                    lifeTimeVip = BillingManager.get().getSku(42)
                    yearVip = BillingManager.get().getSku(43)
                    monthlyVip = BillingManager.get().getSku(44)
                    state.m(1)
                    listener?.onSuccess(true)
                } else {
                    state.m(2)
                    ErrorHandler.showToastRes(StringIds.skuLoadFailed)
                    listener?.onSuccess(false)
                }
            }

            // A failed query is reported without a toast, unlike the unsuccessful-result branch.
            // The listener gets false in both cases.
            override fun onFailure(msg: Any?) {
                state.m(2)
                ErrorHandler.report(msg)
                listener?.onSuccess(false)
            }
        })
    }

}
