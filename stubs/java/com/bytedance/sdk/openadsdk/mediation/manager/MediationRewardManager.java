package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the Pangle ad SDK's MediationRewardManager: the mediation side of a reward video. */
public interface MediationRewardManager {
    MediationAdEcpmInfo getShowEcpm();
}
