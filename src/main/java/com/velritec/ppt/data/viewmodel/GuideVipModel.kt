package com.velritec.ppt.data.viewmodel

import androidx.lifecycle.MutableLiveData
import app.account.PayController
import app.callback.ResultCallback2
import app.dialog.ToastUtil
import strings.StringIds

object GuideVipModel {
    /**
     * State codes: 0 while a query is running, 1 when VIP is active, 2 when inactive or failed. It
     * starts at 2.
     */
    val state=MutableLiveData(2)
    fun initVip(listener:ResultCallback2<Boolean>?=null){
        state.value=0
        // The listener gets false both for an inactive result and for a failed query, so it cannot
        // tell the two apart. The answer comes off the main thread, hence postValue.
        PayController.getInstance().restartPolling(object :ResultCallback2<Boolean>{
            override fun onSuccess(data:Boolean?)
            {
                val result=data as Boolean
                if(result)
                {
                    state.postValue(1)
                    listener?.onSuccess(true)
                }else{
                    state.postValue(2)
                    ToastUtil.showResString(StringIds.vipNotActive)
                    listener?.onSuccess(false)
                }

            }
            override fun onError(data: Any?)
            {
                state.postValue(2)
                ToastUtil.showErrorObj(data)
                listener?.onSuccess(false)
            }
        })
    }
}
