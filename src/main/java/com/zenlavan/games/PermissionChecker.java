/*
 * Reports which of three runtime permissions are still missing, and requests them in one batch
 * under request code 1000. Below API 23 nothing is reported missing, because permissions are
 * granted at install.
 */
package com.zenlavan.games;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查并申请游戏需要的危险权限
 */
public class PermissionChecker {
    private static final int REQUEST_CODE = 1000;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 返回尚未授予的权限；6.0 以下安装时已授予，返回空列表
     */
    public static List<String> checkSelfPermission(Context context) {
        List<String> list = new ArrayList<>();
        // Context.checkSelfPermission exists only from API 23, so this early return also keeps
        // older devices from calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return list;
        }
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    /**
     * 结果回到 activity 的 onRequestPermissionsResult
     */
    public static void requestPermission(Activity activity, List<String> permissions) {
        // Activity.requestPermissions also needs API 23 or later; an empty list still makes the
        // call with an empty array.
        activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }
}
