/*
 * Checks what App.onCreate sets up in each kind of process. In the main process, ads, the OAID
 * value and analytics start only once consent is stored. In the virtual-app process, the engine
 * gets a callback, a crash handler and a task-description delegate. The crash handler logs a throw
 * and then passes it on.
 */
package com.bralevo.sandboxgame.base

import android.app.ActivityManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper.getMainLooper
import android.os.Process
import com.bralevo.sandboxgame.ad.AdInitializer
import com.bralevo.sandboxgame.ad.OaidManager
import com.bralevo.sandboxgame.util.FeatureSwitch
import com.bralevo.sandboxgame.virtual.VirtualAppCallback
import com.elrozo.virtual.client.core.VirtualCore
import com.hy.lib_statistics.EventLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

// Surefire gives each test class a JVM of its own, so the app's singletons start out empty here.
@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * Robolectric builds this App and runs its onCreate before each test, so calling onCreate
     * again repeats startup with the state the test has prepared.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    private fun logged(text: String) = ShadowLog.getLogsForTag("ldl").any { it.msg.contains(text) }

    @Test
    fun mainProcessStartsAdsOaidAndAnalyticsOnlyAfterConsent() {
        // Runs whatever the first startup posted while no consent was stored, so the false checks
        // see its final state.
        shadowOf(getMainLooper()).idle()
        assertFalse(AdInitializer.initialized)
        assertNull(OaidManager.oaidLiveData.value)
        assertFalse(EventLog.mIsInit)

        FeatureSwitch.setPrivacyAccepted(true)
        app.onCreate()
        shadowOf(getMainLooper()).idle()

        assertTrue(AdInitializer.initialized)
        assertNotNull(OaidManager.oaidLiveData.value)
        assertTrue(EventLog.mIsInit)
    }

    @Test
    fun virtualProcessHandsTheEngineItsCallbacks() {
        // Gives this pid the process name <package>:vap, the name that AppInfoUtils.isVapProcess
        // looks for.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(
            listOf(ActivityManager.RunningAppProcessInfo("${app.packageName}:vap", Process.myPid(), null))
        )
        app.onCreate()
        val core = VirtualCore.get()
        assertTrue(core.appCallback is VirtualAppCallback)

        core.crashHandler.handleUncaughtException(Thread.currentThread(), IllegalStateException("in plugin"))
        assertTrue(logged("IllegalStateException: in plugin"))

        // A 1x1 bitmap lets sameAs compare pixels: the delegate must keep the icon and the colour
        // and replace only the label.
        val icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val description = core.taskDescriptionDelegate
            .getTaskDescription(ActivityManager.TaskDescription("plugin", icon, Color.RED))
        assertEquals("沙盒游戏", description.label)
        assertTrue(icon.sameAs(description.icon))
        assertEquals(Color.RED, description.primaryColor)
    }

    @Test
    fun crashHandlerLogsThenHandsOn() {
        // The JVM-wide default handler is saved and restored below, so later tests do not inherit
        // the one App installs here.
        val original = Thread.getDefaultUncaughtExceptionHandler()
        val handedOn = mutableListOf<Throwable>()
        // It is set before onCreate, so App's handler captures this one as the handler that
        // crashes are passed to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn += e }
        app.onCreate()
        val crash = RuntimeException("crash")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
        Thread.setDefaultUncaughtExceptionHandler(original)

        assertEquals(listOf(crash), handedOn)
        assertTrue(logged("RuntimeException: crash"))
    }
}
