package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the Pangle ad SDK's MediationSplashManager: the mediation side of a splash ad. */
public interface MediationSplashManager {
    MediationAdEcpmInfo getShowEcpm();
}
