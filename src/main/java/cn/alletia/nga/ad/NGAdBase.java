/*
 * Declares the loading entry points for four ad kinds: reward video, full-screen video, splash and
 * banner express. Each takes an AdPlacement and a listener of its own kind. Results come back
 * through the nested listeners. Failures arrive as a code and message, or as an NGAdError for
 * splash. Successes arrive as the matching NG ad type, or as a list of express ads for banners.
 */
package cn.alletia.nga.ad;

import cn.alletia.nga.config.AdPlacement;

import java.util.List;

/**
 * 广告加载入口
 */
public interface NGAdBase {

    void loadRewardVideoAd(AdPlacement adPlacement, RewardVideoAdListener listener);

    void loadFullScreenVideoAd(AdPlacement adPlacement, FullScreenVideoAdListener listener);

    void loadSplashAd(AdPlacement adPlacement, SplashAdListener listener, int timeMs);

    void loadBannerExpressAd(AdPlacement adPlacement, ExpressAdListener listener);

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(NGFullScreenVideoAd ad);

        void onFullScreenVideoCached(NGFullScreenVideoAd ad);
    }

    interface SplashAdListener {
        void onSplashLoadSuccess(NGSplashAd ad);

        void onSplashLoadFail(NGAdError error);

        void onSplashRenderSuccess(NGSplashAd ad);

        void onSplashRenderFail(NGSplashAd ad, NGAdError error);
    }

    interface ExpressAdListener {
        void onError(int code, String msg);

        void onExpressAdLoad(List<NGExpressAd> list);
    }
}
