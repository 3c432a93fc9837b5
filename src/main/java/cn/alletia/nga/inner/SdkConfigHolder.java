/*
 * Holds the process-wide SDK settings in one singleton, copied from a Builder by configure.
 * configure also sets the static AppContext.context and the debug log switch. It must therefore
 * run before KeyValueStore, or anything else that reads that context, is used.
 */
package cn.alletia.nga.inner;

import android.content.Context;

import debug.DebugSwitch;
import environment.AppContext;

/**
 * SDK 的公共配置，请求的公共字段从这里读取
 */
public final class SdkConfigHolder {
    private static final SdkConfigHolder INSTANCE = new SdkConfigHolder();

    private String appId;
    private boolean debug;
    private AppEnvironment environment;
    private String adnVersion;
    private String sdkVersion;
    private InfoProvider infoProvider;

    private SdkConfigHolder() {
    }

    public static SdkConfigHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Copies every builder value in one pass with no merging. A second call with a sparser Builder
     * overwrites the omitted fields with null or false.
     */
    public void configure(Builder builder) {
        AppContext.context = builder.context;
        DebugSwitch.setEnabled(builder.logEnabled);
        appId = builder.appId;
        debug = builder.debug;
        environment = builder.environment;
        adnVersion = builder.adnVersion;
        sdkVersion = builder.sdkVersion;
        infoProvider = builder.infoProvider;
    }

    public String getAppId() {
        return appId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAdnVersion() {
        return adnVersion;
    }

    public InfoProvider getInfoProvider() {
        return infoProvider;
    }

    /**
     * 附加信息：设备环境信息
     */
    public String getExtraInfo() {
        // Throws NullPointerException if configure was never given an InfoProvider.
        return infoProvider.getEnvInfo();
    }

    /**
     * Has no build method; the Builder itself is passed to configure, which reads its private
     * fields directly.
     */
    public static final class Builder {
        private final Context context;
        private InfoProvider infoProvider;
        private String appId;
        private boolean debug;
        private AppEnvironment environment;
        private boolean logEnabled;
        private String adnVersion;
        private String sdkVersion;

        /**
         * The context is the only value required up front; configure stores it in
         * AppContext.context.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInfoProvider(InfoProvider infoProvider) {
            this.infoProvider = infoProvider;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setEnvironment(AppEnvironment environment) {
            this.environment = environment;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setAdnVersion(String adnVersion) {
            this.adnVersion = adnVersion;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }
    }
}
