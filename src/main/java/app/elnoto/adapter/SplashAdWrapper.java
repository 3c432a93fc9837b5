/*
 * Adapts a Pangle CSJSplashAd to the SDK's NGSplashAd interface and keeps an aggregate id beside
 * it. Showing is passed straight to the Pangle ad. Of the Pangle listener's three callbacks, only
 * close is passed on; show and click are received and dropped.
 */
package app.elnoto.adapter;

import android.view.ViewGroup;

import cn.alletia.nga.ad.NGSplashAd;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * 开屏广告封装，转发到 Pangle 的 CSJSplashAd
 */
public final class SplashAdWrapper implements NGSplashAd {

    public final CSJSplashAd splashAd;
    public final String aggAdId;

    public SplashAdWrapper(CSJSplashAd splashAd, String aggAdId) {
        this.splashAd = splashAd;
        this.aggAdId = aggAdId;
    }

    @Override
    public void setSplashAdListener(final SplashAdListener listener) {
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                // The listener is given this wrapper rather than the Pangle ad, so it only ever
                // sees NGSplashAd, and closeType is passed on unchanged.
                listener.onSplashAdClose(SplashAdWrapper.this, closeType);
            }
        });
    }

    @Override
    public void showSplashView(ViewGroup container) {
        splashAd.showSplashView(container);
    }
}
