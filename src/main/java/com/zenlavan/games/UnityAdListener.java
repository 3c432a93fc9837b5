package com.zenlavan.games;

/**
 * Unity 发起的激励视频回调。保存最近一次的 Unity 目标，供 UnityPlayerActivity.callbackS 使用。
 */
public class UnityAdListener extends AdCallback {

    // 最近一次 showReward 的 Unity 对象名和回调
    public static String gameobject;
    public static Object src;

    /**
     * Overwrites the shared statics, so only the newest target receives rewards.
     */
    public UnityAdListener(String gameobject, Object src) {
        UnityAdListener.gameobject = gameobject;
        UnityAdListener.src = src;
    }
}
