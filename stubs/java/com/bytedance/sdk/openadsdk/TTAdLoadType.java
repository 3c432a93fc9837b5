package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's TTAdLoadType: how a slot is loaded. */
public enum TTAdLoadType {
    UNKNOWN, LOAD, PRELOAD
}
