package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the Pangle ad SDK's MediationFullScreenManager: the mediation side of a full-screen video. */
public interface MediationFullScreenManager {
    MediationAdEcpmInfo getShowEcpm();
}
