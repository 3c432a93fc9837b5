/*
 * Sends the init request for an app id and turns the server reply into an NGAdInitResponse handed
 * to a callback. The body comes from InitRequestBean. SecureHttpClient returns its response
 * directly, so requestInit waits for it, and the callback runs on the calling thread. Parsing
 * reads fixed keys with JSON opt getters, so a missing key becomes an empty string, a zero or an
 * empty list instead of an error.
 */
package cn.alletia.nga.inner;

import app.sdk.SecureHttpClient;

import cn.alletia.nga.model.bean.response.NGAdInitResponse;
import cn.alletia.nga.model.bean.response.NGAdPosDTO;
import cn.alletia.nga.network.SimpleResponse;
import cn.alletia.nga.network.entity.json.AbstractJsonBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 向 NGA 服务端请求初始化（sdk/ad/init），须在 NETWORK 线程调用
 */
public final class InitRequester {
    private static final InitRequester INSTANCE = new InitRequester();

    private InitRequester() {
    }

    public static InitRequester getInstance() {
        return INSTANCE;
    }

    public void requestInit(String appId, Callback callback) {
        SimpleResponse response = SecureHttpClient.requestWithBean("sdk/ad/init", new InitRequestBean(appId));
        // Success needs both a zero code and a data object. A zero code with null data is still
        // reported as a failure, with a null response.
        if (response.getCode() == 0 && response.data != null) {
            callback.onResult(true, response.code, response.msg, toInitResponse(response.data));
        } else {
            callback.onResult(false, response.code, response.msg, null);
        }
    }

    private static NGAdInitResponse toInitResponse(JSONObject data) {
        NGAdInitResponse res = new NGAdInitResponse();
        res.externalAppId = data.optString("externalAppId");
        res.unitId = data.optString("unitId");
        res.channelId = data.optString("channelId");
        // optInt gives 0 when remoteValue or startValue is missing or not numeric.
        res.remoteValue = data.optInt("remoteValue");
        res.startValue = data.optInt("startValue");
        // The list is always created, so ngAdPosDTOList is non-null even when adPosList is absent.
        res.ngAdPosDTOList = new ArrayList<>();
        JSONArray adPosList = data.optJSONArray("adPosList");
        if (adPosList != null) {
            for (int i = 0; i < adPosList.length(); i++) {
                JSONObject item = adPosList.optJSONObject(i);
                NGAdPosDTO dto = new NGAdPosDTO();
                dto.ngAdPosId = item.optString("ngAdPosId");
                dto.externalAdPosId = item.optString("externalAdPosId");
                res.ngAdPosDTOList.add(dto);
            }
        }
        return res;
    }

    /**
     * 初始化请求的业务参数：{"appId": appId}
     */
    static final class InitRequestBean extends AbstractJsonBean {
        final String appId;

        InitRequestBean(String appId) {
            this.appId = appId;
        }

        @Override
        public JSONObject toJsonObject() {
            return new JSONObject(Collections.singletonMap("appId", appId));
        }
    }

    public interface Callback {
        void onResult(boolean isSuccess, int code, String msg, NGAdInitResponse res);
    }
}
