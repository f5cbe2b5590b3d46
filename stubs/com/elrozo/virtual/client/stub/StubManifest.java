/* Part of the virtual-app engine stand-in: the host and ext package names, set by VirtualCore.startup. */
package com.elrozo.virtual.client.stub;

public final class StubManifest {
    public static String PACKAGE_NAME;
    public static String EXT_PACKAGE_NAME;
}
