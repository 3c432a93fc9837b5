/*
 * Scales a design size linearly by the screen's shorter side, relative to 1080 pixels.
 */
package com.zenlavan.games;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 按屏幕缩放设计尺寸
 */
public class ViewUtils {

    /**
     * 设计稿以短边 1080 为准，例如短边 720 时 600 变为 400
     */
    public static int getScaleSize(int size, Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int shorter = Math.min(dm.widthPixels, dm.heightPixels);
        // Multiplies before dividing, so integer division truncates only once; e.g. 601 * 720 /
        // 1080 = 400.67, truncated to 400.
        return size * shorter / 1080;
    }
}
