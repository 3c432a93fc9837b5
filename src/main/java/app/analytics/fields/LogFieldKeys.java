/*
 * Builds a fixed, read-only table that maps short keys such as "pg" to the string form of LogField
 * constants. One instance is created eagerly in Holder and shared.
 */
package app.analytics.fields;

import com.alibaba.analytics.core.model.LogField;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LogFieldKeys {
  // short key -> LogField name
  public Map<String, String> fields;

  public LogFieldKeys() {
    Map<String, String> fieldsMap = new HashMap<>();
    fieldsMap.put("eid", LogField.EVENTID.toString());
    fieldsMap.put("pg", LogField.PAGE.toString());
    fieldsMap.put("arg1", LogField.ARG1.toString());
    fieldsMap.put("arg2", LogField.ARG2.toString());
    fieldsMap.put("arg3", LogField.ARG3.toString());
    // Wrapping the map makes any put or remove on fields throw UnsupportedOperationException.
    fields = Collections.unmodifiableMap(fieldsMap);
  }

  public static final class Holder {
    public static LogFieldKeys instance = new LogFieldKeys();
  }
}
