/*
 * Describes one ad load and reports it as a stat event with id 19999 and code load_success or
 * load_fail. The event carries the shared fields plus the unit id, read from the AdSdkConfig
 * singleton at report time.
 */
package stat;

import cn.alletia.nga.network.stat.StatEvent;

import config.AdSdkConfig;

/**
 * 广告加载结果埋点
 */
public final class AdLoadStat {
    public String adType;
    public String adId;
    public String adNetwork;
    public String adnAdId;
    public String errorInfo;

    public AdLoadStat adNetwork(String adNetwork) {
        this.adNetwork = adNetwork;
        return this;
    }

    public AdLoadStat adnAdId(String adnAdId) {
        this.adnAdId = adnAdId;
        return this;
    }

    public void reportSuccess() {
        event("load_success").commit();
    }

    public void reportFail() {
        // Only failures add error_info, which comes after the shared params.
        event("load_fail").putParams("error_info", errorInfo).commit();
    }

    /**
     * A fresh event is built for each report, so field changes between reports are picked up;
     * unit_id stays null until AdSdkConfig is filled.
     */
    private StatEvent event(String code) {
        return new StatEvent()
                .setEventId("19999")
                .setEventTimestamp()
                .setEventCodeStr(code)
                .putParams("ad_type", adType)
                .putParams("agg_ad_id", adId)
                .putParams("ad_network", adNetwork)
                .putParams("adn_ad_id", adnAdId)
                .putParams("unit_id", AdSdkConfig.Holder.INSTANCE.unitId);
    }
}
