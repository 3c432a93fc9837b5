/*
 * Adapts a mediated reward video ad to the NGRewardVideoAd interface so callers can use it through
 * that API. Each listener the caller registers is wrapped in an SDK listener. Every callback first
 * forwards to the caller, then builds and sends a stat request. Each stat request carries the
 * winning ad network's name and slot id (read from the mediation manager's show eCPM info), the
 * aggregate ad id and the configured unit id. The two show methods send a show_start stat before
 * asking the wrapped ad to display, and the play-again listener repeats the primary listener's
 * reporting.
 */
package app.elnoto.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.alletia.nga.ad.NGRewardVideoAd;
import cn.alletia.nga.config.NGAdConstant;
import cn.alletia.nga.mediation.MediationRewardManager;
import cn.alletia.nga.network.stat.StatEvent;
import cn.alletia.nga.network.stat.StatRequest;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import config.AdSdkConfig;
import log.NetLogger;
import mediation.MediationRewardManagerWrapper;
import report.EcpmReport;
import report.EcpmReporter;

import java.util.Map;

/**
 * Wraps a ElnoTo reward video ad and reports stat events for its callbacks.
 */
public final class GromoRewardVideoAd implements NGRewardVideoAd {
    /**
     * Aggregate ad id given at construction and fixed for this wrapper's lifetime; every stat
     * event and reward report sends it as agg_ad_id, so all events from one ad can be grouped.
     */
    public final String aggAdId;
    /**
     * The wrapped SDK ad that every method here delegates to; callbacks also read its mediation
     * manager to find which network served the show.
     */
    public final TTRewardVideoAd rewardVideoAd;

    /**
     * Stores both values as given, with no null check; both are used later in every callback and
     * show call.
     */
    public GromoRewardVideoAd(TTRewardVideoAd rewardVideoAd, String aggAdId) {
        this.aggAdId = aggAdId;
        this.rewardVideoAd = rewardVideoAd;
    }

    /**
     * Wraps the caller's listener in an SDK listener and registers it on the wrapped ad for the
     * first play. Every callback except onRewardVerify forwards to the caller, and most then
     * report a stat event. The caller's listener is captured as final, so replacing it needs
     * another call to this method.
     */
    public final void setRewardAdInteractionListener(final RewardAdInteractionListener rewardAdInteractionListener) {
        this.rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            public final void onAdShow() {
                // The show eCPM info is read when the callback fires, not cached, so the reported
                // network and slot reflect the ad that was actually shown.
                MediationAdEcpmInfo showEcpm = GromoRewardVideoAd.this.rewardVideoAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd onAdShow, ADN名称: " + showEcpm.getSdkName() + ", ADN广告位ID: " + showEcpm.getSlotId());
                // The caller is notified before any reporting; if the caller's handler throws, the
                // stat lines below are not reached and no show_result is sent.
                rewardAdInteractionListener.onAdShow();
                // Only the show callback adds a result param, always with the value "success"; the
                // other events built below carry no result key.
                String result = "success";
                String eventName = "show_result";
                String adTypeKey = "ad_type";
                String adType = "reward";
                String adNetworkKey = "ad_network";
                String adnAdIdKey = "adn_ad_id";
                String aggAdIdKey = "agg_ad_id";
                String noParam = "no_param";
                String aggPlatformKey = "agg_platform";
                String aggPlatform = "elnoto";
                String resultKey = "result";
                String unitIdKey = "unit_id";
                String eventCode = "2201";
                // The eCPM info for this show is passed to the eCPM reporter separately from the
                // stat event sent below, so one show produces two reports.
                EcpmReporter.reportEcpm(showEcpm);
                // Built directly from StatEvent instead of StatEventBuilder so that a timestamp
                // and the extra result param can be set. An empty or null sdk name or slot id is
                // replaced by "no_param"; for example, an empty slot id is sent as
                // adn_ad_id=no_param.
                StatRequest entry = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, new StatEvent().setEventId(eventCode).setEventTimestamp().setEventCodeStr(eventName).putParams(adTypeKey, adType).putParams(adNetworkKey, TextUtils.isEmpty(showEcpm.getSdkName()) ? noParam : showEcpm.getSdkName()).putParams(adnAdIdKey, TextUtils.isEmpty(showEcpm.getSlotId()) ? noParam : showEcpm.getSlotId()).putParams(aggAdIdKey, GromoRewardVideoAd.this.aggAdId).putParams(resultKey, result).putParams(unitIdKey, AdSdkConfig.Holder.INSTANCE.unitId), "ch_id", aggPlatformKey, aggPlatform).setEventCode(eventName);
                // The same ad_type and agg_platform values passed into the event are also placed
                // in the request's extraParams map before sending.
                entry.extraParams.put(adTypeKey, "reward");
                entry.extraParams.put(aggPlatformKey, "elnoto");
                // Sending is the last step, so every param and extra must be set before this call.
                entry.send();
            }

