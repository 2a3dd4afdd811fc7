/*
 * Holds login screen state: a privacy-agreement toggle and a countdown in whole seconds. A single
 * CountDownTimer drives the countdown; each new start replaces it, and clearing the ViewModel
 * cancels it.
 */
package com.velritec.ppt.data.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LoginViewModel: ViewModel(){
    val privacyConfirmLiveData = MutableLiveData<Boolean>(false)
    val countDownLiveData = MutableLiveData(0)
    private var countDownTimer: CountDownTimer? = null
    fun startCountDown(totalSeconds: Int = 180)
    {
        viewModelScope.launch{
            // Cancelling first means a repeated call restarts the countdown rather than leaving
            // two timers writing the same LiveData.
            countDownTimer?.cancel()
            val totalTime: Long = totalSeconds * 1000L
            val interval: Long = 1000
            countDownTimer = object : CountDownTimer(totalTime, interval) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so with 180 seconds the first tick, just under
                    // 180000 ms, typically shows 179.
                    countDownLiveData.value = (millisUntilFinished / 1000).toInt()
                }

                override fun onFinish() {
                  countDownLiveData.value=0
                }
            }.start()
        }
    }

    override fun onCleared() {
        super.onCleared()
        countDownTimer?.cancel()
    }

    fun togglePrivacyConfirm() {
        // A null value counts as false, so the first toggle yields true.
        privacyConfirmLiveData.value = !(privacyConfirmLiveData.value ?: false)
    }

}
