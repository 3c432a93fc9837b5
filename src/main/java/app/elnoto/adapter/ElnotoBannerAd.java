/*
 * Adapts an SDK native express banner to the NGExpressAd interface, passing most calls straight to
 * the wrapped TTNativeExpressAd. Fetching the view, clicks, shows and each step of the dislike
 * dialog also build one stat event and send it as a StatRequest. Each event carries the name and
 * slot id of the network the mediation layer currently reports via getShowEcpm, the configured
 * unit id and aggAdId. Inside the callbacks the caller's listener or callback runs first and the
 * report follows. If the caller's code throws, that event is not sent.
 */
package app.elnoto.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import util.StringBuilderHelper;
import cn.alletia.nga.ad.NGExpressAd;
import cn.alletia.nga.dislike.NGAdDislike;
import cn.alletia.nga.mediation.MediationNativeManager;
import cn.alletia.nga.network.stat.StatRequest;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import mediation.MediationNativeManagerWrapper;
import report.EcpmReporter;
import config.AdSdkConfig;
import log.NetLogger;
import cn.alletia.nga.network.stat.StatEvent;

import java.util.Map;

/**
 * 内部广告详情对象信息封装
 */
public final class ElnotoBannerAd implements NGExpressAd {

    /**
     * Wrapped SDK banner that every method dereferences. The callbacks below read it through this
     * field when an event fires rather than capturing it at registration.
     */
    public TTNativeExpressAd expressAd;
    /**
     * Set once in the constructor. Unlike the network name and slot id, it gets no "no_param"
     * fallback and is passed to putParams as given.
     */
    public final String aggAdId;

    /**
     * Wraps the SDK banner so that the caller's callbacks are forwarded and each lifecycle step
     * also sends a stat event. Every event is tagged ad_type "banner" and agg_platform "elnoto",
     * and carries aggAdId as agg_ad_id.
     */
    public ElnotoBannerAd(TTNativeExpressAd ad, String aggAdId) {
        this.aggAdId = aggAdId;
        this.expressAd = ad;
    }

    @Override
    public void destroy() {
        // Delegates only. No stat event is sent on destroy.
        expressAd.destroy();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // Returned as the SDK's own map, not copied here.
        return expressAd.getMediaExtraInfo();
    }

    @Override
    public View getExpressAdView() {
        // Logging only. The tag is shared by every log call in this class.
        NetLogger.d("UtBizLog_Stat#", "loadBannerExpressAd getExpressAdView");
        // The eCPM info of the network being shown supplies the name and slot id that label the
        // event.
        MediationAdEcpmInfo info = expressAd.getMediationManager().getShowEcpm();
        // TextUtils.isEmpty treats null and "" alike. For example, a null or empty SDK name
        // becomes ad_network "no_param", while a name "abc" passes through unchanged.
        String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
        String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
        // Read from the config singleton each time, so a change to unitId appears in the next
        // event.
        String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
        // Event 19999/show_start is sent on every call to this getter. A caller that fetches the
        // view twice reports two show starts.
        StatEvent event = StatEventBuilder.create("19999", "show_start", "ad_type", "banner")
                .putParams("ad_network", adNetwork)
                .putParams("adn_ad_id", adnAdId)
                .putParams("agg_ad_id", aggAdId)
                .putParams("unit_id", unitId);
        // The request's event code is set to the same string as the event's own code. The builder
        // and request must agree for each event kind.
        StatRequest request = StatRequestFactory.create(
                AdSdkConfig.Holder.INSTANCE,
                event,
                "ch_id",
                "agg_platform",
                "elnoto")
                .setEventCode("show_start");
        // ad_type and agg_platform are sent again as request extras, on top of the event
        // parameters.
        request.extraParams.put("ad_type", "banner");
        request.extraParams.put("agg_platform", "elnoto");
        request.send();
        // The view is fetched only after the report is sent, so show_start goes out whatever the
        // SDK returns.
        return expressAd.getExpressAdView();
    }

