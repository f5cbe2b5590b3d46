/*
 * Reads the UMENG_CHANNEL manifest meta-data, null when absent or not a string.
 */
package com.bralevo.sandboxgame.util

import android.content.Context

object ChannelUtils {

    fun getChannel(context: Context) = AppInfoUtils.getMetaData(context, "UMENG_CHANNEL")
}
