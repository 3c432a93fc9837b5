/*
 * Adapts an SDK full-screen video ad to NGFullScreenVideoAd by delegating to the wrapped
 * TTFullScreenVideoAd. The one-argument show method and every mapped interaction callback send a
 * stat event tagged ad_type "fullscreen" and agg_platform "elnoto". Each event carries the shown
 * network's name and slot id (or "no_param"), the configured unit id and aggAdId. In the callbacks
 * the caller's listener runs before the report, and only onAdShow also reports eCPM.
 */
package app.elnoto.adapter;

import android.app.Activity;
import android.text.TextUtils;

import util.StringBuilderHelper;
import cn.alletia.nga.ad.NGFullScreenVideoAd;
import cn.alletia.nga.config.NGAdConstant;
import cn.alletia.nga.mediation.MediationFullScreenManager;
import cn.alletia.nga.network.stat.StatRequest;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import mediation.MediationFullScreenManagerWrapper;
import report.EcpmReporter;
import config.AdSdkConfig;
import log.NetLogger;
import cn.alletia.nga.network.stat.StatEvent;

import java.util.Map;

/**
 * 内部广告详情对象信息封装
 */
public final class ElnotoFullScreenAd implements NGFullScreenVideoAd {

    /**
     * Copied into each event as agg_ad_id without a "no_param" fallback.
     */
    public final String aggAdId;
    /**
     * Every method dereferences this without a null check, so the constructor must receive a
     * non-null ad.
     */
    public final TTFullScreenVideoAd fullScreenAd;

    public ElnotoFullScreenAd(TTFullScreenVideoAd fullScreenAd, String aggAdId) {
        this.aggAdId = aggAdId;
        this.fullScreenAd = fullScreenAd;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return fullScreenAd.getMediaExtraInfo();
    }

    @Override
    public MediationFullScreenManager getMediationManager() {
        // A new wrapper on each call around the SDK's mediation manager.
        return new MediationFullScreenManagerWrapper(fullScreenAd.getMediationManager());
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(final FullScreenVideoAdInteractionListener listener) {
        // Maps five SDK callbacks. Each one reads the current eCPM info, logs, forwards to
        // listener, then sends one event. The listener must stay non-null for as long as callbacks
        // may fire.
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                MediationAdEcpmInfo info = fullScreenAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", StringBuilderHelper.newBuilder("loadFullScreenVideoAd onAdShow, ADN名称：")
                        .append(info.getSdkName()).append(", ADN广告位ID：").append(info.getSlotId()).toString());
                listener.onAdShow();
                // Null or empty values become "no_param". For example, a slot id "" is reported as
                // adn_ad_id "no_param".
                String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
                String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
                // Sent after the listener has run, once per show.
                EcpmReporter.reportEcpm(info);//上报ECPM
                String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
                //广告展示结果事件上报，result为success表示展示成功
                StatEvent event = new StatEvent()
                        .setEventId("2201")
                        .setEventTimestamp()
                        .setEventCodeStr("show_result")
                        .putParams("ad_type", "fullscreen")
                        .putParams("ad_network", adNetwork)
                        .putParams("adn_ad_id", adnAdId)
                        .putParams("agg_ad_id", aggAdId)
                        .putParams("result", "success")
                        .putParams("unit_id", unitId);
                // Event id 2201 with result "success", built by hand with a timestamp rather than
                // through StatEventBuilder.
                StatRequest request = StatRequestFactory.create(
                        AdSdkConfig.Holder.INSTANCE,
                        event,
                        "ch_id",
                        "agg_platform",
                        "elnoto")
                        .setEventCode("show_result");
                request.extraParams.put("ad_type", "fullscreen");
                request.extraParams.put("agg_platform", "elnoto");
                request.send();
            }

            @Override
            public void onAdVideoBarClick() {
                MediationAdEcpmInfo info = fullScreenAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadFullScreenVideoAd onAdVideoBarClick");
                listener.onAdVideoBarClick();
                String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
                String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
                String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
                // A tap on the video bar counts as a plain 2101/click. Only ad_type separates it
                // from a banner click.
                StatEvent event = StatEventBuilder.create("2101", "click", "ad_type", "fullscreen")
                        .putParams("ad_network", adNetwork)
                        .putParams("adn_ad_id", adnAdId)
                        .putParams("agg_ad_id", aggAdId)
                        .putParams("unit_id", unitId);
                StatRequest request = StatRequestFactory.create(
                        AdSdkConfig.Holder.INSTANCE,
                        event,
                        "ch_id",
                        "agg_platform",
                        "elnoto")
                        .setEventCode("click");
                request.extraParams.put("ad_type", "fullscreen");
                request.extraParams.put("agg_platform", "elnoto");
                request.send();
            }

