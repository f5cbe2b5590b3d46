/*
 * Reads facts about the running app: its label, string meta-data from the manifest, and the
 * current process's name, which the two process checks compare with the package name. It also
 * installs a crash handler that logs before the previous handler runs.
 */
package com.bralevo.sandboxgame.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

object AppInfoUtils {

    fun getAppLabel(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * Null when the key is missing or holds no string.
     */
    fun getUmengAppKey(context: Context) = getMetaData(context, "UMENG_APPKEY")

    /** A string meta-data value from the app's manifest. */
    internal fun getMetaData(context: Context, key: String): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(key)

    /** Logs every uncaught exception, then hands it to the handler that was there before. */
    fun installCrashHandler(app: Application) {
        // Read before it is replaced, so the new handler can still pass each crash on; if none was
        // set, nothing runs after the log.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Logger.dumpStackTrace(throwable)
            previous?.uncaughtException(thread, throwable)
        }
    }

    fun isMainProcess(context: Context) = processName(context) == context.packageName

    /** The virtual-app process is named <package>:vap. */
    fun isVapProcess(context: Context) = processName(context) == "${context.packageName}:vap"

    private fun processName(context: Context): String? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Null when the process list is missing or has no entry for this pid, and then both
        // process checks give false.
        return activityManager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
}
