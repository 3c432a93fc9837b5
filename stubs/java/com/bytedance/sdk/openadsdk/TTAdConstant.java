package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's TTAdConstant: the show scenes. */
public final class TTAdConstant {

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
