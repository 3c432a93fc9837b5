package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Pangle ad SDK's TTAdNative: loads ads for an AdSlot's code id. Every callback
 * is posted on the main looper.
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        final CSJAdError error = check(adSlot);
        if (error != null) {
            TTAdSdk.post(() -> listener.onError(error.getCode(), error.getMsg()));
            return;
        }
        final TTRewardVideoAd ad = new TTRewardVideoAd(adSlot, ecpmOf(adSlot, "reward"));
        // Loaded and cached are reported together in one posted task, and nothing is downloaded.
        // The Pangle SDK reports caching separately, once the video is stored.
        TTAdSdk.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        final CSJAdError error = check(adSlot);
        if (error != null) {
            TTAdSdk.post(() -> listener.onError(error.getCode(), error.getMsg()));
            return;
        }
        final TTFullScreenVideoAd ad = new TTFullScreenVideoAd(ecpmOf(adSlot, "fullscreen"));
        TTAdSdk.post(() -> {
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        final CSJAdError error = check(adSlot);
        if (error != null) {
            TTAdSdk.post(() -> listener.onError(error.getCode(), error.getMsg()));
            return;
        }
        final TTNativeExpressAd ad = new TTNativeExpressAd(context, adSlot, ecpmOf(adSlot, "banner"));
        TTAdSdk.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
    }

    /** The load here never waits, so timeout is never reached. */
    public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
        final CSJAdError error = check(adSlot);
        if (error != null) {
            TTAdSdk.post(() -> listener.onSplashLoadFail(error));
            return;
        }
        final CSJSplashAd ad = new CSJSplashAd(ecpmOf(adSlot, "splash"));
        TTAdSdk.post(() -> {
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    /** The error of a load that cannot go ahead, or null. */
    private static CSJAdError check(AdSlot adSlot) {
        if (!TTAdSdk.isInitialised()) {
            return new CSJAdError(40000, "sdk not initialised");
        }
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            return new CSJAdError(40006, "code id is empty");
        }
        return null;
    }

    /** The eCPM info of an ad filled by this SDK itself for the slot's code id. */
    private static MediationAdEcpmInfo ecpmOf(AdSlot adSlot, String ritType) {
        // The price here is a fixed function of the code id. In the Pangle SDK, the eCPM comes
        // from the ad network's bid for that load.
        String codeId = adSlot.getCodeId();
        // A stable price per code id, in cents.
        String ecpm = String.valueOf(100 + (codeId.hashCode() & 0x7fffffff) % 900);
        return new MediationAdEcpmInfo("pangle", "", codeId, "", ecpm, 0, "",
                UUID.randomUUID().toString(), ritType, "", "", "", "", "",
                new HashMap<String, String>());
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
