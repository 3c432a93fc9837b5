/*
 * Supplies a JSONObject of request parameters on demand.
 */
package providers;

import org.json.JSONObject;

/**
 * 提供时替换请求体参数
 */
public interface ParamsProvider {
    JSONObject getParams();
}
