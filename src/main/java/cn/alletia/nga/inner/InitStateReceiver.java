/*
 * Records the latest init outcome and logs it together with the app id from the attached
 * SdkConfigHolder. attach must be called before onInitResult, or reading the app id throws on a
 * null holder.
 */
package cn.alletia.nga.inner;

import log.NetLogger;

/**
 * 接收初始化结果
 */
public class InitStateReceiver {
    private SdkConfigHolder configHolder;
    private volatile boolean initSuccess;

    public void attach(SdkConfigHolder holder) {
        configHolder = holder;
    }

    public void onInitResult(boolean success) {
        initSuccess = success;
        NetLogger.d("NGAdSdk", " init result: ", success, ", appId: ", configHolder.getAppId());
    }
}
