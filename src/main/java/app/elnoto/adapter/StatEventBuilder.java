package app.elnoto.adapter;

import track.TrackEvent;

/**
 * 创建埋点事件
 */
public final class StatEventBuilder {
  /**
   * Starts a tracking event: sets the id, calls begin, then adds the action and one key-value
   * pair.
   */
  public static TrackEvent create(
      String eventId,
      String action,
      String actionKey,
      String actionValue) {
    return new TrackEvent()
        .eventId(eventId)
        .begin()
        .action(action)
        .param(actionKey, actionValue);
  }
}
