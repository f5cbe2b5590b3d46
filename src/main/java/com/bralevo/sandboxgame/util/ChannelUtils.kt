package com.bralevo.sandboxgame.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtils {

    fun getChannel(context: Context): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL")
}
