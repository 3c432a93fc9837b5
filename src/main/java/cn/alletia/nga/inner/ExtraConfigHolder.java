/*
 * Keeps the latest ExtraConfig in a volatile field, so a value set on one thread is visible to
 * others.
 */
package cn.alletia.nga.inner;

/**
 * 保存当前的附加配置
 */
public final class ExtraConfigHolder {
    private static volatile ExtraConfig config;

    private ExtraConfigHolder() {
    }

    public static void set(ExtraConfig extraConfig) {
        config = extraConfig;
    }
}
