/*
 * Adapts Pangle's reward mediation manager to the SDK's own interface, converting its shown-ad
 * eCPM through AdSlotMapper. The wrapped manager must not be null.
 */
package mediation;

import app.elnoto.adapter.AdSlotMapper;
import cn.alletia.nga.mediation.MediationAdEcpmInfo;
import cn.alletia.nga.mediation.MediationRewardManager;

/**
 * 聚合管理器封装，转发到 Pangle
 */
public final class MediationRewardManagerWrapper implements MediationRewardManager {

    public final com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager manager;

    public MediationRewardManagerWrapper(com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager manager) {
        this.manager = manager;
    }

    @Override
    public MediationAdEcpmInfo getShowEcpm() {
        // Converted anew on each call with no caching, so the result reflects the ad shown at the
        // time of the call.
        return AdSlotMapper.toEcpmInfo(manager.getShowEcpm());
    }
}