    @Override
    public MediationNativeManager getMediationManager() {
        // Builds a new wrapper on every call, so two results are never the same object.
        return new MediationNativeManagerWrapper(expressAd.getMediationManager());
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        // Registers an adapter that turns SDK express callbacks into calls on the caller's
        // listener. The listener is captured, so it must be non-null whenever a click or show
        // fires.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                // The info is read before the listener runs, so the event describes the ad as the
                // callback began.
                MediationAdEcpmInfo info = expressAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadBannerExpressAd ExpressAd onAdClicked");
                // Forwarding comes before reporting. If the listener throws, no click event is
                // sent.
                listener.onAdClicked(view, type);
                String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
                String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
                String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
                // Clicks use event id 2101. The dislike steps share that id, so only the code
                // string (click) tells them apart.
                StatEvent event = StatEventBuilder.create("2101", "click", "ad_type", "banner")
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
                request.extraParams.put("ad_type", "banner");
                request.extraParams.put("agg_platform", "elnoto");
                request.send();
            }

            @Override
            public void onAdShow(View view, int type) {
                MediationAdEcpmInfo info = expressAd.getMediationManager().getShowEcpm();
                // Logs the raw name and slot id, before the "no_param" substitution below.
                NetLogger.d("UtBizLog_Stat#", StringBuilderHelper.newBuilder("loadBannerExpressAd ExpressAd onAdShow, ADN名称: ")
                        .append(info.getSdkName()).append(", ADN广告位ID: ").append(info.getSlotId()).toString());
                listener.onAdShow(view, type);
                String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
                String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
                // Only the show callbacks also report eCPM, once per onAdShow and after the
                // listener has run.
                EcpmReporter.reportEcpm(info);//上报ECPM
                String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
                //广告展示结果事件上报，result为success表示展示成功
                StatEvent event = new StatEvent()
                        .setEventId("2201")
                        .setEventTimestamp()
                        .setEventCodeStr("show_result")
                        .putParams("ad_type", "banner")
                        .putParams("ad_network", adNetwork)
                        .putParams("adn_ad_id", adnAdId)
                        .putParams("agg_ad_id", aggAdId)
                        .putParams("result", "success")
                        .putParams("unit_id", unitId);
                // show_result is assembled directly on StatEvent with an explicit timestamp, id
                // 2201 and result "success", instead of through StatEventBuilder.
                StatRequest request = StatRequestFactory.create(
                        AdSdkConfig.Holder.INSTANCE,
                        event,
                        "ch_id",
                        "agg_platform",
                        "elnoto")
                        .setEventCode("show_result");
                request.extraParams.put("ad_type", "banner");
                request.extraParams.put("agg_platform", "elnoto");
                request.send();
            }

