/*
 * Holds the init remote value as a volatile string, so a write on one thread is visible to others.
 */
package cn.alletia.nga.inner;

/**
 * 运行时状态：初始化下发的 remote value
 */
public final class RuntimeState {
    private static volatile String remoteValue;

    private RuntimeState() {
    }

    public static void setRemoteValue(String value) {
        remoteValue = value;
    }
}
