/*
 * Stand-in for the event-log SDK (an analytics and attribution service, not part of this build):
 * init marks the SDK initialised, then reports that the install is not attributed. It sends nothing.
 */
package com.hy.lib_statistics;

import android.content.Context;

public final class EventLog {
    public static volatile boolean mIsInit;

    public static void init(Context context, String serverUrl, String channel, String imei, String brand,
                            String model, String oaid, String androidId, String version,
                            IFinishPostCallback callback) {
        mIsInit = true;
        callback.onInitResult(false, "no attribution service in this build");
    }
}
