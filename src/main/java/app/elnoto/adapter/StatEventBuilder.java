/*
 * Creates a timestamped stat event carrying the given event id, action code and one key-value
 * parameter.
 */
package app.elnoto.adapter;

import cn.alletia.nga.network.stat.StatEvent;

/**
 * 创建埋点事件
 */
public final class StatEventBuilder {
  public static StatEvent create(
      String eventId,
      String action,
      String actionKey,
      String actionValue) {
    return new StatEvent()
        .setEventId(eventId)
        .setEventTimestamp()
        .setEventCodeStr(action)
        .putParams(actionKey, actionValue);
  }
}
