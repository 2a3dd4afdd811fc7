package com.velritec.ppt.data.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velritec.ppt.data.Constants
import service.PurchaseManager
import callback.JsonCallback
import callback.VipCallback
import util.ErrorHandler
import res.StringIds

object GuideVipModel {
    /**
     * State codes: 0 while a query is running, 1 when VIP is active, 2 when inactive or failed. It
     * starts at 2.
     */
    val state=MutableLiveData(2)
    fun initVip(listener:VipCallback?=null){
        state.value=0
        val skuIds = Constants.allSkuId
        // The listener gets false both for an inactive result and for a failed query, so it cannot
        // tell the two apart.
        PurchaseManager.getInstance().queryVip(skuIds,object :JsonCallback<Any?>{
            override fun onSuccess(data:Any?)
            {
                val result=data as Boolean
                if(result)
                {
                    state.value=1
                    listener?.onSuccess(true)
                }else{
                    state.value=2
                    ErrorHandler.showError(StringIds.vipNotActive)
                    listener?.onSuccess(false)
                }

            }
            override fun onFailure(data: Any?)
            {
                state.value=2
                ErrorHandler.handleError(data)
                listener?.onSuccess(false)
            }
        })
    }
}
