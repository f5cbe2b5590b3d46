/*
 * Stand-in for the OAID device-id SDK (a device service, not part of this build): the id it gives
 * is made once for this install, a random UUID kept in the app's private preferences.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public final class MdidSdkHelper {
    public interface Listener {
        void onResult(boolean isSupported, IdSupplier supplier);
    }

    public static void InitSdk(Context context, boolean isLogOn, Listener listener) {
        SharedPreferences prefs = context.getSharedPreferences("mdid", Context.MODE_PRIVATE);
        String id = prefs.getString("oaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", id).apply();
        }
        String oaid = id;
        listener.onResult(true, () -> oaid);
    }
}
