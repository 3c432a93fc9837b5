/*
 * Process-wide holder of the RSA sub public key that encrypts business requests. updateSubKey asks
 * the server through PublicKeyRequest and stores the key only when the request succeeds.
 * refreshSubKey clears the key first, so a failed refresh leaves no stale key behind. Both methods
 * are synchronized, so only one fetch runs at a time, while readers see subKey through its
 * volatile field.
 */
package cn.alletia.nga.network.security;

import android.text.TextUtils;

import org.json.JSONObject;

import app.sdk.PublicKeyRequest;
import cn.alletia.nga.network.SimpleResponse;
import cn.alletia.nga.network.common.UpdateSubKeyFailException;

/**
 * 持有向服务端申请到的 RSA 副公钥（X.509，base64）；业务请求用它加密会话密钥
 */
public class SubKeyManager {
    public static final SubKeyManager instance = new SubKeyManager();

    /** 当前副公钥，尚未申请时为 null */
    public volatile String subKey;

    /**
     * 用内置公钥向服务端申请新的副公钥
     */
    public synchronized void updateSubKey() throws UpdateSubKeyFailException {
        // Sends an empty JSON object as params; the call returns its response directly, blocking
        // the calling thread.
        SimpleResponse response = new PublicKeyRequest().requestWithParams(new JSONObject());
        // A missing publicKey or a null data object both give null.
        String key = response.data == null ? null : response.data.optString("publicKey", null);
        // A non-zero code and an empty key both count as failure, so a code-0 reply without a key
        // still throws.
        if (response.getCode() != 0 || TextUtils.isEmpty(key)) {
            throw new UpdateSubKeyFailException("update sub key failed: " + response.getCode() + " " + response.msg);
        }
        subKey = key;
    }

    /**
     * 当前副公钥失效：丢弃后重新申请
     */
    public synchronized void refreshSubKey() throws UpdateSubKeyFailException {
        // Cleared before fetching, so encrypt throws RSAPubKeyInvalidException instead of using
        // the rejected key while the fetch runs or after it fails.
        subKey = null;
        updateSubKey();
    }
}
