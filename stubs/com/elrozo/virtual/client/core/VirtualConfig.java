/* Part of the virtual-app engine stand-in: the host's settings handed to VirtualCore.startup. */
package com.elrozo.virtual.client.core;

public abstract class VirtualConfig {
    public abstract String getHostPackageName();

    public abstract String getExtPackageName();
}
