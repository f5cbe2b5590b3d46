/*
 * Checks the engine's preview activity: it shows the plugin's icon, ignores back for five seconds,
 * and closes when started without extras or when resumed a second time.
 */
package com.elrozo.virtual.client.preview

import android.content.Intent
import android.widget.ImageView
import com.bralevo.sandboxgame.util.PluginInstaller
import com.elrozo.virtual.R
import com.elrozo.virtual.client.ipc.VActivityManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomPreviewActivityTest {

    /**
     * Installs the bundled plugin, asks the engine to launch it, and returns the intent that this
     * launch started, so each test builds the preview from a real launch intent.
     */
    private fun launchIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        PluginInstaller.install(app)
        assertTrue(VActivityManager.get().launchApp(0, "com.bralevo.sandboxgame.plugin", false, false))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun showsTheIconAndIgnoresBackForFiveSeconds() {
        val activity = Robolectric.buildActivity(CustomPreviewActivity::class.java, launchIntent()).setup().get()
        assertNotNull(activity.findViewById<ImageView>(R.id.iv_app_icon).drawable)

        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        Thread.sleep(5100) // the activity measures its 5 s with System.currentTimeMillis
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closesWithoutExtrasAndWhenBroughtBackToTheFront() {
        assertTrue(Robolectric.buildActivity(CustomPreviewActivity::class.java).setup().get().isFinishing)

        val controller = Robolectric.buildActivity(CustomPreviewActivity::class.java, launchIntent()).setup()
        assertFalse(controller.get().isFinishing)
        // Pausing and then resuming stands for the user coming back to the task; the activity must
        // finish on that second resume.
        controller.pause().resume()
        assertTrue(controller.get().isFinishing)
    }
}
