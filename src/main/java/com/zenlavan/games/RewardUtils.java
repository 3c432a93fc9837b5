/*
 * Stores the wall-clock time of the latest reward video start in a static field.
 */
package com.zenlavan.games;

/**
 * 记录激励视频的展示
 */
public class RewardUtils {

    // 最近一次开始激励视频的时间，0 表示还没有过
    public static long lastShowTime;

    public static void showed() {
        lastShowTime = System.currentTimeMillis();
    }
}
