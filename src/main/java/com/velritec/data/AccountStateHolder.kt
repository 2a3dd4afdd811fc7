/*
 * Holds two account flags as LiveData, seeded when the object is first touched and re-read from
 * AccountManager each time the event bus delivers event 103.
 */
package com.velritec.data

import app.account.AccountManager
import app.account.AppService
import androidx.lifecycle.MutableLiveData
import event.Event
import event.EventBus

object AccountStateHolder {

    private val enabledLiveData = MutableLiveData<Boolean>(false)
    val  statusLiveData = MutableLiveData<Boolean>(false)

    init {
        initStatus()
        // event 103 refreshes both states
        EventBus.getInstance().register(103) {
            onRefreshEvent(it)
        }
    }


    /**
     * The event payload is not read; both flags come from fresh AccountManager queries.
     */
    private fun onRefreshEvent(it: Event) {
        val logged = AccountManager.getInstance().isLoggedIn()
        enabledLiveData.m(logged)

        statusLiveData.m(AccountManager.getInstance().isTrial())
    }

    private fun initStatus() {
        enabledLiveData.m(AppService.getInstance().isProUser())
        statusLiveData.o(AccountManager.getInstance().isTrial())
    }
}
