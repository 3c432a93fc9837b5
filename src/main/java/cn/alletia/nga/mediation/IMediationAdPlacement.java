/*
 * Lists the mediation options a placement implementer supplies: splash shake button and preload
 * flags, mute and volume, surface view use, bid notification, scenario id, close button, shake
 * view size, reward name and amount, extra objects and a Pangle splash request info.
 */
package cn.alletia.nga.mediation;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

import java.util.Map;

/**
 * 聚合广告位参数，由接入方实现
 */
public interface IMediationAdPlacement {
    boolean isSplashShakeButton();

    boolean isSplashPreLoad();

    boolean isMuted();

    float getVolume();

    boolean isUseSurfaceView();

    boolean isBidNotify();

    String getScenarioId();

    boolean isAllowShowCloseBtn();

    float getShakeViewWidth();

    float getShakeViewHeight();

    String getWxAppId();

    String getRewardName();

    int getRewardAmount();

    Map<String, Object> getExtraObject();

    MediationSplashRequestInfo getMediationSplashRequestInfo();
}
