/*
 * Logs at debug level each package that the virtual-app engine reports as started.
 */
package com.bralevo.sandboxgame.virtual

import com.bralevo.sandboxgame.util.Logger
import com.elrozo.virtual.client.core.AppCallback

class VirtualAppCallback : AppCallback {

    override fun onAppStarted(packageName: String?) {
        Logger.debug("分身应用已启动: $packageName")
    }
}
