/*
 * Describes a loaded full-screen video ad shown in an Activity. It can be shown on its own or with
 * a scene from NGAdConstant.RitScenes and a scene code. Its interaction listener reports show, bar
 * click, close, completion and skip.
 */
package cn.alletia.nga.ad;

import android.app.Activity;

import cn.alletia.nga.config.NGAdConstant;
import cn.alletia.nga.mediation.MediationFullScreenManager;

import java.util.Map;

/**
 * 全屏视频（插屏）广告
 */
public interface NGFullScreenVideoAd {

    Map<String, Object> getMediaExtraInfo();

    MediationFullScreenManager getMediationManager();

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    void showFullScreenVideoAd(Activity activity, NGAdConstant.RitScenes scenes, String scenesCode);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
