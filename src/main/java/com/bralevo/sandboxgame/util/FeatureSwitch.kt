/*
 * Keeps the privacy consent flag and the plugin version last installed in the default MMKV store,
 * so both outlive a restart. Consent reads false until it is set, and the plugin package name is a
 * constant.
 */
package com.bralevo.sandboxgame.util

import com.tencent.mmkv.MMKV

object FeatureSwitch {

    private const val PLUGIN_PACKAGE = "com.bralevo.sandboxgame.plugin"
    private const val KEY_PRIVACY_ACCEPTED = "privacy_accepted"
    /**
     * PluginInstaller writes the host's versionName here only after both the asset copy and the
     * install succeed.
     */
    private const val KEY_SAVED_VERSION = "saved_version"

    /** Ads and the device-id request start only once the privacy terms are accepted. */
    fun isAdEnabled() = isPrivacyAccepted()

    /** 内置 plugin.apk 的包名 */
    fun getPluginPackage(): String? = PLUGIN_PACKAGE

    fun isPrivacyAccepted() = MMKV.defaultMMKV().decodeBool(KEY_PRIVACY_ACCEPTED, false)

    fun setPrivacyAccepted(accepted: Boolean) {
        MMKV.defaultMMKV().encode(KEY_PRIVACY_ACCEPTED, accepted)
    }

    fun getSavedVersion(): String? = MMKV.defaultMMKV().decodeString(KEY_SAVED_VERSION)

    fun setSavedVersion(version: String?) {
        MMKV.defaultMMKV().encode(KEY_SAVED_VERSION, version)
    }
}
