/*
 * Gives the engine the host package name, and that name with .ext appended; a null name gives
 * null.ext.
 */
package com.bralevo.sandboxgame.virtual

import com.elrozo.virtual.client.core.VirtualConfig

class VirtualAppConfig(private val packageName: String?) : VirtualConfig() {

    override fun getHostPackageName() = packageName

    override fun getExtPackageName() = "$packageName.ext"
}
