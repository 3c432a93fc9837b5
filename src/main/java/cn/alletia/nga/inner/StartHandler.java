/*
 * Singleton that records, in volatile fields, whether the SDK has started and the start value from
 * init. apply also logs the value.
 */
package cn.alletia.nga.inner;

import log.NetLogger;

/**
 * 记录 SDK 启动状态和初始化下发的 start value
 */
public final class StartHandler {
    private static final StartHandler INSTANCE = new StartHandler();

    private volatile boolean started;
    private volatile int startValue;

    private StartHandler() {
    }

    public static StartHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Only ever sets the flag to true; this class never clears it.
     */
    public void onStarted() {
        started = true;
    }

    public void apply(int startValue) {
        this.startValue = startValue;
        NetLogger.d("NGAdSdk", " start value: ", startValue);
    }
}