            public final void onAdVideoBarClick() {
                // The click event uses the same show eCPM lookup, so a click is credited to the
                // network that served the show.
                MediationAdEcpmInfo showEcpm = GromoRewardVideoAd.this.rewardVideoAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd onAdVideoBarClick");
                rewardAdInteractionListener.onAdVideoBarClick();
                String eventName = "click";
                String adTypeKey = "ad_type";
                String adType = "reward";
                String adNetworkKey = "ad_network";
                String adnAdIdKey = "adn_ad_id";
                String aggAdIdKey = "agg_ad_id";
                String noParam = "no_param";
                String aggPlatformKey = "agg_platform";
                String aggPlatform = "elnoto";
                String unitIdKey = "unit_id";
                // Click, close and skip events all share event code 2101 and differ only in event
                // name (click, close_confirm, video_jump).
                String eventCode = "2101";
                StatRequest entry = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, StatEventBuilder.create(eventCode, eventName, adTypeKey, adType).putParams(adNetworkKey, TextUtils.isEmpty(showEcpm.getSdkName()) ? noParam : showEcpm.getSdkName()).putParams(adnAdIdKey, TextUtils.isEmpty(showEcpm.getSlotId()) ? noParam : showEcpm.getSlotId()).putParams(aggAdIdKey, GromoRewardVideoAd.this.aggAdId).putParams(unitIdKey, AdSdkConfig.Holder.INSTANCE.unitId), "ch_id", aggPlatformKey, aggPlatform).setEventCode(eventName);
                entry.extraParams.put(adTypeKey, "reward");
                entry.extraParams.put(aggPlatformKey, "elnoto");
                entry.send();
            }

            public final void onAdClose() {
                // The network info is read again at close time; this callback keeps no state from
                // onAdShow.
                MediationAdEcpmInfo showEcpm = GromoRewardVideoAd.this.rewardVideoAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd onAdClose");
                rewardAdInteractionListener.onAdClose();
                String eventName = "close_confirm";
                String adTypeKey = "ad_type";
                String adType = "reward";
                String adNetworkKey = "ad_network";
                String adnAdIdKey = "adn_ad_id";
                String aggAdIdKey = "agg_ad_id";
                String noParam = "no_param";
                String aggPlatformKey = "agg_platform";
                String aggPlatform = "elnoto";
                String unitIdKey = "unit_id";
                // Uses code 2101 like click; the close_confirm event name is what sets it apart in
                // the stat request.
                String eventCode = "2101";
                StatRequest entry = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, StatEventBuilder.create(eventCode, eventName, adTypeKey, adType).putParams(adNetworkKey, TextUtils.isEmpty(showEcpm.getSdkName()) ? noParam : showEcpm.getSdkName()).putParams(adnAdIdKey, TextUtils.isEmpty(showEcpm.getSlotId()) ? noParam : showEcpm.getSlotId()).putParams(aggAdIdKey, GromoRewardVideoAd.this.aggAdId).putParams(unitIdKey, AdSdkConfig.Holder.INSTANCE.unitId), "ch_id", aggPlatformKey, aggPlatform).setEventCode(eventName);
                entry.extraParams.put(adTypeKey, "reward");
                entry.extraParams.put(aggPlatformKey, "elnoto");
                entry.send();
            }

            public final void onVideoComplete() {
                // Video completion is reported whether or not a reward is later granted; reward
                // outcome goes through onRewardArrived instead.
                MediationAdEcpmInfo showEcpm = GromoRewardVideoAd.this.rewardVideoAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd onVideoComplete");
                rewardAdInteractionListener.onVideoComplete();
                String eventName = "video_complete";
                String adTypeKey = "ad_type";
                String adType = "reward";
                String adNetworkKey = "ad_network";
                String adnAdIdKey = "adn_ad_id";
                String aggAdIdKey = "agg_ad_id";
                String noParam = "no_param";
                String aggPlatformKey = "agg_platform";
                String aggPlatform = "elnoto";
                String unitIdKey = "unit_id";
                // Event code 19999 is shared with the show_start event sent by both show methods,
                // so the event name is what tells them apart.
                String eventCode = "19999";
                StatRequest entry = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, StatEventBuilder.create(eventCode, eventName, adTypeKey, adType).putParams(adNetworkKey, TextUtils.isEmpty(showEcpm.getSdkName()) ? noParam : showEcpm.getSdkName()).putParams(adnAdIdKey, TextUtils.isEmpty(showEcpm.getSlotId()) ? noParam : showEcpm.getSlotId()).putParams(aggAdIdKey, GromoRewardVideoAd.this.aggAdId).putParams(unitIdKey, AdSdkConfig.Holder.INSTANCE.unitId), "ch_id", aggPlatformKey, aggPlatform).setEventCode(eventName);
                entry.extraParams.put(adTypeKey, "reward");
                entry.extraParams.put(aggPlatformKey, "elnoto");
                entry.send();
            }

            public final void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            // Reports the reward outcome through EcpmReport instead of a stat request, passing the
            // validity flag straight to send.
            public final void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                MediationAdEcpmInfo showEcpm = GromoRewardVideoAd.this.rewardVideoAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd onRewardArrived");
                rewardAdInteractionListener.onRewardArrived(isRewardValid, rewardType, bundle);
                // A new report object is built for each reward callback, so nothing carries over
                // from earlier rewards or plays.
                EcpmReport report = new EcpmReport();
                report.adType = "reward";
                // Sdk name and slot id are passed to the report as returned, without the
                // "no_param" fallback that the stat events use.
                report.setSdkName(showEcpm.getSdkName()).setSlotId(showEcpm.getSlotId());
                report.aggAdId = GromoRewardVideoAd.this.aggAdId;
                // The bundle is dereferenced here to store its string form, so this path needs a
                // non-null bundle.
                report.extra = bundle.toString();
                // Sent with isRewardValid, so invalid rewards are reported too, not dropped.
                report.send(isRewardValid);
            }

            public final void onSkippedVideo() {
                // Skips are reported with the same network fields as the other events, read at the
                // moment of the skip.
                MediationAdEcpmInfo showEcpm = GromoRewardVideoAd.this.rewardVideoAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd onSkippedVideo");
                rewardAdInteractionListener.onSkippedVideo();
                String eventName = "video_jump";
                String adTypeKey = "ad_type";
                String adType = "reward";
                String adNetworkKey = "ad_network";
                String adnAdIdKey = "adn_ad_id";
                String aggAdIdKey = "agg_ad_id";
                String noParam = "no_param";
                String aggPlatformKey = "agg_platform";
                String aggPlatform = "elnoto";
                String unitIdKey = "unit_id";
                // Code 2101 again; video_jump is the event name that marks a skip.
                String eventCode = "2101";
                StatRequest entry = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, StatEventBuilder.create(eventCode, eventName, adTypeKey, adType).putParams(adNetworkKey, TextUtils.isEmpty(showEcpm.getSdkName()) ? noParam : showEcpm.getSdkName()).putParams(adnAdIdKey, TextUtils.isEmpty(showEcpm.getSlotId()) ? noParam : showEcpm.getSlotId()).putParams(aggAdIdKey, GromoRewardVideoAd.this.aggAdId).putParams(unitIdKey, AdSdkConfig.Holder.INSTANCE.unitId), "ch_id", aggPlatformKey, aggPlatform).setEventCode(eventName);
                entry.extraParams.put(adTypeKey, "reward");
                entry.extraParams.put(aggPlatformKey, "elnoto");
                entry.send();
            }

            // Only logs and forwards the error; no eCPM lookup and no stat event are made on this
            // path.
            public final void onVideoError() {
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd onVideoError");
                rewardAdInteractionListener.onVideoError();
            }
        });
    }

    /**
     * Registers a second wrapper for the play-again round of the same ad. Its callbacks mirror the
     * primary listener exactly, with the same event names, codes and params. Only the log text,
     * marked PlayAgain, tells the two rounds apart. It may wrap the same caller listener as the
     * first play or a different one.
     */
    public final void setRewardPlayAgainInteractionListener(final RewardAdInteractionListener rewardAdInteractionListener) {
        this.rewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            public final void onAdShow() {
                // Network info is read at callback time here as well, so a replay reports
                // whichever network the mediation manager shows as current.
                MediationAdEcpmInfo showEcpm = GromoRewardVideoAd.this.rewardVideoAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd PlayAgain onAdShow");
                rewardAdInteractionListener.onAdShow();
                String result = "success";
                String eventName = "show_result";
                String adTypeKey = "ad_type";
                String adType = "reward";
                String adNetworkKey = "ad_network";
                String adnAdIdKey = "adn_ad_id";
                String aggAdIdKey = "agg_ad_id";
                String noParam = "no_param";
                String aggPlatformKey = "agg_platform";
                String aggPlatform = "elnoto";
                String resultKey = "result";
                String unitIdKey = "unit_id";
                String eventCode = "2201";
                // A replay's show also sends its own eCPM report, so two plays of one ad give two
                // eCPM reports.
                EcpmReporter.reportEcpm(showEcpm);
                // Same construction as the first-play show: a timestamped event with
                // result=success and "no_param" for a missing network name or slot id.
                StatRequest entry = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, new StatEvent().setEventId(eventCode).setEventTimestamp().setEventCodeStr(eventName).putParams(adTypeKey, adType).putParams(adNetworkKey, TextUtils.isEmpty(showEcpm.getSdkName()) ? noParam : showEcpm.getSdkName()).putParams(adnAdIdKey, TextUtils.isEmpty(showEcpm.getSlotId()) ? noParam : showEcpm.getSlotId()).putParams(aggAdIdKey, GromoRewardVideoAd.this.aggAdId).putParams(resultKey, result).putParams(unitIdKey, AdSdkConfig.Holder.INSTANCE.unitId), "ch_id", aggPlatformKey, aggPlatform).setEventCode(eventName);
                entry.extraParams.put(adTypeKey, "reward");
                entry.extraParams.put(aggPlatformKey, "elnoto");
                entry.send();
            }

            public final void onAdVideoBarClick() {
                MediationAdEcpmInfo showEcpm = GromoRewardVideoAd.this.rewardVideoAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd PlayAgain onAdVideoBarClick");
                // As in the first play, the caller is told before the stat is built and sent.
                rewardAdInteractionListener.onAdVideoBarClick();
                String eventName = "click";
                String adTypeKey = "ad_type";
                String adType = "reward";
                String adNetworkKey = "ad_network";
                String adnAdIdKey = "adn_ad_id";
                String aggAdIdKey = "agg_ad_id";
                String noParam = "no_param";
                String aggPlatformKey = "agg_platform";
                String aggPlatform = "elnoto";
                String unitIdKey = "unit_id";
                String eventCode = "2101";
                StatRequest entry = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, StatEventBuilder.create(eventCode, eventName, adTypeKey, adType).putParams(adNetworkKey, TextUtils.isEmpty(showEcpm.getSdkName()) ? noParam : showEcpm.getSdkName()).putParams(adnAdIdKey, TextUtils.isEmpty(showEcpm.getSlotId()) ? noParam : showEcpm.getSlotId()).putParams(aggAdIdKey, GromoRewardVideoAd.this.aggAdId).putParams(unitIdKey, AdSdkConfig.Holder.INSTANCE.unitId), "ch_id", aggPlatformKey, aggPlatform).setEventCode(eventName);
                entry.extraParams.put(adTypeKey, "reward");
                entry.extraParams.put(aggPlatformKey, "elnoto");
                entry.send();
            }

            public final void onAdClose() {
                // The close event for a replay carries the same close_confirm name as the first
                // play, with nothing in the params to mark a replay.
                MediationAdEcpmInfo showEcpm = GromoRewardVideoAd.this.rewardVideoAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd PlayAgain onAdClose");
                rewardAdInteractionListener.onAdClose();
                String eventName = "close_confirm";
                String adTypeKey = "ad_type";
                String adType = "reward";
                String adNetworkKey = "ad_network";
                String adnAdIdKey = "adn_ad_id";
                String aggAdIdKey = "agg_ad_id";
                String noParam = "no_param";
                String aggPlatformKey = "agg_platform";
                String aggPlatform = "elnoto";
                String unitIdKey = "unit_id";
                String eventCode = "2101";
                StatRequest entry = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, StatEventBuilder.create(eventCode, eventName, adTypeKey, adType).putParams(adNetworkKey, TextUtils.isEmpty(showEcpm.getSdkName()) ? noParam : showEcpm.getSdkName()).putParams(adnAdIdKey, TextUtils.isEmpty(showEcpm.getSlotId()) ? noParam : showEcpm.getSlotId()).putParams(aggAdIdKey, GromoRewardVideoAd.this.aggAdId).putParams(unitIdKey, AdSdkConfig.Holder.INSTANCE.unitId), "ch_id", aggPlatformKey, aggPlatform).setEventCode(eventName);
                entry.extraParams.put(adTypeKey, "reward");
                entry.extraParams.put(aggPlatformKey, "elnoto");
                entry.send();
            }

            public final void onVideoComplete() {
                // Completion of the replay is reported under event code 19999 with the name
                // video_complete, the same as for the first play.
                MediationAdEcpmInfo showEcpm = GromoRewardVideoAd.this.rewardVideoAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd PlayAgain onVideoComplete");
                rewardAdInteractionListener.onVideoComplete();
                String eventName = "video_complete";
                String adTypeKey = "ad_type";
                String adType = "reward";
                String adNetworkKey = "ad_network";
                String adnAdIdKey = "adn_ad_id";
                String aggAdIdKey = "agg_ad_id";
                String noParam = "no_param";
                String aggPlatformKey = "agg_platform";
                String aggPlatform = "elnoto";
                String unitIdKey = "unit_id";
                String eventCode = "19999";
                StatRequest entry = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, StatEventBuilder.create(eventCode, eventName, adTypeKey, adType).putParams(adNetworkKey, TextUtils.isEmpty(showEcpm.getSdkName()) ? noParam : showEcpm.getSdkName()).putParams(adnAdIdKey, TextUtils.isEmpty(showEcpm.getSlotId()) ? noParam : showEcpm.getSlotId()).putParams(aggAdIdKey, GromoRewardVideoAd.this.aggAdId).putParams(unitIdKey, AdSdkConfig.Holder.INSTANCE.unitId), "ch_id", aggPlatformKey, aggPlatform).setEventCode(eventName);
                entry.extraParams.put(adTypeKey, "reward");
                entry.extraParams.put(aggPlatformKey, "elnoto");
                entry.send();
            }

            public final void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            public final void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                // Reward for a replay is reported the same way as for the first play, with a fresh
                // EcpmReport for each callback.
                MediationAdEcpmInfo showEcpm = GromoRewardVideoAd.this.rewardVideoAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd PlayAgain onRewardArrived");
                rewardAdInteractionListener.onRewardArrived(isRewardValid, rewardType, bundle);
                EcpmReport report = new EcpmReport();
                report.adType = "reward";
                report.setSdkName(showEcpm.getSdkName()).setSlotId(showEcpm.getSlotId());
                report.aggAdId = GromoRewardVideoAd.this.aggAdId;
                // The bundle must be non-null here too, since its string form is stored before
                // sending.
                report.extra = bundle.toString();
                report.send(isRewardValid);
            }

            public final void onSkippedVideo() {
                // Replay skips report video_jump under code 2101 with the same params as
                // first-play skips.
                MediationAdEcpmInfo showEcpm = GromoRewardVideoAd.this.rewardVideoAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd PlayAgain onSkippedVideo");
                rewardAdInteractionListener.onSkippedVideo();
                String eventName = "video_jump";
                String adTypeKey = "ad_type";
                String adType = "reward";
                String adNetworkKey = "ad_network";
                String adnAdIdKey = "adn_ad_id";
                String aggAdIdKey = "agg_ad_id";
                String noParam = "no_param";
                String aggPlatformKey = "agg_platform";
                String aggPlatform = "elnoto";
                String unitIdKey = "unit_id";
                String eventCode = "2101";
                StatRequest entry = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, StatEventBuilder.create(eventCode, eventName, adTypeKey, adType).putParams(adNetworkKey, TextUtils.isEmpty(showEcpm.getSdkName()) ? noParam : showEcpm.getSdkName()).putParams(adnAdIdKey, TextUtils.isEmpty(showEcpm.getSlotId()) ? noParam : showEcpm.getSlotId()).putParams(aggAdIdKey, GromoRewardVideoAd.this.aggAdId).putParams(unitIdKey, AdSdkConfig.Holder.INSTANCE.unitId), "ch_id", aggPlatformKey, aggPlatform).setEventCode(eventName);
                entry.extraParams.put(adTypeKey, "reward");
                entry.extraParams.put(aggPlatformKey, "elnoto");
                entry.send();
            }

            public final void onVideoError() {
                // Like the first-play error path, this only logs and forwards, with no stat event.
                NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd PlayAgain onVideoError");
                rewardAdInteractionListener.onVideoError();
            }
        });
    }

    /**
     * Returns the wrapped ad's extra info map directly; the stats code here neither reads nor
     * changes it.
     */
    public final Map<String, Object> getMediaExtraInfo() {
        return this.rewardVideoAd.getMediaExtraInfo();
    }

    /**
     * Sends a show_start stat and then asks the wrapped ad to display in the given activity. The
     * stat goes first, so it is recorded even if the display call fails.
     */
    public final void showRewardVideoAd(Activity activity) {
        NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd showRewardVideoAd");
        // At this point the show eCPM info is read before the ad has been displayed, so its
        // network fields come from what the mediation manager reports before display.
        MediationAdEcpmInfo showEcpm = this.rewardVideoAd.getMediationManager().getShowEcpm();
        String eventName = "show_start";
        String adTypeKey = "ad_type";
        String adType = "reward";
        String adNetworkKey = "ad_network";
        String adnAdIdKey = "adn_ad_id";
        String aggAdIdKey = "agg_ad_id";
        final String noParam = "no_param";
        String aggPlatformKey = "agg_platform";
        String aggPlatform = "elnoto";
        String unitIdKey = "unit_id";
        String eventCode = "19999";
        // Built through StatEventBuilder like the other non-show events, with "no_param" replacing
        // an empty or null sdk name or slot id.
        StatRequest entry = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, StatEventBuilder.create(eventCode, eventName, adTypeKey, adType).putParams(adNetworkKey, TextUtils.isEmpty(showEcpm.getSdkName()) ? noParam : showEcpm.getSdkName()).putParams(adnAdIdKey, TextUtils.isEmpty(showEcpm.getSlotId()) ? noParam : showEcpm.getSlotId()).putParams(aggAdIdKey, this.aggAdId).putParams(unitIdKey, AdSdkConfig.Holder.INSTANCE.unitId), "ch_id", aggPlatformKey, aggPlatform).setEventCode(eventName);
        entry.extraParams.put(adTypeKey, "reward");
        entry.extraParams.put(aggPlatformKey, "elnoto");
        entry.send();
        // Display is the final step; callbacks from the listeners registered above fire after this
        // call.
        this.rewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * Same as the one-argument show, except that it maps the caller's scene constant onto the
     * SDK's scene enum and passes the custom scene string through.
     */
    public final void showRewardVideoAd(Activity activity, NGAdConstant.RitScenes ritScenes, String customScene) {
        NetLogger.d("UtBizLog_Stat#", "loadRewardVideoAd showRewardVideoAd rit&scenes");
        MediationAdEcpmInfo showEcpm = this.rewardVideoAd.getMediationManager().getShowEcpm();
        String eventName = "show_start";
        String adTypeKey = "ad_type";
        String adType = "reward";
        String adNetworkKey = "ad_network";
        String adnAdIdKey = "adn_ad_id";
        String aggAdIdKey = "agg_ad_id";
        final String noParam = "no_param";
        String aggPlatformKey = "agg_platform";
        String aggPlatform = "elnoto";
        String unitIdKey = "unit_id";
        String eventCode = "19999";
        StatRequest entry = StatRequestFactory.create(AdSdkConfig.Holder.INSTANCE, StatEventBuilder.create(eventCode, eventName, adTypeKey, adType).putParams(adNetworkKey, TextUtils.isEmpty(showEcpm.getSdkName()) ? noParam : showEcpm.getSdkName()).putParams(adnAdIdKey, TextUtils.isEmpty(showEcpm.getSlotId()) ? noParam : showEcpm.getSlotId()).putParams(aggAdIdKey, this.aggAdId).putParams(unitIdKey, AdSdkConfig.Holder.INSTANCE.unitId), "ch_id", aggPlatformKey, aggPlatform).setEventCode(eventName);
        entry.extraParams.put(adTypeKey, "reward");
        entry.extraParams.put(aggPlatformKey, "elnoto");
        entry.send();
        // The mapping is by name: RitScenes.valueOf looks up the SDK enum constant whose name
        // equals getScenesName(), and throws IllegalArgumentException if none matches. The
        // show_start stat has already been sent by then.
        TTAdConstant.RitScenes ttRitScenes = TTAdConstant.RitScenes.valueOf(ritScenes.getScenesName());
        // The custom scene string is passed to the wrapped ad as received, without checks or
        // defaults.
        this.rewardVideoAd.showRewardVideoAd(activity, ttRitScenes, customScene);
    }

    /**
     * Returns a new wrapper around the SDK mediation manager on each call, so callers get the
     * NGA-side type instead of the SDK one.
     */
    public final MediationRewardManager getMediationManager() {
        return new MediationRewardManagerWrapper(this.rewardVideoAd.getMediationManager());
    }
}
