package app.elnoto.adapter;

import cn.alletia.nga.network.stat.StatReport;

import settings.SdkSettings;
import track.TrackEvent;

/**
 * 埋点上报
 */
public final class StatReporter {
  /**
   * Adds the channel id and platform to the event and commits it, then returns a new, empty
   * StatReport for the caller to fill and send.
   */
  public static StatReport report(
      SdkSettings adRequestParams,
      TrackEvent baseStat,
      String reqIdKey,
      String platformKey,
      String platform) {
    baseStat.param(reqIdKey, adRequestParams.channelId())
        .param(platformKey, platform)
        .commit();
    return new StatReport();
  }
}
