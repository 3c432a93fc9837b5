/*
 * Loads and shows full-screen interstitial ads and rewarded video ads through the ad SDK, and
 * routes reward results back through AdCallback. Each path builds an AdPlacement from an AdConfig
 * slot ID and asks NGAdManagerHolder for a loader. showInter and the reward paths first check
 * connectivity with isNetConnection. The static ACT and HANDLER must be assigned before use: the
 * reward paths and showInterReward read ACT, and showInter's offline retry posts to HANDLER. For
 * rewards, VideoCallback records whether a reward arrived and turns the ad's close into a success
 * or error call on the supplied AdCallback.
 */
package com.zenlavan.games;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.ad.NGFullScreenVideoAd;
import cn.alletia.nga.ad.NGRewardVideoAd;
import cn.alletia.nga.config.AdPlacement;

public class AdControl {
    private static final String TAG = "NGame_Log_AD";

    /**
     * Used by the reward paths, showInterReward and the offline toast, and dereferenced there
     * without a null check, so it must be set before any of them runs.
     */
    public static Activity ACT;
    /**
     * showInter uses this to schedule its retry while offline.
     */
    public static Handler HANDLER;


    /**
     * Shared by every interstitial shown here; it only logs show and close, so interstitials
     * report nothing back to callers.
     */
    private static NGFullScreenVideoAd.FullScreenVideoAdInteractionListener INTERLISTENER = new NGFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            Log.e(TAG, "显示插屏:" + AdConfig.insertPosId);
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
            Log.e(TAG, "关闭插屏:" + AdConfig.insertPosId);
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onSkippedVideo() {
        }
    };

    //激励模式加载插屏
    public static void showInterReward() {
        // Unlike showInter, there is no connectivity check or retry here: a load error is only
        // logged, and any throwable during setup is printed and swallowed.
        try {
            AdPlacement adPlacement = new AdPlacement.Builder()
                    .setCodeId(AdConfig.insertPosId)
                    .setOrientation(2)
                    .build();

            NGAdBase adBaseLoader = NGAdManagerHolder.get().createAdNative(ACT);
            adBaseLoader.loadFullScreenVideoAd(adPlacement, new NGAdBase.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Log.e(TAG, "激励InterstitialFull onError code = " + code + " msg = " + msg);
                }

                @Override
                public void onFullScreenVideoAdLoad(NGFullScreenVideoAd ad) {
                    Log.e(TAG, "激励InterstitialFull onFullScreenVideoLoaded:" + ad);
                    // Both the load callback and the cached callback attach the shared listener
                    // and show the ad on ACT, so the ad is displayed whichever one the SDK
                    // delivers.
                    if (ad != null) {
                        ad.setFullScreenVideoAdInteractionListener(INTERLISTENER);
                        ad.showFullScreenVideoAd(ACT);
                    }
                }

                @Override
                public void onFullScreenVideoCached(NGFullScreenVideoAd ad) {
                    Log.e(TAG, "激励InterstitialFull onFullScreenVideoCached:" + ad);
                    if (ad != null) {
                        ad.setFullScreenVideoAdInteractionListener(INTERLISTENER);
                        ad.showFullScreenVideoAd(ACT);
                    }
                }
            });
            Log.e(TAG, "正在加载激励插屏，准备显示激励插屏:" + AdConfig.insertPosId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //插屏
    public static void showInter(final Activity activity) {
        // While offline, this reschedules itself on HANDLER every 35000 ms (35 s) until a
        // connection is seen, with no cap on the number of retries, and only then loads.
        if (!isNetConnection(activity)) {
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInter( activity);
                }
            }, 35000);
            return;
        }
        try {
            AdPlacement adPlacement = new AdPlacement.Builder()
                    .setCodeId(AdConfig.insertPosId)
                    .setOrientation(2)
                    .build();

            // Uses the passed activity, not ACT, both for the loader and for showing the ad.
            NGAdBase adBaseLoader = NGAdManagerHolder.get().createAdNative(activity);
            adBaseLoader.loadFullScreenVideoAd(adPlacement, new NGAdBase.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Log.e(TAG, "InterstitialFull onError code = " + code + " msg = " + msg);
                }

                @Override
                public void onFullScreenVideoAdLoad(NGFullScreenVideoAd ad) {
                    Log.e(TAG, "InterstitialFull onFullScreenVideoLoaded:" + ad);
                    if (ad != null) {
                        ad.setFullScreenVideoAdInteractionListener(INTERLISTENER);
                        ad.showFullScreenVideoAd(activity);
                    }
                }

                @Override
                public void onFullScreenVideoCached(NGFullScreenVideoAd ad) {
                    Log.e(TAG, "InterstitialFull onFullScreenVideoCached:" + ad);
                    if (ad != null) {
                        ad.setFullScreenVideoAdInteractionListener(INTERLISTENER);
                        ad.showFullScreenVideoAd(activity);
                    }
                }
            });
            Log.e(TAG, "正在加载插屏，准备显示插屏:" + AdConfig.insertPosId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static void showReward() {
        // A bare AdCallback is used, so a granted reward ends in AdCallback.finalCallBack and a
        // failure only logs.
        showReward(new AdCallback());
    }

    //视频
    public static void showReward(final AdCallback callback) {
        try {
            // When offline, this shows a long toast on the UI thread and returns without touching
            // callback, so the caller hears neither success nor error.
            if (!isNetConnection(ACT)) {
                ACT.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ACT, "请先连接网络！", Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }

            AdPlacement adPlacement = new AdPlacement.Builder()
                    .setCodeId(AdConfig.videoId)
                    .setOrientation(2)
                    .build();

            NGAdBase adBaseLoader = NGAdManagerHolder.get().createAdNative(ACT);
            adBaseLoader.loadRewardVideoAd(adPlacement, new NGAdBase.RewardVideoAdListener() {

                @Override
                public void onError(int i, String s) {
                    Log.e(TAG, "reward load fail: errCode: " + i + ", errMsg: " + s);
                    // A load failure reports error at once, because no VideoCallback exists yet.
                    callback.error();
                }

                @Override
                public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
                    Log.e(TAG, "reward load success:" + ad);
                    if (ad != null) {
                        // A new VideoCallback for each ad keeps the success flag from carrying
                        // over between ads.
                        ad.setRewardAdInteractionListener(new VideoCallback(callback));
                        ad.showRewardVideoAd(ACT);
                    } else {
                        callback.error();
                    }
                }

                @Override
                public void onRewardVideoCached(NGRewardVideoAd ad) {
                    Log.e(TAG, "reward cached success 2:" + ad);
                    if (ad != null) {
                        ad.setRewardAdInteractionListener(new VideoCallback(callback));
                        ad.showRewardVideoAd(ACT);
                    } else {
                        callback.error();
                    }
                }
            });
            Log.e(TAG, "加载激励视频，准备显示激励视频:" + AdConfig.videoId);
        } catch (Throwable e) {
            // A throw during setup is printed and swallowed without calling callback.
            e.printStackTrace();
        }
    }

    //供unity调用
    public static void showReward(String gameobject, Object src, String[] arr) {
        // Entry point for Unity. This network check repeats the one inside showReward(AdCallback),
        // so that when offline the toast appears and RewardUtils.showed is skipped.
        if (!isNetConnection(ACT)) {
            ACT.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ACT, "请先连接网络！", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        UnityAdListener listener = new UnityAdListener(gameobject, src);
        showReward(listener);
        // Runs as soon as showReward returns, whatever the load outcome, because showReward
        // swallows its own throwables.
        RewardUtils.showed();
    }

    public static void showReward(String gameobject, Object src) {
        if (!isNetConnection(ACT)) {
            ACT.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ACT, "请先连接网络！", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // Same flow as the overload above: check the network, wrap in UnityAdListener, request the
        // reward, then call RewardUtils.showed.
        UnityAdListener listener = new UnityAdListener(gameobject, src);
        showReward(listener);
        RewardUtils.showed();
    }

    /**
     * 判断网络是否已连接
     *
     * @param mContext 上下文
     * @return true为已连接，否则为未连接
     */
    public static boolean isNetConnection(Context mContext) {
        try {
            // A null context, no active network, or any throwable from the lookup all give false.
            // True needs the network to be both connected and in state CONNECTED.
            if (mContext != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo == null) {
                    return false;
                }
                boolean netSataus = activeNetInfo.isConnected();
                if (activeNetInfo != null && netSataus) {
                    return activeNetInfo.getState() == NetworkInfo.State.CONNECTED;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Turns the SDK's reward-ad events into one AdCallback result at close time: onRewardArrived
     * sets success, and onAdClose reads it.
     */
    private static class VideoCallback implements NGRewardVideoAd.RewardAdInteractionListener {

        private AdCallback callback;
        private boolean success;

        public VideoCallback(AdCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAdShow() {
            Log.e(TAG, " reward onAdShow");
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
            Log.e(TAG, " reward onAdClose");
            // Example: onRewardArrived followed by close gives success; a close with no
            // onRewardArrived before it gives error.
            if (success) {
                callback.success();
            } else {
                callback.error();
            }
        }

        @Override
        public void onVideoComplete() {
            Log.e(TAG, " reward onVideoComplete");
        }

        @Override
        public void onVideoError() {
            // Reports error at once, regardless of the success flag and of any later close.
            callback.error();
        }

        @Override
        public void onRewardArrived(boolean b, int i, Bundle bundle) {
            Log.e(TAG, " reward onRewardArrived");
            success = true;
        }

        @Override
        public void onSkippedVideo() {
            Log.e(TAG, " reward onSkippedVideo");
            // A skip clears success, so the close that follows reports the one error.
            success = false;
        }

    }

}
