/*
 * Describes a loaded reward video shown in an Activity. Its listener adds video error and reward
 * arrival, with validity, type and a Bundle, to show, click, close and skip.
 */
package cn.alletia.nga.ad;

import android.app.Activity;
import android.os.Bundle;

/**
 * 激励视频广告
 */
public interface NGRewardVideoAd {

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle);

        void onSkippedVideo();
    }
}
