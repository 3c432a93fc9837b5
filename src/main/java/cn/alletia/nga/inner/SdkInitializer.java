/*
 * Stores the built-in init parameters for the process: application, app id, token, version, a
 * supplier of extra info and a mode. init keeps the given Builder in a volatile field, replacing
 * any earlier one, and logs its version and mode.
 */
package cn.alletia.nga.inner;

import android.app.Application;

import java.util.function.Supplier;

import log.NetLogger;

/**
 * 保存内置的初始化参数（应用、appId、token、版本、附加信息来源、模式）
 */
public final class SdkInitializer {
    private static final SdkInitializer INSTANCE = new SdkInitializer();

    private volatile Builder builder;

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Builder builder) {
        this.builder = builder;
        NetLogger.d("NGAdSdk", " initializer version: ", builder.version, ", mode: ", builder.mode);
    }

    public static final class Builder {
        public final Application application;
        public final String appId;
        public final String token;
        public final String version;
        public final Supplier<String> extraInfo;
        /**
         * Unlike the other fields, mode is mutable and stays 0 unless setMode is called.
         */
        public int mode;

        public Builder(Application application, String appId, String token, String version,
                       Supplier<String> extraInfo) {
            this.application = application;
            this.appId = appId;
            this.token = token;
            this.version = version;
            this.extraInfo = extraInfo;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }
    }
}