            @Override
            public void onAdClose() {
                MediationAdEcpmInfo info = fullScreenAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadFullScreenVideoAd onAdClose");
                listener.onAdClose();
                String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
                String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
                String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
                // Closing the ad reuses close_confirm, which the banner sends for a chosen dislike
                // reason. ad_type "fullscreen" separates the two.
                StatEvent event = StatEventBuilder.create("2101", "close_confirm", "ad_type", "fullscreen")
                        .putParams("ad_network", adNetwork)
                        .putParams("adn_ad_id", adnAdId)
                        .putParams("agg_ad_id", aggAdId)
                        .putParams("unit_id", unitId);
                StatRequest request = StatRequestFactory.create(
                        AdSdkConfig.Holder.INSTANCE,
                        event,
                        "ch_id",
                        "agg_platform",
                        "elnoto")
                        .setEventCode("close_confirm");
                request.extraParams.put("ad_type", "fullscreen");
                request.extraParams.put("agg_platform", "elnoto");
                request.send();
            }

            @Override
            public void onVideoComplete() {
                MediationAdEcpmInfo info = fullScreenAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadFullScreenVideoAd onVideoComplete");
                listener.onVideoComplete();
                String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
                String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
                String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
                // Completion shares event id 19999 with show_start. Every other interaction here
                // uses 2101 or 2201.
                StatEvent event = StatEventBuilder.create("19999", "video_complete", "ad_type", "fullscreen")
                        .putParams("ad_network", adNetwork)
                        .putParams("adn_ad_id", adnAdId)
                        .putParams("agg_ad_id", aggAdId)
                        .putParams("unit_id", unitId);
                StatRequest request = StatRequestFactory.create(
                        AdSdkConfig.Holder.INSTANCE,
                        event,
                        "ch_id",
                        "agg_platform",
                        "elnoto")
                        .setEventCode("video_complete");
                request.extraParams.put("ad_type", "fullscreen");
                request.extraParams.put("agg_platform", "elnoto");
                request.send();
            }

            @Override
            public void onSkippedVideo() {
                MediationAdEcpmInfo info = fullScreenAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadFullScreenVideoAd onSkippedVideo");
                listener.onSkippedVideo();
                String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
                String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
                String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
                // A skip is reported under code video_jump. A skipped video gets no video_complete
                // event from this code.
                StatEvent event = StatEventBuilder.create("2101", "video_jump", "ad_type", "fullscreen")
                        .putParams("ad_network", adNetwork)
                        .putParams("adn_ad_id", adnAdId)
                        .putParams("agg_ad_id", aggAdId)
                        .putParams("unit_id", unitId);
                StatRequest request = StatRequestFactory.create(
                        AdSdkConfig.Holder.INSTANCE,
                        event,
                        "ch_id",
                        "agg_platform",
                        "elnoto")
                        .setEventCode("video_jump");
                request.extraParams.put("ad_type", "fullscreen");
                request.extraParams.put("agg_platform", "elnoto");
                request.send();
            }
        });
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        // show_start is sent before the SDK show call, so it is recorded even if showing then
        // throws.
        NetLogger.d("UtBizLog_Stat#", "loadFullScreenVideoAd showFullScreenVideoAd");
        // Read before the SDK is asked to show, so the name and slot id are whatever the mediation
        // layer reports at this point.
        MediationAdEcpmInfo info = fullScreenAd.getMediationManager().getShowEcpm();
        String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
        String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
        String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
        StatEvent event = StatEventBuilder.create("19999", "show_start", "ad_type", "fullscreen")
                .putParams("ad_network", adNetwork)
                .putParams("adn_ad_id", adnAdId)
                .putParams("agg_ad_id", aggAdId)
                .putParams("unit_id", unitId);
        StatRequest request = StatRequestFactory.create(
                AdSdkConfig.Holder.INSTANCE,
                event,
                "ch_id",
                "agg_platform",
                "elnoto")
                .setEventCode("show_start");
        request.extraParams.put("ad_type", "fullscreen");
        request.extraParams.put("agg_platform", "elnoto");
        request.send();
        // Shows without a scene. The scene overload below sends no stat event at all.
        fullScreenAd.showFullScreenVideoAd(activity);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, NGAdConstant.RitScenes scenes, String scenesCode) {
        // The scene is translated by name: valueOf finds the TT constant whose name equals
        // scenes.getScenesName(). If no constant has that exact name, valueOf throws
        // IllegalArgumentException before anything is shown.
        fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.valueOf(scenes.getScenesName()), scenesCode);
    }

}
