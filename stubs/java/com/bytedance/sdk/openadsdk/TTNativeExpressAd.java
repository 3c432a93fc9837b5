package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Pangle ad SDK's TTNativeExpressAd: a banner whose view reports its show when
 * it is attached to a window, a click on it, and a dislike through its close mark.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot adSlot;
    private final MediationAdEcpmInfo ecpmInfo;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private FrameLayout adView;
    private boolean shown;

    TTNativeExpressAd(Context context, AdSlot adSlot, MediationAdEcpmInfo ecpmInfo) {
        this.context = context;
        this.adSlot = adSlot;
        this.ecpmInfo = ecpmInfo;
    }

    /**
     * The view is built at the first call. onRenderSuccess and onRenderFail are never called here,
     * unlike the SDK, where render() reports one of them.
     */
    public View getExpressAdView() {
        if (adView == null) {
            adView = buildView();
        }
        return adView;
    }

    private FrameLayout buildView() {
        FrameLayout view = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText("AD");
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setOnClickListener(v -> dislike());
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, adSlot.getAdType());
            }
        });
        // The show is reported once, the first time the view reaches a window.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && listener != null) {
                    shown = true;
                    listener.onAdShow(v, adSlot.getAdType());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    /** The close mark opens the reason choice, and the viewer picks the first reason. */
    private void dislike() {
        if (dislikeCallback != null) {
            dislikeCallback.onShow();
            dislikeCallback.onSelected(0, "不感兴趣", true);
        }
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /** There is no server to tell here, so the dislike stays local. */
    public void uploadDislikeEvent(String dislikeResource) {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public MediationNativeManager getMediationManager() {
        return () -> ecpmInfo;
    }

    /** Takes the view off its parent and drops the listeners. */
    public void destroy() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        listener = null;
        dislikeCallback = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
