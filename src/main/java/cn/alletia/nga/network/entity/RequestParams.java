/*
 * Builds a request body as JSON: common fields from the SdkConfigHolder singleton, optional app
 * and device info from its InfoProvider, and the caller's business parameters nested under
 * "params".
 */
package cn.alletia.nga.network.entity;

import cn.alletia.nga.inner.InfoProvider;
import cn.alletia.nga.inner.SdkConfigHolder;
import cn.alletia.nga.network.entity.json.AbstractJsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求体：公共字段（来自 SdkConfigHolder）加上放在 "params" 下的业务参数
 */
public class RequestParams extends AbstractJsonBean {
    public JSONObject params;

    public RequestParams(JSONObject params) {
        this.params = params;
    }

    @Override
    public JSONObject toJsonObject() {
        // The config is read on every call, so config changes show up in the next serialization.
        SdkConfigHolder config = SdkConfigHolder.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("appId", config.getAppId());
            json.put("sdkVersion", config.getSdkVersion());
            json.put("adnVersion", config.getAdnVersion());
            InfoProvider info = config.getInfoProvider();
            // Without an InfoProvider the four info fields are left out entirely rather than sent
            // as null.
            if (info != null) {
                json.put("appData", info.getAppData());
                json.put("clientInfo", info.getClientInfo());
                json.put("envInfo", info.getEnvInfo());
                json.put("buildTime", info.getBuildTime());
            }
            // A null params object removes the key in org.json instead of writing a JSON null.
            json.put("params", params);
        } catch (JSONException e) {
            // Wrapped as unchecked because toJsonObject, as declared in AbstractJsonBean, cannot
            // throw checked exceptions.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