            // Render outcomes are neither forwarded to the caller's listener nor reported.
            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });
    }

    @Override
    public void setExpressInteractionListener(final AdInteractionListener listener) {
        // Second overload, for the SDK's AdInteractionListener, which adds onAdDismiss. Click and
        // show handling match the express listener above, event for event.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                // Same order as the express click: read the info, log, forward, then report
                // 2101/click.
                MediationAdEcpmInfo info = expressAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadBannerExpressAd AdListener onAdClicked");
                listener.onAdClicked(view, type);
                String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
                String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
                String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
                StatEvent event = StatEventBuilder.create("2101", "click", "ad_type", "banner")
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
                request.extraParams.put("ad_type", "banner");
                request.extraParams.put("agg_platform", "elnoto");
                request.send();
            }

            @Override
            public void onAdDismiss() {
                NetLogger.d("UtBizLog_Stat#", "loadBannerExpressAd AdListener onAdDismiss");
                // Dismiss is logged and forwarded but sends no stat event.
                listener.onAdDismiss();
            }

            @Override
            public void onAdShow(View view, int type) {
                // The log here uses different label text from the express listener's, but the
                // reported fields are the same.
                MediationAdEcpmInfo info = expressAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", StringBuilderHelper.newBuilder("loadBannerExpressAd AdListener onAdShow, ADN名称: ")
                        .append(info.getSdkName()).append(", AND代码位ID: ").append(info.getSlotId()).toString());
                listener.onAdShow(view, type);
                String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
                String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
                // eCPM is reported here as well, so each onAdShow from either listener type
                // reports it once.
                EcpmReporter.reportEcpm(info);//上报ECPM
                String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
                //广告展示结果事件上报，result为success表示展示成功
                StatEvent event = new StatEvent()
                        .setEventId("2201")
                        .setEventTimestamp()
                        .setEventCodeStr("show_result")
                        .putParams("ad_type", "banner")
                        .putParams("ad_network", adNetwork)
                        .putParams("adn_ad_id", adnAdId)
                        .putParams("agg_ad_id", aggAdId)
                        .putParams("result", "success")
                        .putParams("unit_id", unitId);
                // Identical to the express show_result request, so the two listener types cannot
                // be told apart in the stats.
                StatRequest request = StatRequestFactory.create(
                        AdSdkConfig.Holder.INSTANCE,
                        event,
                        "ch_id",
                        "agg_platform",
                        "elnoto")
                        .setEventCode("show_result");
                request.extraParams.put("ad_type", "banner");
                request.extraParams.put("agg_platform", "elnoto");
                request.send();
            }

            // Render failures are ignored in this overload too.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                //empty
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //empty
            }
        });
    }


    @Override
    public void setDislikeCallback(Activity activity, NGAdDislike.DislikeInteractionCallback callback) {
        // Each dialog step invokes the caller's callback first, then sends one 2101 event. The
        // code is banner_close_btn when the dialog shows, close_confirm when a reason is picked
        // and banner_cancel_close when it is dismissed without one.
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                // Info is read before the callback so the event keeps the network that was showing
                // when the dialog was cancelled.
                MediationAdEcpmInfo info = expressAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadBannerExpressAd DislikeCallback onCancel");
                callback.onCancel();
                String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
                String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
                String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
                // Cancelling the dialog without a choice is reported under banner_cancel_close.
                StatEvent event = StatEventBuilder.create("2101",
                        "banner_cancel_close", "ad_type", "banner")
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
                        .setEventCode("banner_cancel_close");
                request.extraParams.put("ad_type", "banner");
                request.extraParams.put("agg_platform", "elnoto");
                request.send();
            }

            @Override
            public void onSelected(int position, String btnName, boolean isClosed) {
                // Selecting a reason is the step that closes the banner, per the log text below.
                MediationAdEcpmInfo info = expressAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadBannerExpressAd DislikeCallback onSelected, banner-ad click close finished");
                // position and isClosed are only forwarded. Of the three arguments, only btnName
                // reaches the stats.
                callback.onSelected(position, btnName, isClosed);
                String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
                String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
                String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
                //点击关闭原因即可关闭广告
                StatEvent event = StatEventBuilder.create("2101",
                        "close_confirm", "ad_type", "banner")
                        .putParams("ad_network", adNetwork)
                        .putParams("adn_ad_id", adnAdId)
                        .putParams("agg_ad_id", aggAdId)
                        .putParams("btn_name", btnName)
                        .putParams("unit_id", unitId);
                StatRequest request = StatRequestFactory.create(
                        AdSdkConfig.Holder.INSTANCE,
                        event,
                        "ch_id",
                        "agg_platform",
                        "elnoto")
                        .setEventCode("close_confirm");
                request.extraParams.put("ad_type", "banner");
                request.extraParams.put("agg_platform", "elnoto");
                // btnName is sent twice, as event parameter btn_name and as request extra reason.
                request.extraParams.put("reason", btnName);
                request.send();
            }

            @Override
            public void onShow() {
                // Fires when the "x" opens the reason dialog, before any reason is chosen.
                MediationAdEcpmInfo info = expressAd.getMediationManager().getShowEcpm();
                NetLogger.d("UtBizLog_Stat#", "loadBannerExpressAd DislikeCallback onShow, banner-ad click close done");
                callback.onShow();
                String adNetwork = TextUtils.isEmpty(info.getSdkName()) ? "no_param" : info.getSdkName();
                String adnAdId = TextUtils.isEmpty(info.getSlotId()) ? "no_param" : info.getSlotId();
                String unitId = AdSdkConfig.Holder.INSTANCE.unitId;
                //点击“x”即可唤起关闭广告原因弹窗
                StatEvent event = StatEventBuilder.create("2101",
                        "banner_close_btn", "ad_type", "banner")
                        .putParams("ad_network", adNetwork)
                        .putParams("adn_ad_id", adnAdId)
                        .putParams("agg_ad_id", aggAdId)
                        .putParams("unit_id", unitId);
                // Apart from the code banner_close_btn, this request matches the cancel request
                // above.
                StatRequest request = StatRequestFactory.create(
                        AdSdkConfig.Holder.INSTANCE,
                        event,
                        "ch_id",
                        "agg_platform",
                        "elnoto")
                        .setEventCode("banner_close_btn");
                request.extraParams.put("ad_type", "banner");
                request.extraParams.put("agg_platform", "elnoto");
                request.send();
            }
        });
    }


    @Override
    public void uploadDislikeEvent(String dislikeResource) {
        // Passed straight to the SDK. No stat event is sent.
        expressAd.uploadDislikeEvent(dislikeResource);
    }
}
