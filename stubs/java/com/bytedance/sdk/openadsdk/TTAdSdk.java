package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Pangle ad SDK's TTAdSdk: init with a config, start, and the ad manager.
 * Callbacks come on the main looper, as the real SDK's do.
 */
public final class TTAdSdk {

    /** How the simulated viewer watches a video ad; only tests change it. */
    public enum Viewer {
        WATCH_TO_END, SKIP, CLOSE_EARLY
    }

    public static Viewer viewer = Viewer.WATCH_TO_END;

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig config;
    private static boolean ready;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        ready = false;
    }

    /** Initialised means init was given a config with an app id. */
    static boolean isInitialised() {
        return config != null && !TextUtils.isEmpty(config.getAppId());
    }

    public static void start(final Callback callback) {
        if (!isInitialised()) {
            post(() -> callback.fail(40000, "sdk not initialised"));
            return;
        }
        ready = true;
        post(callback::success);
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
