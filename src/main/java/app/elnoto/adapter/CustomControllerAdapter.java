/*
 * Adapts an NGCustomController to the ad-network SDK's TTCustomController, so the host's privacy
 * and device-identifier choices reach that SDK. Each override forwards straight to the wrapped
 * controller with no caching. The answer therefore reflects the controller's state at the moment
 * the SDK asks.
 */
package app.elnoto.adapter;

import cn.alletia.nga.config.NGCustomController;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import java.util.List;

public final class CustomControllerAdapter extends TTCustomController {
    /**
     * Wrapped controller. Every override dereferences it, so it must be non-null.
     */
    public final NGCustomController controller;

    public CustomControllerAdapter(NGCustomController customController) {
        controller = customController;
    }

    @Override
    public boolean alist() {
        return controller.alist();
    }

    @Override
    public IMediationPrivacyConfig getMediationPrivacyConfig() {
        // Returns null when the controller has no privacy config. Otherwise the returned object
        // calls getMediationPrivacyConfig() again in every getter, so each later read depends on
        // the controller still returning a non-null config.
        if (controller.getMediationPrivacyConfig() == null) {
            return null;
        }
        return new MediationPrivacyConfig() {
            @Override
            public boolean isLimitPersonalAds() {
                return controller.getMediationPrivacyConfig().isLimitPersonalAds();
            }

            @Override
            public boolean isProgrammaticRecommend() {
                return controller.getMediationPrivacyConfig().isProgrammaticRecommend();
            }

            @Override
            public List<String> getCustomAppList() {
                return controller.getMediationPrivacyConfig().getCustomAppList();
            }

            @Override
            public List<String> getCustomDevImeis() {
                return controller.getMediationPrivacyConfig().getCustomDevImeis();
            }

            @Override
            public boolean isCanUseOaid() {
                return controller.getMediationPrivacyConfig().isCanUseOaid();
            }
        };
    }

    @Override
    public String getAndroidId() {
        return controller.getAndroidId();
    }

    @Override
    public boolean isCanUseAndroidId() {
        return controller.isCanUseAndroidId();
    }

    @Override
    public String getMacAddress() {
        return controller.getMacAddress();
    }

    @Override
    public boolean isCanUseLocation() {
        return controller.isCanUseLocation();
    }

    @Override
    public LocationProvider getTTLocation() {
        // A new provider is returned on every call, even when the controller has no location. Each
        // getter re-reads getLocation() and falls back to 0.0 when it is null, so a missing
        // location reads as latitude 0, longitude 0.
        return new LocationProvider() {
            @Override
            public double getLatitude() {
                if (controller.getLocation() != null) {
                    return controller.getLocation().getLatitude();
                }
                return 0.0;
            }

            @Override
            public double getLongitude() {
                if (controller.getLocation() != null) {
                    return controller.getLocation().getLongitude();
                }
                return 0.0;
            }
        };
    }

    @Override
    public boolean isCanUsePhoneState() {
        return controller.isCanUsePhoneState();
    }

    @Override
    public String getDevImei() {
        return controller.getDevImei();
    }

    @Override
    public String getDevOaid() {
        return controller.getDevOaid();
    }

    @Override
    public boolean isCanUseWriteExternal() {
        return controller.isCanUseWriteExternal();
    }

    @Override
    public boolean isCanUseWifiState() {
        return controller.isCanUseWifiState();
    }

    @Override
    public boolean isCanUsePermissionRecordAudio() {
        return controller.isCanUsePermissionRecordAudio();
    }
}
