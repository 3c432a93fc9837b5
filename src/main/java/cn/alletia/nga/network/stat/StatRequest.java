/*
 * Collects an event code and extra params. On send it copies them into a fresh StatEvent and
 * commits it, so the result is one logged line with no event id or timestamp.
 */
package cn.alletia.nga.network.stat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 埋点上报请求，发送时与 StatEvent 走同一出口
 */
public class StatRequest {
    public String eventCode;
    public Map<String, String> extraParams = new LinkedHashMap<>();

    public StatRequest setEventCode(String eventCode) {
        this.eventCode = eventCode;
        return this;
    }

    public void send() {
        StatEvent event = new StatEvent().setEventCodeStr(eventCode);
        // Copies the entries in insertion order, so later changes to extraParams do not affect
        // this event.
        event.params.putAll(extraParams);
        event.commit();
    }
}
