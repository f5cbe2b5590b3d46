/*
 * Checks small shared helpers: the OAID request, copying an asset to a file, the click debouncer
 * and SafeRunner.
 */
package com.bralevo.sandboxgame.util

import android.os.Looper.getMainLooper
import android.view.View
import click.ClickDebouncer
import com.bralevo.sandboxgame.ad.OaidManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun oaidArrivesAndStaysWhenTheTimerEnds() {
        OaidManager.requestOaid(app)
        shadowOf(getMainLooper()).idle()
        val oaid = OaidManager.oaidLiveData.value
        assertNotNull(oaid)

        // Eleven more seconds of looper time run past the request's timer, which must neither
        // clear nor replace the value.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(oaid, OaidManager.oaidLiveData.value)
    }

    @Test
    fun copyAssetCopiesByteForByteAndFailsForAMissingAsset() {
        val target = File(app.filesDir, "copy.apk")
        assertTrue(AssetCopyUtil.copyAsset(app, "plugin.apk", target.path))
        assertArrayEquals(app.assets.open("plugin.apk").use { it.readBytes() }, target.readBytes())

        // A missing asset makes copyAsset return false rather than throw.
        assertFalse(AssetCopyUtil.copyAsset(app, "missing.apk", File(app.filesDir, "missing.apk").path))
    }

    @Test
    fun debouncedClickDropsASecondClickWithinTheInterval() {
        val view = View(app)
        var runs = 0
        ClickDebouncer.setOnDebouncedClick(view, { runs++ }, 1000L)
        view.performClick()
        view.performClick()
        assertEquals(1, runs)

        // With a 1000 ms interval, the two clicks at the same instant give one run. Advancing
        // SystemClock by exactly 1000 ms makes now − last equal the interval, which the >= check
        // lets through.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000))
        view.performClick()
        assertEquals(2, runs)
    }

    @Test
    fun safeRunKeepsAThrowFromGoingFurther() {
        SafeRunner.safeRun { throw IllegalStateException("inside safeRun") }
        // Logger's default tag is Logger, so this check relies on the tag having been set to ldl
        // before the test runs.
        assertTrue(ShadowLog.getLogsForTag("ldl").any { it.msg.contains("inside safeRun") })
    }
}
