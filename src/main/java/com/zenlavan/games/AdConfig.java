package com.zenlavan.games;

/**
 * 广告的常用变量统一管理
 */

public class AdConfig {

    //广告平台的appId
    public static String appId = "YOUR_APP_ID";

    //开屏的广告位ID
    public static String welcomeId = "1711090205459";
    //banner的广告位ID
    public static String bannerPosId = "1710991181230";
    //插屏的广告位ID
    public static String insertPosId = "1710991181231";
    //视频的广告位ID
    public static String videoId = "1710991181232";
    //banner在最上方
    public static boolean bannerUp = false;

}
