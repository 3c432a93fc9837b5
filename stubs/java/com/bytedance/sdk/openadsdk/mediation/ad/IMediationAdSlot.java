package com.bytedance.sdk.openadsdk.mediation.ad;

/** Stand-in for the Pangle ad SDK's IMediationAdSlot: the mediation settings of an ad slot. */
public interface IMediationAdSlot {
}
