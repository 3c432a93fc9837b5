/*
 * Captures the host app's package name and version name from a Context. versionName stays null
 * when the package manager cannot find the package, and that exception is swallowed.
 */
package cn.alletia.nga.inner;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 宿主应用的包名和版本
 */
public final class AppEnvironment {
    public final String packageName;
    public final String versionName;

    private AppEnvironment(String packageName, String versionName) {
        this.packageName = packageName;
        this.versionName = versionName;
    }

    public static AppEnvironment of(Context context) {
        String versionName = null;
        try {
            // Flag 0 requests no extra package details; versionName is part of the basic
            // PackageInfo.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 版本未知
        }
        return new AppEnvironment(context.getPackageName(), versionName);
    }
}
