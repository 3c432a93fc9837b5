package com.bytedance.sdk.openadsdk.mediation.init;

/** Stand-in for the Pangle ad SDK's MediationPrivacyConfig: the base a host extends. */
public abstract class MediationPrivacyConfig implements IMediationPrivacyConfig {
}
