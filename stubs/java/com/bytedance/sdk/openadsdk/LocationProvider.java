package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's LocationProvider: the location the host hands over. */
public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
