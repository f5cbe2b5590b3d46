/*
 * Part of the virtual-app engine stand-in: launching an installed package starts the engine's
 * preview of its launcher activity, taken as the first activity that its APK declares.
 */
package com.elrozo.virtual.client.ipc;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import com.elrozo.virtual.client.core.AppCallback;
import com.elrozo.virtual.client.core.VirtualCore;
import com.elrozo.virtual.client.preview.CustomPreviewActivity;

public final class VActivityManager {
    private static final VActivityManager INSTANCE = new VActivityManager();

    public static VActivityManager get() {
        return INSTANCE;
    }

    /** False for a package that is not installed or declares no activity. */
    public boolean launchApp(int userId, String packageName, boolean forceRestart, boolean waitForStart) {
        PackageInfo info = VirtualCore.get().getInstalledPackage(packageName);
        if (info == null || info.activities == null || info.activities.length == 0) {
            return false;
        }
        ActivityInfo activityInfo = info.activities[0];
        activityInfo.applicationInfo.publicSourceDir = info.applicationInfo.publicSourceDir;
        CustomPreviewActivity.previewActivity(userId, activityInfo);
        AppCallback callback = VirtualCore.get().getAppCallback();
        if (callback != null) {
            callback.onAppStarted(packageName);
        }
        return true;
    }
}
