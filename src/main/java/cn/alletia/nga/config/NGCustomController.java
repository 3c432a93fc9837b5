/*
 * Supplies privacy switches and device identifiers for the ad SDK. By default every boolean method
 * returns true, and every object-returning method, location and mediation privacy config included,
 * returns null. The class is abstract but has no abstract methods, so an instance needs a
 * subclass, even an empty one that overrides only what it needs.
 */
package cn.alletia.nga.config;

import android.location.Location;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

/**
 * 隐私信息控制，默认值与 Pangle 的 TTCustomController 一致
 */
public abstract class NGCustomController {

    public boolean isCanUseLocation() {
        return true;
    }

    public Location getLocation() {
        return null;
    }

    public boolean alist() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }

    public IMediationPrivacyConfig getMediationPrivacyConfig() {
        return null;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }
}
