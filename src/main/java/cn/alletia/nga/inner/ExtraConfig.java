/*
 * An empty configuration object whose Builder returns a new instance on each build() call.
 */
package cn.alletia.nga.inner;

/**
 * SDK 的附加配置，目前没有可设置的项
 */
public final class ExtraConfig {

    private ExtraConfig() {
    }

    public static final class Builder {

        public ExtraConfig build() {
            return new ExtraConfig();
        }
    }
}
