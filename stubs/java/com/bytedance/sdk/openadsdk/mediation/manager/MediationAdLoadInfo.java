package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the Pangle ad SDK's MediationAdLoadInfo: how one network's load went. */
public interface MediationAdLoadInfo {
    String getAdnName();

    String getMediationRit();

    String getAdType();

    int getErrCode();

    String getErrMsg();
}
