/*
 * Collects reward report values through public fields and chained setters. send then commits one
 * stat event with id 2301 and code reward, carrying those values plus the reward validity flag.
 */
package report;

import cn.alletia.nga.network.stat.StatEvent;

/**
 * 激励发放上报
 */
public final class EcpmReport {
    public String adType;
    public String sdkName;
    public String slotId;
    public String aggAdId;
    public String extra;

    public EcpmReport setSdkName(String sdkName) {
        this.sdkName = sdkName;
        return this;
    }

    public EcpmReport setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    /**
     * Params are logged in the order they are put; unset fields appear as null, and rewardValid
     * becomes "true" or "false".
     */
    public void send(boolean rewardValid) {
        new StatEvent()
                .setEventId("2301")
                .setEventTimestamp()
                .setEventCodeStr("reward")
                .putParams("ad_type", adType)
                .putParams("ad_network", sdkName)
                .putParams("adn_ad_id", slotId)
                .putParams("agg_ad_id", aggAdId)
                .putParams("reward_valid", String.valueOf(rewardValid))
                .putParams("extra", extra)
                .commit();
    }
}
