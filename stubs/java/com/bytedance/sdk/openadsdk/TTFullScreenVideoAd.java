package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Pangle ad SDK's TTFullScreenVideoAd: a loaded full-screen video. Showing it
 * plays it once to the simulated viewer ({@link TTAdSdk#viewer}) and reports each step.
 */
public class TTFullScreenVideoAd {
    private final MediationAdEcpmInfo ecpmInfo;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd(MediationAdEcpmInfo ecpmInfo) {
        this.ecpmInfo = ecpmInfo;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public MediationFullScreenManager getMediationManager() {
        return () -> ecpmInfo;
    }

    /** Shows once only; a later call does nothing. */
    public void showFullScreenVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        TTAdSdk.post(this::play);
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String customScene) {
        showFullScreenVideoAd(activity);
    }

    /**
     * Unlike the SDK, which opens its own player, this draws nothing and never uses the Activity.
     * The listener calls below are the only sign of the viewing.
     */
    private void play() {
        if (listener == null) {
            return;
        }
        listener.onAdShow();
        if (TTAdSdk.viewer == TTAdSdk.Viewer.WATCH_TO_END) {
            listener.onVideoComplete();
        } else if (TTAdSdk.viewer == TTAdSdk.Viewer.SKIP) {
            listener.onSkippedVideo();
        }
        listener.onAdClose();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
