package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the Pangle ad SDK's MediationNativeManager: the mediation side of a banner (express) ad. */
public interface MediationNativeManager {
    MediationAdEcpmInfo getShowEcpm();
}
