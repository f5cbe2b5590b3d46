/*
 * Drives the splash screen through its startup cases: the first-run popup and its links, saving
 * consent, installing the bundled plugin once per host version, and waiting for the engine without
 * blocking the UI. It also covers refusing a 32-bit-only plugin and delaying the launch when a
 * plugin task is already running. Most tests end by checking that the plugin's preview activity
 * was started.
 */
package com.bralevo.sandboxgame.host

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.bralevo.sandboxgame.R
import com.bralevo.sandboxgame.ad.AdInitializer
import com.bralevo.sandboxgame.ad.OaidManager
import com.bralevo.sandboxgame.base.WebViewActivity
import com.bralevo.sandboxgame.util.FeatureSwitch
import com.bralevo.sandboxgame.util.PluginInstaller
import com.bralevo.sandboxgame.virtual.VirtualAppConfig
import com.elrozo.virtual.client.core.VirtualCore
import com.elrozo.virtual.client.preview.CustomPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

// Surefire gives each test class a JVM of its own: App did not start ads or the OAID request here.
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() runs create, start and resume, so the popup or the startup work is already under way
     * when this returns.
     */
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** Runs the main looper (its clock too) while the splash's IO coroutine works. */
    private fun idleUntil(condition: () -> Boolean) {
        // At most 2000 rounds before failing: 2000 × 100 ms is 200 s of looper time, and the 10 ms
        // sleeps add about 20 s of real time.
        repeat(2000) {
            if (condition()) return
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        fail("condition not reached")
    }

    private fun assertPluginPreviewStarted() {
        // Takes the next recorded start off the queue, so each call checks one launch and two
        // launches need two calls.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CustomPreviewActivity::class.java.name, intent?.component?.className)
        val info = intent.getParcelableExtra<ActivityInfo>("_VA_|activity_info")
        assertEquals("com.bralevo.sandboxgame.plugin.MainActivity", info?.name)
    }

    @Test
    fun firstRunShowsPrivacyPopupAndExitClosesTheTask() {
        val activity = splash()
        val content = activity.findViewById<TextView>(R.id.tv_content)
        assertTrue(content.text.startsWith("欢迎使用沙盒游戏,为了更好保障你的合法个人权益"))

        activity.findViewById<View>(R.id.tv_exit).performClick()

        assertNull(activity.findViewById(R.id.tv_content))
        assertTrue(activity.isFinishing)
        assertFalse(FeatureSwitch.isPrivacyAccepted())
    }

    @Test
    fun agreeSavesConsentStartsAdsAndOaidThenTheStartupFlow() {
        val activity = splash()
        activity.findViewById<View>(R.id.btn_confirm).performClick()
        // The consent save runs 500 ms after the click: 499 ms of looper time leave consent false,
        // and the 1 ms that follows runs the save.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(499))
        assertFalse(FeatureSwitch.isPrivacyAccepted())
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1))

        assertTrue(FeatureSwitch.isPrivacyAccepted())
        assertTrue(AdInitializer.initialized)
        assertTrue(OaidManager.oaidLiveData.value!!.isNotEmpty())
        idleUntil { activity.isFinishing }
        assertPluginPreviewStarted()
    }

    @Test
    fun popupLinksOpenTheAgreementAndPolicyPages() {
        val activity = splash()
        val content = activity.findViewById<TextView>(R.id.tv_content)
        val text = content.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        // The first two clickable spans must cover 《用户协议》 (user agreement) and 《隐私政策》 (privacy
        // policy), in that order. Each click must open a WebViewActivity whose title and loaded
        // URL are then checked.
        listOf("用户协议" to "lgxj_user", "隐私政策" to "lgxj_privacy").forEachIndexed { i, (title, page) ->
            assertEquals("《$title》", text.substring(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])))
            spans[i].onClick(content)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component?.className)
            val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            assertEquals(title, web.supportActionBar?.title)
            val webView = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
            assertEquals("http://www.app-docs.example/privacy/$page.html", shadowOf(webView).lastLoadedUrl)
        }
        assertEquals("同意", text.substring(text.getSpanStart(spans[2]), text.getSpanEnd(spans[2])))
        // The third span, over 同意 (agree), opens no page.
        spans[2].onClick(content)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun acceptedUserInstallsThePluginOnceThenLaunchesIt() {
        FeatureSwitch.setPrivacyAccepted(true)
        val first = splash()
        idleUntil { first.isFinishing }
        // With no saved version, the first launch installs the plugin, shows the loading view, and
        // saves the host's versionName, 1.0.0.
        assertEquals(View.VISIBLE, first.mBinding.loadingView.visibility)
        assertEquals("1.0.0", FeatureSwitch.getSavedVersion())
        assertPluginPreviewStarted()

        // The second launch finds that version saved and skips the install, so the loading view
        // stays hidden.
        val second = splash()
        idleUntil { second.isFinishing }
        assertEquals(View.GONE, second.mBinding.loadingView.visibility)
        assertPluginPreviewStarted()
    }

    @Test
    fun engineStillStartingLeavesTheUiFreeThenLaunches() {
        FeatureSwitch.setPrivacyAccepted(true)
        // Clears VirtualCore's private engineLaunched flag by reflection, so the engine looks as
        // if it has not started.
        VirtualCore::class.java.getDeclaredField("engineLaunched").apply { isAccessible = true }
            .setBoolean(VirtualCore.get(), false)
        val activity = splash()
        Thread { Thread.sleep(3000); VirtualCore.get().startup(app, VirtualAppConfig(app.packageName)) }.start()

        // Twelve seconds of looper time pass long before the thread's 3 s of real sleep ends, so
        // the engine is still down here; this line is reached only because the main thread did not
        // block waiting for it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12))
        assertFalse(VirtualCore.get().isEngineLaunched())
        idleUntil { activity.isFinishing }
        assertPluginPreviewStarted()
    }

    @Test
    fun pluginWithOnly32BitLibrariesIsNotLaunched() {
        // Rebuilds plugin.apk as plugin32.apk with one extra 32-bit native library entry.
        // Installing it replaces the plugin's record, because installPackage keys by package name.
        val apk = File(app.filesDir, "plugin32.apk")
        ZipOutputStream(apk.outputStream()).use { out ->
            ZipInputStream(app.assets.open("plugin.apk")).use { plugin ->
                generateSequence { plugin.nextEntry }.forEach { out.putNextEntry(ZipEntry(it.name)); plugin.copyTo(out) }
            }
            out.putNextEntry(ZipEntry("lib/armeabi-v7a/libgame.so"))
            out.write(0)
        }
        assertTrue(VirtualCore.get().installPackage(apk.path))
        // The saved version matches the host's 1.0.0, so the splash is expected not to reinstall
        // the bundled APK over this copy.
        FeatureSwitch.setSavedVersion("1.0.0")
        FeatureSwitch.setPrivacyAccepted(true)

        val activity = splash()
        // The toast says, roughly, that a 32-bit plugin is needed to open it.
        idleUntil { ShadowToast.getTextOfLatestToast() == "需要插32位插件才能打开" }

        assertFalse(activity.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun runningPluginTaskLaunchesAfter100msWithoutInstall() {
        // install saves the version when it succeeds, so the splash below has nothing to install.
        PluginInstaller.install(app)
        FeatureSwitch.setPrivacyAccepted(true)
        // A recent task whose base intent carries the plugin's package in its type stands for a
        // plugin that is already running.
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply {
            baseIntent = Intent().setType("com.bralevo.sandboxgame.plugin/game")
        })
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))

        val start = SystemClock.uptimeMillis()
        val activity = splash()
        // Advances looper time to 99 ms after start, whatever setup took. Even after 200 ms of
        // real time for background work, nothing has launched, since the launch waits 100 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 99 - SystemClock.uptimeMillis()))
        Thread.sleep(200)
        assertNull(shadowOf(app).nextStartedActivity)
        idleUntil { activity.isFinishing }

        assertEquals(View.GONE, activity.mBinding.loadingView.visibility)
        assertPluginPreviewStarted()
    }
}
