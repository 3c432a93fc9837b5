/*
 * Logs one stat event, with id 2201 and code ecpm, for a Pangle mediation eCPM info, copying its
 * network name, slot id, level tag, eCPM and request id.
 */
package report;

import cn.alletia.nga.network.stat.StatEvent;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

/**
 * 展示广告的 eCPM 上报
 */
public final class EcpmReporter {

    /**
     * info must not be null; each getter's result is put as it is, so missing values are logged as
     * null.
     */
    public static void reportEcpm(MediationAdEcpmInfo info) {
        new StatEvent()
                .setEventId("2201")
                .setEventTimestamp()
                .setEventCodeStr("ecpm")
                .putParams("ad_network", info.getSdkName())
                .putParams("adn_ad_id", info.getSlotId())
                .putParams("level_tag", info.getLevelTag())
                .putParams("ecpm", info.getEcpm())
                .putParams("request_id", info.getRequestId())
                .commit();
    }
}
