package com.bytedance.sdk.openadsdk;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

/**
 * Stand-in for the Pangle ad SDK's CSJSplashAd: a loaded splash that shows once in a container,
 * then closes. Close type 1: the viewer skipped; 2: the count-down ran out.
 */
public class CSJSplashAd {
    private final MediationAdEcpmInfo ecpmInfo;
    private SplashAdListener listener;
    private boolean shown;

    CSJSplashAd(MediationAdEcpmInfo ecpmInfo) {
        this.ecpmInfo = ecpmInfo;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public MediationSplashManager getMediationManager() {
        return () -> ecpmInfo;
    }

    /** Shows once only; a later call does nothing. */
    public void showSplashView(ViewGroup container) {
        if (shown) {
            return;
        }
        shown = true;
        TextView view = new TextView(container.getContext());
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final int closeType = TTAdSdk.viewer == TTAdSdk.Viewer.WATCH_TO_END ? 2 : 1;
        TTAdSdk.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(CSJSplashAd.this);
                listener.onSplashAdClose(CSJSplashAd.this, closeType);
            }
        });
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
