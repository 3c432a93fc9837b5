/*
 * Singleton, through a Holder class that loads on first use, for the unit and channel ids set at
 * init; both fields are public and mutable.
 */
package config;

/**
 * 初始化下发的单元和渠道 id
 */
public final class AdSdkConfig {
    public String unitId;
    public String channelId;

    public String channelId() {
        return channelId;
    }

    public static final class Holder {
        public static final AdSdkConfig INSTANCE = new AdSdkConfig();
    }
}
