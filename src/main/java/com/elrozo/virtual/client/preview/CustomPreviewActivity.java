/*
 * Shows a short-lived preview screen with a virtual app's icon. previewActivity starts it in a new
 * task, passing a user id and ActivityInfo as extras, and onCreate reads them back under the same
 * keys. onCreate rewrites the app's public source path from the ext package name to the main
 * package name, then loads the icon. The screen finishes on any onResume after the first, on every
 * onStop, or on back once five seconds have passed.
 */
package com.elrozo.virtual.client.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.elrozo.virtual.R;
import com.elrozo.virtual.client.core.VirtualCore;
import com.elrozo.virtual.client.stub.StubManifest;

public class CustomPreviewActivity extends Activity {
    private long startTime;
    /**
     * The first onResume after creation is let through; every later one finishes the activity.
     */
    private boolean isFirstOnResume = true;

    /**
     * The context comes from VirtualCore rather than an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed to start from it.
     */
    public static void previewActivity(int userId, ActivityInfo activityInfo) {
        Context context = VirtualCore.get().getContext();
        Intent intent = new Intent(context, CustomPreviewActivity.class);
        intent.putExtra("_VA_|user_id", userId);
        intent.putExtra("_VA_|activity_info", activityInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // 5 秒内禁用返回键
        if ((System.currentTimeMillis() - startTime) > 5 * 1000) {
            finish();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        isFirstOnResume = true;
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true).init();
        setContentView(R.layout.activity_preview);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        ActivityInfo activityInfo = intent.getParcelableExtra("_VA_|activity_info");
        int userId = intent.getIntExtra("_VA_|user_id", -1);
        // -1 is the getIntExtra default, so a missing user id also finishes.
        if (activityInfo == null || userId == -1) {
            finish();
            return;
        }
        ImageView iconView = findViewById(R.id.iv_app_icon);
        ApplicationInfo applicationInfo = activityInfo.applicationInfo;
        // loadIcon reads from publicSourceDir, so the icon is loaded from the path under the main
        // package name.
        applicationInfo.publicSourceDir = applicationInfo.publicSourceDir.replace(StubManifest.EXT_PACKAGE_NAME, StubManifest.PACKAGE_NAME);
        iconView.setImageDrawable(applicationInfo.loadIcon(getPackageManager()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 第一次 onResume 之后再回到前台时关闭预览
        if (isFirstOnResume) {
            isFirstOnResume = false;
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
