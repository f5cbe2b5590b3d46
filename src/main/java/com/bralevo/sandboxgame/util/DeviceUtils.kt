/*
 * Reads device identifiers and build facts: the telephony device id, the brand, the model, and the
 * Settings ANDROID_ID wrapped in a DeviceIdentity.
 */
package com.bralevo.sandboxgame.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

object DeviceUtils {

    /**
     * id is whatever Settings.Secure returned, null included.
     */
    class DeviceIdentity(val id: String?)

    /** Null where the app may not read it. */
    @SuppressLint("MissingPermission", "HardwareIds")
    @Suppress("DEPRECATION")
    fun getImei(context: Context): String? = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
    } catch (e: SecurityException) {
        null
    }

    /**
     * The context is not read here; brand and model come straight from the Build constants.
     */
    fun getBrand(context: Context): String = Build.BRAND

    fun getPhoneModel(context: Context): String = Build.MODEL

    @SuppressLint("HardwareIds")
    fun getDeviceIdentity(context: Context) =
        DeviceIdentity(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
}
