package com.bralevo.sandboxgame.util

import android.content.Context
import com.elrozo.virtual.client.core.VirtualCore
import java.io.File

object PluginInstaller {

    /** The host app's versionName: an app update brings a new plugin.apk, so it reinstalls. */
    fun getInstalledVersion(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    /** Copies assets/plugin.apk into the files folder and installs it; blocks, so call it off the UI thread. */
    fun install(context: Context) {
        val path = File(context.filesDir, "plugin.apk").absolutePath
        if (AssetCopyUtil.copyAsset(context, "plugin.apk", path) && VirtualCore.get().installPackage(path)) {
            FeatureSwitch.setSavedVersion(getInstalledVersion(context))
        }
    }
}
