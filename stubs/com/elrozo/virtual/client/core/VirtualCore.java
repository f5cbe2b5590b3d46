/*
 * Stand-in for the virtual-app engine, which is not part of this build: it keeps the host's
 * context and the APKs installed into it, and launches an installed package by starting the
 * engine's preview of it (see VActivityManager). It runs no app code of its own.
 */
package com.elrozo.virtual.client.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elrozo.virtual.client.stub.StubManifest;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class VirtualCore {
    private static final VirtualCore INSTANCE = new VirtualCore();

    private final Map<String, PackageInfo> installed = new ConcurrentHashMap<>();
    private Context context;
    private boolean engineLaunched;
    private AppCallback appCallback;
    private CrashHandler crashHandler;
    private TaskDescriptionDelegate taskDescriptionDelegate;

    public static VirtualCore get() {
        return INSTANCE;
    }

    public synchronized void startup(Context context, VirtualConfig config) {
        this.context = context;
        StubManifest.PACKAGE_NAME = config.getHostPackageName();
        StubManifest.EXT_PACKAGE_NAME = config.getExtPackageName();
        engineLaunched = true;
        notifyAll();
    }

    public Context getContext() {
        return context;
    }

    public synchronized boolean isEngineLaunched() {
        return engineLaunched;
    }

    public synchronized void waitForEngine() {
        while (!engineLaunched) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void initialize(VirtualInitializer initializer) {
        initializer.onVirtualProcess();
    }

    /** Reads the APK's package and activities; false when the file is not an APK. */
    public boolean installPackage(String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return false;
        }
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        installed.put(info.packageName, info);
        return true;
    }

    public PackageInfo getInstalledPackage(String packageName) {
        return packageName == null ? null : installed.get(packageName);
    }

    /** True when the APK carries native libraries for 32-bit ABIs only. */
    public boolean isRunInExtProcess(String packageName) {
        PackageInfo info = getInstalledPackage(packageName);
        if (info == null) {
            return false;
        }
        boolean has32 = false;
        boolean has64 = false;
        try (ZipFile apk = new ZipFile(info.applicationInfo.publicSourceDir)) {
            for (Enumeration<? extends ZipEntry> entries = apk.entries(); entries.hasMoreElements(); ) {
                String name = entries.nextElement().getName();
                if (name.startsWith("lib/arm64-v8a/") || name.startsWith("lib/x86_64/")) {
                    has64 = true;
                } else if (name.startsWith("lib/armeabi") || name.startsWith("lib/x86/")) {
                    has32 = true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return has32 && !has64;
    }

    public AppCallback getAppCallback() {
        return appCallback;
    }

    public void setAppCallback(AppCallback appCallback) {
        this.appCallback = appCallback;
    }

    public CrashHandler getCrashHandler() {
        return crashHandler;
    }

    public void setCrashHandler(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    public TaskDescriptionDelegate getTaskDescriptionDelegate() {
        return taskDescriptionDelegate;
    }

    public void setTaskDescriptionDelegate(TaskDescriptionDelegate taskDescriptionDelegate) {
        this.taskDescriptionDelegate = taskDescriptionDelegate;
    }

    public abstract static class VirtualInitializer {
        public void onVirtualProcess() {
        }
    }

    public interface CrashHandler {
        void handleUncaughtException(Thread thread, Throwable throwable);
    }

    public interface TaskDescriptionDelegate {
        ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription description);
    }
}
