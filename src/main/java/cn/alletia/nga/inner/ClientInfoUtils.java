/*
 * Serialises the host app's package name and version name, both read through AppEnvironment.of,
 * into a JSON object string.
 */
package cn.alletia.nga.inner;

import android.content.Context;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 客户端（宿主应用）信息，JSON 字符串
 */
public final class ClientInfoUtils {

    private ClientInfoUtils() {
    }

    public static String getClientInfo(Context context) {
        AppEnvironment environment = AppEnvironment.of(context);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("packageName", environment.packageName);
        info.put("versionName", environment.versionName);
        return new JSONObject(info).toString();
    }
}
