package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Pangle ad SDK's TTRewardVideoAd: a loaded reward video. Showing it plays it
 * once to the simulated viewer ({@link TTAdSdk#viewer}) and reports each step to the listener.
 */
public class TTRewardVideoAd {
    private final AdSlot adSlot;
    private final MediationAdEcpmInfo ecpmInfo;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(AdSlot adSlot, MediationAdEcpmInfo ecpmInfo) {
        this.adSlot = adSlot;
        this.ecpmInfo = ecpmInfo;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** No replay is offered here, so this listener is never called. */
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public MediationRewardManager getMediationManager() {
        return () -> ecpmInfo;
    }

    /** Shows once only; a later call does nothing. */
    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        TTAdSdk.post(this::play);
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String customScene) {
        showRewardVideoAd(activity);
    }

    /**
     * Unlike the SDK, which opens its own player, this draws nothing and never uses the Activity.
     * A full watch pays at once through onRewardArrived, with type 0 and the AdSlot's reward name
     * and amount, while a skip pays nothing.
     */
    private void play() {
        if (listener == null) {
            return;
        }
        listener.onAdShow();
        if (TTAdSdk.viewer == TTAdSdk.Viewer.WATCH_TO_END) {
            listener.onVideoComplete();
            Bundle reward = new Bundle();
            reward.putString("reward_name", adSlot.getRewardName());
            reward.putInt("reward_amount", adSlot.getRewardAmount());
            listener.onRewardArrived(true, 0, reward);
        } else if (TTAdSdk.viewer == TTAdSdk.Viewer.SKIP) {
            listener.onSkippedVideo();
        }
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();

        void onVideoError();
    }
}
