/*
 * Requests the device OAID through MdidSdkHelper and publishes it, or null on failure or timeout,
 * through oaidLiveData. A CountDownTimer started with the request posts null if no id has arrived
 * after ten seconds.
 */
package com.bralevo.sandboxgame.ad

import android.content.Context
import android.os.CountDownTimer

import androidx.lifecycle.MutableLiveData

import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IdSupplier
import com.bralevo.sandboxgame.util.Logger

/**
 * 获取oaid
 */
object OaidManager  {

    /**
     * Holds null until an id arrives, so a null value means either no result yet or no id
     * available.
     */
    val oaidLiveData = MutableLiveData<String>()

    fun requestOaid(context: Context) {
        try {
            MdidSdkHelper.InitSdk(context, true) { isSupported, supplier ->
                handleSdkResult(isSupported, supplier)
            }
        } catch (e: Exception) {
            Logger.dumpStackTrace(e)
            oaidLiveData.postValue(null)
        }

        // 10 * 1000 gives 10000 ms with 1000 ms ticks; onTick cancels early once a non-null id is
        // present.
        OaidTimeoutTimer(10 * 1000).start()
    }

    private fun handleSdkResult(isSupported: Boolean, supplier: IdSupplier?) {
        // postValue hands the value to the main thread, so the timer's value reads see it only
        // after that dispatch.
        oaidLiveData.postValue(supplier?.oaid)
    }

    private class OaidTimeoutTimer(millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {

        override fun onFinish() {
            if (oaidLiveData.value == null) {
                Logger.error("获取oaid超时")
                oaidLiveData.postValue(null)
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            if (oaidLiveData.value != null) {
                cancel()
            }
        }
    }

}
