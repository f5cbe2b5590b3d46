/* Part of the virtual-app engine stand-in: told when the engine has started a virtual app. */
package com.elrozo.virtual.client.core;

public interface AppCallback {
    void onAppStarted(String packageName);
}
