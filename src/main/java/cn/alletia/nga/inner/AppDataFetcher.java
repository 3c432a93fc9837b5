/*
 * Builds the app-data JSON from the SDK preference store. It holds a single "oaid" entry read
 * through KeyValueStore, which falls back to an empty string when the key is absent.
 */
package cn.alletia.nga.inner;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 取出宿主存下的应用数据（init 时保存的 OAID），供后续请求读取
 */
public final class AppDataFetcher {

    private AppDataFetcher() {
    }

    public static String fetch() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("oaid", KeyValueStore.getString("cn.uc.gamesdk.oaid", ""));
        return new JSONObject(data).toString();
    }
}
