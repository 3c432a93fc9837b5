/*
 * Holds the SDK start-up settings, filled through the nested Builder: app id, app name, debug
 * flag, mediation flag and a privacy controller. The remaining getters return fixed defaults, for
 * example notifications allowed and multi-process support off. The mediation flag has no getter
 * and appears only in toString.
 */
package cn.alletia.nga.config;

/**
 * SDK 初始化配置。未提供设置方法的字段返回默认值。
 */
public class NGAdConfig {
    private String appId;
    private String appName;
    private boolean debug;
    private boolean useMediation;
    private NGCustomController customController;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDebug() {
        return debug;
    }

    public NGCustomController getCustomController() {
        return customController;
    }

    public boolean ismPaid() {
        return false;
    }

    public boolean isUseTextureView() {
        return false;
    }

    public boolean isSupportMultiProcess() {
        return false;
    }

    public boolean ismAllowShowNotify() {
        return true;
    }

    public String getKeywords() {
        return null;
    }

    public int getTitleBarTheme() {
        return 0;
    }

    public int[] getDirectDownloadNetworkType() {
        return null;
    }

    public int getAgeGroup() {
        return 0;
    }

    public int getThemeStatus() {
        return 0;
    }

    @Override
    public String toString() {
        // Lists the four scalar values the Builder can set; the custom controller is left out of
        // the text.
        return "appId=" + appId + ", appName=" + appName + ", debug=" + debug + ", useMediation=" + useMediation;
    }

    public static class Builder {
        /**
         * As in AdPlacement's Builder, setters write into one shared NGAdConfig and build() hands
         * back that same object. Setter calls made after build() still change the config that was
         * returned.
         */
        private final NGAdConfig config = new NGAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setUseMediation(boolean useMediation) {
            config.useMediation = useMediation;
            return this;
        }

        public Builder setCustomController(NGCustomController customController) {
            config.customController = customController;
            return this;
        }

        public NGAdConfig build() {
            return config;
        }
    }
}
