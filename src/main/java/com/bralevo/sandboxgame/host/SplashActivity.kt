/*
 * Gates startup behind privacy acceptance, then launches a plugin package inside a virtual
 * environment. If a task whose base intent type starts with the plugin package already exists, the
 * plugin is launched after a short delay, with no update check and no ad wait. Otherwise it waits
 * for the statistics library, starts a splash ad whose callback releases a one-count latch, and
 * waits for the virtual engine. It then installs the plugin if needed. The launch waits on the
 * latch on the IO dispatcher, so the ad result, success or failure, gates the handoff, after which
 * this task is removed.
 */
package com.bralevo.sandboxgame.host

import android.app.ActivityManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.hy.lib_statistics.EventLog
import com.bralevo.sandboxgame.R
import com.bralevo.sandboxgame.ad.AdInitializer
import com.bralevo.sandboxgame.ad.OaidManager
import com.bralevo.sandboxgame.base.BaseActivity
import com.bralevo.sandboxgame.databinding.ActivitySplashBinding
import com.bralevo.sandboxgame.util.FeatureSwitch
import com.bralevo.sandboxgame.util.Logger
import com.bralevo.sandboxgame.util.PluginInstaller
import com.bralevo.sandboxgame.util.PrivacyPopHelper
import com.elrozo.virtual.client.core.VirtualCore
import com.elrozo.virtual.client.ipc.VActivityManager
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    private fun init() {
        // With a matching task the latch is null and checkPluginUpdate is false, so startupPlugin
        // skips installation and launches right after 100 ms.
        if (hasRunningAppTask()) {
            lifecycleScope.launch {
                delay(100)
                startupPlugin(null, false)
            }
        } else {
            waitForEventInit {
                val splashCountDownLatch = createSplashLatch()
                Logger.debug("等待va...")
                waitForVaEngine {
                    Logger.debug("va启动完毕")
                    startupPlugin(splashCountDownLatch, true)
                }
            }
        }
    }

    /** 检查是否已有 Intent type 以插件包名开头的任务 */
    private fun hasRunningAppTask(): Boolean {
        val pkg = FeatureSwitch.getPluginPackage()
        // A null or empty package returns false here, so the pkg!! below is only reached with a
        // non-empty value.
        if (TextUtils.isEmpty(pkg)) return false
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (task in activityManager.appTasks) {
            val info = task.taskInfo
            // A task whose base intent has no type yields null and fails the == true test.
            if (info.baseIntent.type?.startsWith(pkg!!) == true) {
                return true
            }
        }
        return false
    }

    private fun launchPackage(pkgName: String?) {
        // Packages the engine runs in an external process are not launched; only a toast is shown
        // and the activity stays open.
        if (VirtualCore.get().isRunInExtProcess(pkgName)) {
            Logger.debug("需要插32位插件才能打开")
            runOnUiThread {
                Toast.makeText(this, "需要插32位插件才能打开", Toast.LENGTH_SHORT).show()
            }
            return
        }
        Logger.debug("launchApk $pkgName")
        VActivityManager.get().launchApp(0, pkgName, false, false)
        // This drops the splash from recents, and the finish override below suppresses the exit
        // transition.
        finishAndRemoveTask()
    }

    private fun createSplashLatch(): CountDownLatch {
        val latch = CountDownLatch(1)
        // The latch counts down on any result, success or not; await in startupPlugin waits until
        // this callback fires.
        AdInitializer.loadSplashAd(this, object : AdInitializer.Callback() {
            override fun onResult(success: Boolean) {
                latch.countDown()
            }
        })
        return latch
    }

    override fun initViews() {
        if (FeatureSwitch.isPrivacyAccepted()) {
            init()
        } else {
            PrivacyPopHelper.show(this,
                cancelListener = { finishAndRemoveTask() },
                confirmListener = {
                    lifecycleScope.launch {
                        // The privacy flag is saved, and the ad SDK and OAID request are started,
                        // only after the user confirms; then the same init path runs as for a
                        // returning user.
                        delay(500)
                        FeatureSwitch.setPrivacyAccepted(true)
                        AdInitializer.init(application)
                        OaidManager.requestOaid(this@SplashActivity)
                        init()
                    }
                })
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun layoutId(): Int = R.layout.activity_splash

    private fun startupPlugin(splashCountDownLatch: CountDownLatch?, checkPluginUpdate: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) {
            val version = FeatureSwitch.getSavedVersion()
            // With checkPluginUpdate true, a null saved version or one unequal to the installed
            // version forces an install before launch.
            if (!checkPluginUpdate || (version != null && version == PluginInstaller.getInstalledVersion(this@SplashActivity))) {
                splashCountDownLatch?.await()
                launchPackage(FeatureSwitch.getPluginPackage())
            } else {
                // The view change hops to Main because this coroutine runs on IO.
                launch(Dispatchers.Main) {
                    mBinding.loadingView.visibility = View.VISIBLE
                }
                Logger.debug("正在安装插件...")
                PluginInstaller.install(this@SplashActivity)
                // The install runs before the latch is awaited, so the ad load and the install
                // proceed in parallel.
                splashCountDownLatch?.await()
                launchPackage(FeatureSwitch.getPluginPackage())
            }
        }
    }

    private fun waitForEventInit(after: Runnable?) {
        lifecycleScope.launch {
            var i = 20
            // This polls up to 20 times at 500 ms. Once EventLog reports init, it waits one more
            // second and stops, and after runs in either case.
            while (i-- > 0) {
                if (EventLog.mIsInit) {
                    delay(1000)
                    break
                }
                delay(500)
            }
            after?.run()
        }
    }

    private fun waitForVaEngine(block: () -> Unit) {
        lifecycleScope.launch {
            val interval = 500L
            // The 10 s budget counts only the delays, not the time spent in waitForEngine, which
            // blocks on the IO dispatcher; the block runs even if the engine never launched.
            val totalTime = 1000L * 10L
            var remaining = totalTime

            while (!VirtualCore.get().isEngineLaunched() && remaining > 0) {
                // The loop ends once the engine reports launched or after 20 intervals of 500 ms.
                withContext(Dispatchers.IO) { VirtualCore.get().waitForEngine() }
                delay(interval)
                remaining -= interval
            }

            Logger.debug("va isEngineLaunched = ${VirtualCore.get().isEngineLaunched()}")
            block()
        }
    }
}
