/*
 * Stand-in for the event-log SDK (an analytics and attribution service, not part of this build):
 * init keeps the values and marks the SDK initialised, then reports that the install is not
 * attributed. It sends nothing.
 */
package com.hy.lib_statistics;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public final class EventLog {
    public static volatile boolean mIsInit;
    private static List<String> sParams;

    public static void init(Context context, String serverUrl, String channel, String imei, String brand,
                            String model, String oaid, String androidId, String version,
                            IFinishPostCallback callback) {
        sParams = Arrays.asList(serverUrl, channel, imei, brand, model, oaid, androidId, version);
        mIsInit = true;
        callback.onInitResult(false, "no attribution service in this build");
    }
}
