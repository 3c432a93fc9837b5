/*
 * Describes a loaded banner express ad: its view, extra media info, mediation manager and teardown
 * through destroy. Callers can attach a show-and-click listener, or the extended listener that
 * adds a dismiss callback. They can also attach a dislike callback bound to an Activity and report
 * a dislike reason.
 */
package cn.alletia.nga.ad;

import android.app.Activity;
import android.view.View;

import cn.alletia.nga.dislike.NGAdDislike;
import cn.alletia.nga.mediation.MediationNativeManager;

import java.util.Map;

/**
 * 模板广告（banner）
 */
public interface NGExpressAd {

    void destroy();

    Map<String, Object> getMediaExtraInfo();

    View getExpressAdView();

    MediationNativeManager getMediationManager();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setExpressInteractionListener(AdInteractionListener listener);

    void setDislikeCallback(Activity activity, NGAdDislike.DislikeInteractionCallback callback);

    void uploadDislikeEvent(String dislikeResource);

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
