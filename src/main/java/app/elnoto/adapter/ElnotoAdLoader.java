/*
 * Implements the NGAdBase loader on top of TTAdNative for reward video, full-screen video, splash
 * and banner express ads. Each load method maps the placement with AdSlotMapper.toAdSlot and
 * starts the SDK load with a listener that wraps SDK ads in this package's ad types for the
 * caller. After starting the load it sends a "send_request" stat event. Callbacks forward to the
 * caller's listener first and report the load result through AdLoadStat afterwards, so a caller
 * listener that throws prevents that stat.
 */
package app.elnoto.adapter;

import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.ad.NGExpressAd;
import cn.alletia.nga.config.AdPlacement;
import cn.alletia.nga.network.stat.StatEvent;
import cn.alletia.nga.network.stat.StatRequest;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.ArrayList;
import java.util.List;

import error.AdErrorWrapper;
import log.NetLogger;
import config.AdSdkConfig;
import stat.AdLoadStat;
import util.StringBuilderHelper;

/**
 * Pangle 投放 AdLoader
 */
public final class ElnotoAdLoader implements NGAdBase {

    /**
     * SDK entry point used by every load method; set once by the constructor.
     */
    public TTAdNative ttAdNative;

    public ElnotoAdLoader(TTAdNative ttAdNative) {
        this.ttAdNative = ttAdNative;
    }

