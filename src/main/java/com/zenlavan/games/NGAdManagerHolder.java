/*
 * Wraps NGAdSdk's two-step startup, init and then start, behind static flags so that repeated
 * calls report success at once. doInit builds an NGAdConfig from AdConfig.appId and the app label.
 * When the SDK reports success, doInit sets sInit and runs start on the UI thread. start refuses
 * with code -1 until sInit is set, and get exposes the SDK's ad manager.
 */
package com.zenlavan.games;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.alletia.nga.NGAdSdk;
import cn.alletia.nga.ad.NGAdManager;
import cn.alletia.nga.config.NGAdConfig;
import cn.alletia.nga.config.NGCustomController;

/**
 * 初始化SDK管理类
 */
public class NGAdManagerHolder {
    public static final String TAG = "NGame_Log";

    public static NGAdManager get() {
        return NGAdSdk.getAdManager();
    }
    private static boolean sInit;
    private static boolean sStart;

    private  NGAdManagerHolder () {
    }

    public static void doInit(final Activity activity, final NGAdSdk.Callback callback) {
        // A second call skips the SDK and reports success immediately, and callback must not be
        // null.
        if (sInit) {
            callback.success();
            return;
        }
        Log.e(TAG, "初始化SDK");
        NGAdSdk.init(activity, buildConfig(activity), new NGAdSdk.Callback() {
            @Override
            public void success() {
                sInit = true;
                Log.e(TAG, "初始化成功");
                // start is posted to the activity's UI thread rather than run inside the SDK
                // callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        start(activity, callback);
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                // Clearing the flag lets a later doInit try the SDK initialisation again.
                sInit = false;
                callback.fail(code, msg);
                Log.e(TAG, "初始化失败 code = " + code + " msg = " + msg);
            }
        });
    }



    public static void start(Context activity, final NGAdSdk.Callback callback) {
        if (sInit == false) {
            Log.e(TAG, "start失败 no inited ");
            callback.fail(-1, "no inited");
            return;
        }

        // sStart is set as soon as NGAdSdk.start has been called, not when it succeeds. A second
        // call while the first is pending therefore reports success, and only a fail resets the
        // flag.
        if (sStart) {
            callback.success();
            return;
        }
        Log.e(TAG, "启动SDK");
        NGAdSdk.start(new NGAdSdk.Callback() {
            @Override
            public void success() {
                Log.e(TAG, "启动 success: " + NGAdSdk.isSdkReady());
                callback.success();
            }

            @Override
            public void fail(int code, String msg) {
                sStart = false;
                callback.fail(code, msg);
                Log.e(TAG, "启动 fail:  code = " + code + " msg = " + msg);
            }
        });
        sStart = true;

    }

    private static NGAdConfig buildConfig(Context context) {
        Log.e(TAG, "buildConfig appid:"+AdConfig.appId);
        // Debug logging and mediation are both on, and the app id comes from AdConfig, which
        // initSDKParams fills.
        return new NGAdConfig.Builder()
                .setAppId(AdConfig.appId)
                .setAppName(Kits.getAppName(context)) // 应用名称
                .setDebug(true)//开启调试
                .setUseMediation(true)
                .setCustomController(getNGCustomController())
                .build();
    }

    /**
     * 自定义权限
     */
    private static NGCustomController getNGCustomController() {
        // Every override returns the superclass answer, so the SDK's default device and permission
        // behaviour is unchanged.
        return new NGCustomController() {
            public boolean isCanUseLocation() {
                //读取位置权限
                return super.isCanUseLocation();
            }

            @Override
            public boolean alist() {
                // 应用列表
                return super.alist();
            }

            @Override
            public boolean isCanUsePhoneState() {
                //读取手机状态权限
                return super.isCanUsePhoneState();
            }

            @Override
            public String getDevImei() {
                // 自定义设备 imei
                return super.getDevImei();
            }

            @Override
            public boolean isCanUseWifiState() {
                //读取WiFi状态权限
                return super.isCanUseWifiState();
            }

            @Override
            public String getMacAddress() {
                //返回自定义mac地址
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                //写sd权限
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getDevOaid() {
                //返回自定义oaid
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseAndroidId() {
                //读取androidId权限
                return super.isCanUseAndroidId();
            }

            @Override
            public String getAndroidId() {
                // 返回自定义androidId
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                //录音权限
                return super.isCanUsePermissionRecordAudio();
            }
        };
    }
}
