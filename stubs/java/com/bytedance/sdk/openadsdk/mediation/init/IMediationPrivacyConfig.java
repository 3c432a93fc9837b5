package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.List;

/** Stand-in for the Pangle ad SDK's IMediationPrivacyConfig: privacy settings for the mediation layer. */
public interface IMediationPrivacyConfig {
    boolean isLimitPersonalAds();

    boolean isProgrammaticRecommend();

    List<String> getCustomAppList();

    List<String> getCustomDevImeis();

    boolean isCanUseOaid();
}
