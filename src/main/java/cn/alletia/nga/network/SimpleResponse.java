/*
 * Holds a server reply's code, message and JSON data. Static factories build failure replies
 * without a server, and toString renders the reply back as JSON text.
 */
package cn.alletia.nga.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端返回：code 为 0 表示成功，data 为业务数据
 */
public class SimpleResponse {
    /** 副公钥更新失败 */
    public static final int CODE_SUB_RSA_KEY_INVALID = -101;

    /**
     * Only code 0 counts as success; CODE_SUB_RSA_KEY_INVALID (-101) can also be built locally
     * through makeSubRSAKeyInvalid.
     */
    public int code;
    public String msg;
    public JSONObject data;

    public int getCode() {
        return code;
    }

    /**
     * Leaves data null, so replies built here carry no business data.
     */
    public static SimpleResponse makeResponse(int code, String msg) {
        SimpleResponse response = new SimpleResponse();
        response.code = code;
        response.msg = msg;
        return response;
    }

    public static SimpleResponse makeSubRSAKeyInvalid() {
        return makeResponse(CODE_SUB_RSA_KEY_INVALID, "sub rsa key invalid");
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            // In org.json, putting a null value removes the key, so a reply with no data prints
            // without a data entry.
            json.put("data", data);
        } catch (JSONException e) {
            // If building the JSON throws, this fallback still keeps the code readable.
            return "{\"code\":" + code + "}";
        }
        return json.toString();
    }
}
