package com.bralevo.sandboxgame.ad

import android.app.Activity
import android.app.Application

/**
 * No ad network is part of this build, so no ad is shown: init only marks the ads initialised,
 * and loadSplashAd reports at once that no ad was shown.
 */
object AdInitializer {

    abstract class Callback {
        abstract fun onResult(success: Boolean)
    }

    @Volatile
    var initialized = false
        internal set

    fun init(application: Application) {
        initialized = true
    }

    fun loadSplashAd(activity: Activity, callback: Callback) {
        callback.onResult(false)
    }
}
