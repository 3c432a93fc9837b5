/*
 * Describes a splash ad that renders into a given ViewGroup and reports its close along with a
 * close type.
 */
package cn.alletia.nga.ad;

import android.view.ViewGroup;

/**
 * 开屏广告
 */
public interface NGSplashAd {

    void setSplashAdListener(SplashAdListener listener);

    void showSplashView(ViewGroup container);

    interface SplashAdListener {
        void onSplashAdClose(NGSplashAd ad, int closeType);
    }
}
