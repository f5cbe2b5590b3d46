/*
 * Application class that starts the virtual core in every process, configures it further in the
 * virtual-app process, and in the main process sets up storage, ads and analytics.
 * attachBaseContext stores the instance for getApp and calls VirtualCore startup before onCreate
 * runs. onCreate pre-initialises UMConfigure in every process, then branches on process type. Full
 * analytics setup waits until OaidManager delivers a value, and requestOaid is only called here
 * when FeatureSwitch.isAdEnabled() is true.
 */
package com.bralevo.sandboxgame.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context

import com.hy.lib_statistics.EventLog
import com.hy.lib_statistics.IFinishPostCallback
import com.bralevo.sandboxgame.ad.AdInitializer
import com.bralevo.sandboxgame.ad.OaidManager
import com.bralevo.sandboxgame.util.AppInfoUtils
import com.bralevo.sandboxgame.util.ChannelUtils
import com.bralevo.sandboxgame.util.DeviceUtils
import com.bralevo.sandboxgame.util.FeatureSwitch
import com.bralevo.sandboxgame.util.Logger
import com.bralevo.sandboxgame.util.SafeRunner
import com.bralevo.sandboxgame.virtual.VirtualAppCallback
import com.bralevo.sandboxgame.virtual.VirtualAppConfig
import com.elrozo.virtual.client.core.VirtualCore
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class App : Application() {

    companion object {
        /**
         * Set in attachBaseContext; getApp throws if called before that.
         */
        private lateinit var sApp: Application

        private fun startVirtualCore(context: Context?) {
            // packageName is read through a safe call, so a null context passes null into
            // VirtualAppConfig.
            VirtualCore.get().startup(context, VirtualAppConfig(context?.packageName))
        }

        private fun initVirtualCore(virtualCore: VirtualCore, app: App) {
            virtualCore.initialize(object : VirtualCore.VirtualInitializer() {
                override fun onVirtualProcess() {
                    virtualCore.setAppCallback(VirtualAppCallback())
                    // Crashes inside virtual apps are only logged here.
                    virtualCore.setCrashHandler { thread, throwable ->
                        Logger.debug("分身应用出现崩溃!")
                        Logger.dumpStackTrace(throwable)
                    }
                    // Keeps the icon and colour from the incoming description but replaces its
                    // label with this app's label.
                    virtualCore.setTaskDescriptionDelegate { description ->
                        ActivityManager.TaskDescription(
                            AppInfoUtils.getAppLabel(app),
                            description.icon,
                            description.primaryColor
                        )
                    }
                }
            })
        }

        private fun initAnalytics(app: App, oaid: String?) {
            Logger.debug("oaid = $oaid")
            // Consent is reported as granted before UMConfigure.init.
            UMConfigure.submitPolicyGrantResult(app, true)
            UMConfigure.init(
                app,
                AppInfoUtils.getUmengAppKey(app),
                ChannelUtils.getChannel(app),
                UMConfigure.DEVICE_TYPE_PHONE,
                null
            )
            UMConfigure.setLogEnabled(false)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

            // Device fields are gathered on each call and passed to EventLog.init along with the
            // oaid.
            val imei = DeviceUtils.getImei(app)
            val brand = DeviceUtils.getBrand(app)
            val phoneModel = DeviceUtils.getPhoneModel(app)
            val androidId = DeviceUtils.getDeviceIdentity(app).id
            // This guard keeps EventLog from re-initialising when the observer delivers more than
            // one value.
            if (!EventLog.mIsInit) {
                EventLog.init(app,
                    "https://log-server.example",
                    ChannelUtils.getChannel(app),
                    imei,
                    brand,
                    phoneModel,
                    oaid,
                    androidId,
                    "1.1.02",
                    object : IFinishPostCallback {
                        override fun onInitResult(isAscribed: Boolean, msg: String?) {
                            Logger.debug("EventLog onInitResult isAscribed = $isAscribed")
                        }

                        override fun onPostSuccess(post: String?, time: Long) {
                            Logger.debug("EventLog onPostSuccess: $post")
                        }

                        override fun onAdConfigChange(v: String?) {
                            Logger.error("EventLog onAdConfigChange $v")
                        }

                    })
            }
        }

        fun getApp(): Application = sApp
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // sApp is assigned first so getApp works for anything run during the virtual-core startup.
        sApp = this
        SafeRunner.safeRun {
            startVirtualCore(base)
        }
    }


    override fun onCreate() {
        super.onCreate()
        Logger.setTag("ldl")
        Logger.setLevel(Logger.Level.VERBOSE)
        AppInfoUtils.installCrashHandler(this)
        UMConfigure.preInit(
            this, AppInfoUtils.getUmengAppKey(this),
            ChannelUtils.getChannel(this)
        )
        // The outer check admits both process types, but only the virtual-app process reaches
        // initVirtualCore.
        if (AppInfoUtils.isMainProcess(this) || AppInfoUtils.isVapProcess(this)) {
            if (AppInfoUtils.isVapProcess(this)) {
                //初始化vp
                val virtualCore = VirtualCore.get()
                SafeRunner.safeRun {
                    initVirtualCore(virtualCore, this)
                }
            }
        }
        if (AppInfoUtils.isMainProcess(this)) {
            // MMKV is initialised only in the main process, before ads and analytics start.
            MMKV.initialize(this)
            if (FeatureSwitch.isAdEnabled()) {
                AdInitializer.init(this)
                OaidManager.requestOaid(this)
            }
            // observeForever has no lifecycle owner, so the observer stays for the process
            // lifetime and runs initAnalytics on every value delivered, including the null from
            // failure or timeout.
            OaidManager.oaidLiveData.observeForever {
                initAnalytics(this, it)
            }
        }
    }

}
