/*
 * Creates the ad loader for a Context and reports the SDK version string.
 */
package cn.alletia.nga.ad;

import android.content.Context;

/**
 * 广告管理
 */
public interface NGAdManager {

    NGAdBase createAdNative(Context context);

    String getSDKVersion();
}
