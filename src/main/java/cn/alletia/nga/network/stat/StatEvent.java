/*
 * Builds a stat event through chained setters and writes it to logcat under the NGAStat tag on
 * commit. Params keep insertion order, so the logged map lists keys in the order they were put.
 * eventTimestamp is stored but is not part of the logged line.
 */
package cn.alletia.nga.network.stat;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 埋点事件。commit() 是所有埋点的唯一出口：事件 id、事件码和全部参数写成一行日志。
 */
public class StatEvent {
    public static final String TAG = "NGAStat";

    public String eventId;
    public long eventTimestamp;
    public String eventCode;
    /**
     * A duplicate key overwrites the earlier value but keeps that key's original position.
     */
    public Map<String, String> params = new LinkedHashMap<>();

    public StatEvent setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public StatEvent setEventTimestamp() {
        // Records wall-clock milliseconds at the time of this call, not at commit.
        eventTimestamp = System.currentTimeMillis();
        return this;
    }

    public StatEvent setEventCodeStr(String eventCode) {
        this.eventCode = eventCode;
        return this;
    }

    public StatEvent putParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void commit() {
        // An unset id or code prints as the text null; the map prints as {k=v, ...}.
        Log.i(TAG, eventId + " " + eventCode + " " + params);
    }
}