    /**
     * Starts a reward video load, then sends the request stat, so that stat goes out for every
     * call whatever the outcome. The placement code id is the aggregated ad id in every stat and
     * the id handed to each wrapper.
     */
    @Override
    public void loadRewardVideoAd(AdPlacement adPlacement, RewardVideoAdListener rewardVideoAdListener) {
        NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd start");
        ttAdNative.loadRewardVideoAd(AdSlotMapper.toAdSlot(adPlacement), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd onError, code = " + code + " : " + message);
                // Without an ad object there is no network to name, so network and network ad id
                // are reported as "no_param".
                rewardVideoAdListener.onError(code, message);
                // 埋点上报，广告加载错误
                final String adType = "reward";
                // The error key joins code and message, e.g. code 20001 with message "no fill"
                // gives "20001-no fill".
                final String errorKey = errorKey(ElnotoAdLoader.this, code, message);
                AdLoadStat loadFailStat = new AdLoadStat();
                loadFailStat.adType = adType;
                loadFailStat = loadFailStat.adNetwork("no_param").adnAdId("no_param");
                loadFailStat.adId = adPlacement.getCodeId();
                loadFailStat.errorInfo = errorKey;
                loadFailStat.reportFail();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd onRewardVideoAdLoad");
                // A new wrapper is built here and another in the cache callback, so the caller
                // gets two separate objects around the same SDK ad.
                rewardVideoAdListener.onRewardVideoAdLoad(new GromoRewardVideoAd(ttRewardVideoAd, adPlacement.getCodeId()));
                // 埋点上报，广告加载成功
                final String adType = "reward";
                // The network name and network slot id in the success stat come from the show eCPM
                // info of the loaded ad's mediation manager.
                MediationAdEcpmInfo ecpmInfo = ttRewardVideoAd.getMediationManager().getShowEcpm();
                AdLoadStat loadSuccessStat = new AdLoadStat();
                loadSuccessStat.adType = adType;
                loadSuccessStat = loadSuccessStat.adNetwork(ecpmInfo.getSdkName()).adnAdId(ecpmInfo.getSlotId());
                loadSuccessStat.adId = adPlacement.getCodeId();
                loadSuccessStat.reportSuccess();
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd onRewardVideoCached");
                rewardVideoAdListener.onRewardVideoCached(new GromoRewardVideoAd(ttRewardVideoAd, adPlacement.getCodeId()));
            }

            @Override
            public void onRewardVideoCached() {
                // 不处理
            }
        });

        // Request stat: network fields are "no_param" because no network has answered yet, and
        // unit_id comes from the shared AdSdkConfig instance.
        final String adType = "reward";
        final String adPlatform = "elnoto";
        final String adId = adPlacement.getCodeId();

        // Event id "19999" with code "send_request" and the ad type as its first parameter.
        StatEvent loadStat = StatEventBuilder.create("19999", "send_request", "ad_type", adType);
        // putParams returns the event, so the chain adds the ad id, placeholder network fields and
        // unit id to the same event.
        loadStat = loadStat.putParams("agg_ad_id", adId).putParams("ad_network", "no_param").putParams("adn_ad_id", "no_param").putParams("unit_id", AdSdkConfig.Holder.INSTANCE.unitId);
        // StatRequestFactory commits the tracking event here. The returned report is then named and
        // given the type and platform before it is sent.
        StatRequest loadStatReport = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, loadStat, "ch_id", "agg_platform", adPlatform).setEventCode("send_request");
        loadStatReport.extraParams.put("ad_type", adType);
        loadStatReport.extraParams.put("agg_platform", adPlatform);
        loadStatReport.send();
    }

    /**
     * Same flow as the reward video load, with ad type "fullscreen" and ElnotoFullScreenAd
     * wrappers.
     */
    @Override
    public void loadFullScreenVideoAd(AdPlacement adPlacement, FullScreenVideoAdListener fullScreenVideoAdListener) {
        NetLogger.d("UtBizLog_Stat#", "loadFullScreenVideoAd start");
        ttAdNative.loadFullScreenVideoAd(AdSlotMapper.toAdSlot(adPlacement), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                NetLogger.d("UtBizLog_Stat#", "loadFullScreenVideoAd onError, code = " + code + " : " + message);
                fullScreenVideoAdListener.onError(code, message);
                // 埋点上报，广告加载错误
                final String adType = "fullscreen";
                // Same "code-message" key format as the reward path.
                final String errorKey = errorKey(ElnotoAdLoader.this, code, message);
                AdLoadStat loadFailStat = new AdLoadStat();
                loadFailStat.adType = adType;
                loadFailStat = loadFailStat.adNetwork("no_param").adnAdId("no_param");
                loadFailStat.adId = adPlacement.getCodeId();
                loadFailStat.errorInfo = errorKey;
                loadFailStat.reportFail();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                NetLogger.d("UtBizLog_Stat#", "loadFullScreenVideoAd onFullScreenVideoAdLoad");
                fullScreenVideoAdListener.onFullScreenVideoAdLoad(new ElnotoFullScreenAd(ttFullScreenVideoAd, adPlacement.getCodeId()));
                // 埋点上报，广告加载成功
                final String adType = "fullscreen";
                // Network name and slot id come from the loaded full-screen ad's show eCPM info.
                MediationAdEcpmInfo ecpmInfo = ttFullScreenVideoAd.getMediationManager().getShowEcpm();
                AdLoadStat loadSuccessStat = new AdLoadStat();
                loadSuccessStat.adType = adType;
                loadSuccessStat = loadSuccessStat.adNetwork(ecpmInfo.getSdkName()).adnAdId(ecpmInfo.getSlotId());
                loadSuccessStat.adId = adPlacement.getCodeId();
                loadSuccessStat.reportSuccess();
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                NetLogger.d("UtBizLog_Stat#", "loadFullScreenVideoAd onFullScreenVideoCached");
                fullScreenVideoAdListener.onFullScreenVideoCached(new ElnotoFullScreenAd(ttFullScreenVideoAd, adPlacement.getCodeId()));
            }

            @Override
            public void onFullScreenVideoCached() {
                // 不处理
            }
        });

        // Request stat for full-screen video, built the same way as for reward video but with ad
        // type "fullscreen".
        final String adType = "fullscreen";
        final String adPlatform = "elnoto";
        final String adId = adPlacement.getCodeId();

        StatEvent loadStat = StatEventBuilder.create("19999", "send_request", "ad_type", adType);
        loadStat = loadStat.putParams("agg_ad_id", adId).putParams("ad_network", "no_param").putParams("adn_ad_id", "no_param").putParams("unit_id", AdSdkConfig.Holder.INSTANCE.unitId);
        StatRequest loadStatReport = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, loadStat, "ch_id", "agg_platform", adPlatform).setEventCode("send_request");
        loadStatReport.extraParams.put("ad_type", adType);
        loadStatReport.extraParams.put("agg_platform", adPlatform);
        loadStatReport.send();
    }

    /**
     * Passes timeMs unchanged as the last argument of the SDK splash load. Splash reports its
     * success stat on render success rather than load success.
     */
    @Override
    public void loadSplashAd(AdPlacement adPlacement, SplashAdListener splashAdListener, int timeMs) {
        NetLogger.d("UtBizLog_Stat#", "loadSplashAd start");
        ttAdNative.loadSplashAd(AdSlotMapper.toAdSlot(adPlacement), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                NetLogger.d("UtBizLog_Stat#", "loadSplashAd onSplashLoadSuccess");
                // Load success is only forwarded; the success stat waits for
                // onSplashRenderSuccess.
                splashAdListener.onSplashLoadSuccess(new SplashAdWrapper(ad, adPlacement.getCodeId()));
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                NetLogger.d("UtBizLog_Stat#", "loadSplashAd onSplashLoadFail");
                // Load failure is forwarded as an AdErrorWrapper, but no failure stat is reported
                // on this path.
                splashAdListener.onSplashLoadFail(new AdErrorWrapper(error));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                NetLogger.d("UtBizLog_Stat#", "loadSplashAd onSplashRenderSuccess");
                splashAdListener.onSplashRenderSuccess(new SplashAdWrapper(ad, adPlacement.getCodeId()));
                // 埋点上报，广告加载成功
                final String adType = "splash";
                // Stat reported only after rendering, so an ad that loads but never renders
                // produces no success stat.
                MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getShowEcpm();
                AdLoadStat loadSuccessStat = new AdLoadStat();
                loadSuccessStat.adType = adType;
                loadSuccessStat = loadSuccessStat.adNetwork(ecpmInfo.getSdkName()).adnAdId(ecpmInfo.getSlotId());
                loadSuccessStat.adId = adPlacement.getCodeId();
                loadSuccessStat.reportSuccess();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                NetLogger.d("UtBizLog_Stat#", StringBuilderHelper.newBuilder("loadSplashAd onSplashRenderFail, csjAdError = ").append(error.getCode()).append(" : ").append(error.getMsg()).toString());
                splashAdListener.onSplashRenderFail(new SplashAdWrapper(ad, adPlacement.getCodeId()), new AdErrorWrapper(error));
                // 埋点上报，广告加载错误
                final String adType = "splash";
                // Unlike the other failure paths an ad object exists here, so network name and
                // slot id come from its eCPM info instead of "no_param".
                MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getShowEcpm();
                final String errorKey = errorKey(ElnotoAdLoader.this, error.getCode(), error.getMsg());
                AdLoadStat loadFailStat = new AdLoadStat();
                loadFailStat.adType = adType;
                loadFailStat = loadFailStat.adNetwork(ecpmInfo.getSdkName()).adnAdId(ecpmInfo.getSlotId());
                loadFailStat.adId = adPlacement.getCodeId();
                loadFailStat.errorInfo = errorKey;
                loadFailStat.reportFail();
            }
        }, timeMs);

        // Request stat for splash, identical apart from ad type "splash".
        final String adType = "splash";
        final String adPlatform = "elnoto";
        final String adId = adPlacement.getCodeId();

        StatEvent loadStat = StatEventBuilder.create("19999", "send_request", "ad_type", adType);
        loadStat = loadStat.putParams("agg_ad_id", adId).putParams("ad_network", "no_param").putParams("adn_ad_id", "no_param").putParams("unit_id", AdSdkConfig.Holder.INSTANCE.unitId);
        StatRequest loadStatReport = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, loadStat, "ch_id", "agg_platform", adPlatform).setEventCode("send_request");
        loadStatReport.extraParams.put("ad_type", adType);
        loadStatReport.extraParams.put("agg_platform", adPlatform);
        loadStatReport.send();
    }

    /**
     * Banner loads can return several ads; each becomes an ElnotoBannerAd tagged with the
     * placement code id.
     */
    @Override
    public void loadBannerExpressAd(AdPlacement adPlacement, ExpressAdListener expressAdListener) {
        NetLogger.d("UtBizLog_Stat#", "loadBannerExpressAd start");
        ttAdNative.loadBannerExpressAd(AdSlotMapper.toAdSlot(adPlacement), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                NetLogger.d("UtBizLog_Stat#", "loadBannerExpressAd onError, code = " + code + " : " + message);
                expressAdListener.onError(code, message);
                // 埋点上报，广告加载错误
                final String adType = "banner";
                final String errorKey = errorKey(ElnotoAdLoader.this, code, message);
                AdLoadStat loadFailStat = new AdLoadStat();
                loadFailStat.adType = adType;
                loadFailStat = loadFailStat.adNetwork("no_param").adnAdId("no_param");
                loadFailStat.adId = adPlacement.getCodeId();
                loadFailStat.errorInfo = errorKey;
                loadFailStat.reportFail();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                NetLogger.d("UtBizLog_Stat#", StringBuilderHelper.newBuilder("loadBannerExpressAd onNativeExpressAdLoad list size = ").append(list.size()).toString());
                // The wrapper list keeps the SDK's order and is forwarded even when empty.
                List<NGExpressAd> wrapperList = new ArrayList<>();
                for (TTNativeExpressAd item : list) {
                    wrapperList.add(new ElnotoBannerAd(item, adPlacement.getCodeId()));
                }
                expressAdListener.onExpressAdLoad(wrapperList);
                // The success stat is sent once per load and only when at least one ad came back.
                // It uses the first ad's eCPM info for the whole list.
                if (!list.isEmpty()) {
                    MediationAdEcpmInfo ecpmInfo = list.get(0).getMediationManager().getShowEcpm();
                    // 埋点上报，广告加载成功
                    final String adType = "banner";
                    AdLoadStat loadSuccessStat = new AdLoadStat();
                    loadSuccessStat.adType = adType;
                    loadSuccessStat = loadSuccessStat.adNetwork(ecpmInfo.getSdkName()).adnAdId(ecpmInfo.getSlotId());
                    loadSuccessStat.adId = adPlacement.getCodeId();
                    loadSuccessStat.reportSuccess();
                }
            }
        });

        // Request stat for banner, identical apart from ad type "banner".
        final String adType = "banner";
        final String adPlatform = "elnoto";
        final String adId = adPlacement.getCodeId();

        StatEvent loadStat = StatEventBuilder.create("19999", "send_request", "ad_type", adType);
        loadStat = loadStat.putParams("agg_ad_id", adId).putParams("ad_network", "no_param").putParams("adn_ad_id", "no_param").putParams("unit_id", AdSdkConfig.Holder.INSTANCE.unitId);
        StatRequest loadStatReport = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, loadStat, "ch_id", "agg_platform", adPlatform).setEventCode("send_request");
        loadStatReport.extraParams.put("ad_type", adType);
        loadStatReport.extraParams.put("agg_platform", adPlatform);
        loadStatReport.send();
    }

    /**
     * Joins code and message with a hyphen; a null message yields text such as "20001-null".
     */
    public static String errorKey(ElnotoAdLoader loader, int code, String msg) {
        return code + "-" + msg;
    }
}
