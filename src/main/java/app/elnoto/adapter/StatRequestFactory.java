package app.elnoto.adapter;

import cn.alletia.nga.network.stat.StatEvent;
import cn.alletia.nga.network.stat.StatRequest;

import config.AdSdkConfig;

/**
 * 埋点上报
 */
public final class StatRequestFactory {
  /**
   * Adds the channel id and platform to the event and commits it, then returns a new, empty
   * StatRequest for the caller to fill and send.
   */
  public static StatRequest create(
      AdSdkConfig config,
      StatEvent baseStat,
      String channelIdKey,
      String platformKey,
      String platform) {
    // The base event is completed and committed here, with channelId taken from config, before the
    // caller fills the returned request.
    baseStat.putParams(channelIdKey, config.channelId())
        .putParams(platformKey, platform)
        .commit();
    // The returned request carries none of the event's params.
    return new StatRequest();
  }
}
