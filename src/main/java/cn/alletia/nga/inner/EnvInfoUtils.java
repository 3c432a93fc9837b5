/*
 * Returns device facts as a JSON object string: a fixed "android" os tag plus release version,
 * brand and model from android.os.Build. It needs no Context.
 */
package cn.alletia.nga.inner;

import android.os.Build;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备环境信息，JSON 字符串
 */
public final class EnvInfoUtils {

    private EnvInfoUtils() {
    }

    public static String getEnvInfo() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("os", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        return new JSONObject(info).toString();
    }
}
