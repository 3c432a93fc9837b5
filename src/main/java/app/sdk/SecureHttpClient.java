/*
 * Sends a JSON request to a named service as an encrypted POST and turns the reply into a
 * SimpleResponse. sendRequest builds the service URL from a stored debug-mode preference and can
 * swap the host for an IP. It encrypts the body with a fresh session key from HttpSecurity, posts
 * it through postData, decrypts a 200 reply and maps each failure to a negative code. It also
 * records request and response StatEvents, lets a TaskProvider override the result, and retries
 * once on timeout or key expiry. The HttpRequest instance and the retried flag persist across
 * calls on the same object.
 */
package app.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import cn.alletia.nga.network.SimpleResponse;
import cn.alletia.nga.network.common.RSAPubKeyInvalidException;
import cn.alletia.nga.network.common.UpdateSubKeyFailException;
import cn.alletia.nga.network.entity.RequestParams;
import cn.alletia.nga.network.entity.json.AbstractJsonBean;
import cn.alletia.nga.network.http.HttpRequest;
import cn.alletia.nga.network.security.HttpSecurity;
import cn.alletia.nga.network.security.SessionKeyGenerator;
import cn.alletia.nga.network.security.SubKeyManager;
import cn.alletia.nga.network.stat.StatEvent;
import cn.alletia.nga.inner.ThreadType;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

import util.StringBuilderHelper;
import debug.DebugSwitch;
import defaults.DefaultProviders;
import transport.HttpResponse;
import providers.ParamsProvider;
import providers.TaskProvider;
import crypto.SymmetricKey;
import cn.alletia.nga.inner.ThreadPoolExecutor;
import environment.AppContext;
import json.JsonUtils;
import log.NetLogger;
import util.Preconditions;

public class SecureHttpClient {
    /**
     * Passed to each new HttpSecurity that sendRequest creates.
     */
    public boolean useDebugKey;

    public String serviceName;
    /**
     * Reused by every postData call, which overwrites its url and, when non-empty, its host.
     */
    public HttpRequest httpRequest;
    /**
     * Set true just before the single retry and never reset in this class, so one instance retries
     * at most once over its life.
     */
    public boolean retried = false;
    /**
     * When set, its params replace the body built from the caller's JSON.
     */
    public ParamsProvider paramsProvider;
    /**
     * When set, the result of its task overrides the computed response.
     */
    public TaskProvider taskProvider;
    /**
     * Holds the HttpSecurity of the most recent sendRequest call.
     */
    public HttpSecurity security;

    public SecureHttpClient(String serviceName, boolean useDebugKey) {
        this.serviceName = serviceName;
        httpRequest = new HttpRequest();
        this.useDebugKey = useDebugKey;
    }

    /**
     * 安全请求的便捷方法
     */
    public static SimpleResponse requestWithBean(String serviceName, AbstractJsonBean params) {
        // A null bean and a bean that yields null JSON both send an empty JSON object.
        JSONObject jsonObject = params == null ? new JSONObject() : params.toJsonObject();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Must be called on the network thread; the check fails otherwise.
        Preconditions.check(ThreadPoolExecutor.isRunningIn(ThreadType.NETWORK), "");
        SecureHttpClient baseSecureHttpClient = new SecureHttpClient(serviceName, false);
        // If DefaultProviders.paramsProvider is non-null, sendRequest sends its params instead of
        // the bean's JSON.
        baseSecureHttpClient.paramsProvider = DefaultProviders.paramsProvider;
        baseSecureHttpClient.taskProvider = DefaultProviders.taskProvider;
        return baseSecureHttpClient.requestWithParams(jsonObject);
    }

    /**
     * A null url and ip make sendRequest derive the address from serviceName and post to the
     * resolved host.
     */
    public final SimpleResponse requestWithParams(JSONObject params) {
        return sendRequest(null, params, null);
    }

    /**
     * Every path returns a response: transport and crypto failures come back as negative codes,
     * not exceptions. A non-empty url skips URL building, which is how the retries reuse the
     * already built address.
     */
    public final SimpleResponse sendRequest(String url, JSONObject paramsJson, String ip) {
        JSONObject jsonObject = new RequestParams(paramsJson).toJsonObject();

        // The provider's params replace the whole body, not just parts of it.
        if (paramsProvider != null) {
            jsonObject = paramsProvider.getParams();
        }

        SimpleResponse responseModel = null;

        // Only an empty url triggers environment selection, and serviceName must then be
        // non-empty.
        if (TextUtils.isEmpty(url)) {
            Preconditions.check(!TextUtils.isEmpty(serviceName), "");
            Context appContext = AppContext.context;
            // Stays 3 when the preference is absent or cannot be read, which falls through to the
            // production host.
            int debugMode = 3;
            try {
                debugMode = appContext.getSharedPreferences("cn.alletia.nga.pref.demo", 0)
                        .getInt("cn.alletia.nga.pref.demo.debug.mode.rg", 3);
            } catch (Exception e) {
                // 读取失败时使用默认环境
            }
            // Mode 1 picks the test host, 2 the pre host, and any other value the production host;
            // the service name is then appended as a path segment.
            if (debugMode == 1) {
                url = "http://test-service.example";
            } else if (debugMode == 2) {
                url = "http://pre-service.example";
            } else {
                url = "http://service.example";
            }
            if (!TextUtils.isEmpty(url)) {
                url += "/" + serviceName;
                // 追加查询参数，若有 # 片段则插在片段之前
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty("") && !TextUtils.isEmpty("adat")) {
                    if (!url.contains("?")) {
                        url = new StringBuilder(url).append('?').append("").append('=').append("adat").toString();
                    } else if (!url.contains("#")) {
                        url = new StringBuilder(url).append('&').append("").append('=').append("adat").toString();
                    } else {
                        int fragmentIndex = url.indexOf('#');
                        if (fragmentIndex > url.indexOf('?')) {
                            String fragment = url.substring(fragmentIndex);
                            String base = url.substring(0, fragmentIndex);
                            url = new StringBuilder(base).append('&').append("").append('=').append("adat")
                                    .append(fragment).toString();
                        } else {
                            url = new StringBuilder(url).append('&').append("").append('=').append("adat").toString();
                        }
                    }
                }
            }
        }

        if (DebugSwitch.isEnabled()) {
            String paramsStr = jsonObject.toString();
            // The regex also matches backslash-escaped quotes, so a password inside a nested JSON
            // string is masked too; each matched value is logged as *.
            NetLogger.d("BG-NETWORK", " request ", url, " params :",
                    paramsStr.contains("\"password\":\"") || paramsStr.contains("\\\"password\\\":\\\"")
                    ? paramsStr.replaceAll("\\\\?\"password\\\\?\":\\\\?\".*?\\\\?\"", "\"password\":\"*\"") : paramsStr);
        }

        // The host is taken before any IP swap so postData can still send the original host.
        String host = TextUtils.isEmpty(url) ? "" : Uri.parse(url).getHost();
        String requestUrl = url;
        if (!TextUtils.isEmpty(ip)) {
            requestUrl = url.replace(host, ip);
        }

        String requestId = jsonObject.optString("", "");
        StatEvent stat = new StatEvent().setEventCodeStr("request");
        stat.params.put("", requestId);
        stat.params.put("service", serviceName);
        stat.params.put("", ip);
        // Lets the stat tell the first attempt from the retry pass.
        stat.params.put("isRetry", String.valueOf(retried));
        stat.commit();

        // The cost measured from here covers encryption, the post and decryption.
        long start = System.currentTimeMillis();
        String reqStr = jsonObject.toString();

        HttpSecurity sec = new HttpSecurity(useDebugKey);
        security = sec;

        // 生成本次请求的对称密钥和随机向量
        SessionKeyGenerator keyGenerator = sec.sessionKeyGenerator;
        SymmetricKey sessionKey;
        // Locking on the generator serializes use of its random source and key generator among
        // threads that reach the same instance.
        synchronized (keyGenerator) {
            // The same key and IV are kept in sessionKey so the reply can be decrypted with them.
            byte[] iv = new byte[keyGenerator.ivLength];
            keyGenerator.random.nextBytes(iv);
            byte[] encoded = keyGenerator.keyGenerator.generateKey().getEncoded();
            sessionKey = new SymmetricKey(encoded, iv);
        }

        try {
            byte[] aseCipher = sec.encrypt(reqStr.getBytes(), sessionKey);
            if (DebugSwitch.isEnabled()) {
                NetLogger.info("BG-NETWORK", " encrypt success,length:", aseCipher.length);
            }
            HttpResponse res = postData(requestUrl, aseCipher, host);
            if (DebugSwitch.isEnabled()) {
                NetLogger.info("BG-NETWORK", " post finish");
            }

            // Only a 200 reply is decrypted and parsed into a SimpleResponse.
            if (HttpURLConnection.HTTP_OK == res.code) {//200
                NetLogger.info("BG-NETWORK", " request ", serviceName, " success. ");
                byte[] decoded = sec.decrypt(res.body, sessionKey);
                String deRespStr = new String(decoded);
                NetLogger.info("BG-NETWORK", " deRespStr ", deRespStr);
                responseModel = JsonUtils.toBean(JsonUtils.parse(deRespStr), SimpleResponse.class);
            } else {
                if (DebugSwitch.isEnabled()) {
                    NetLogger.info("BG-NETWORK", "response is not success ");
                }
                // Other HTTP statuses, and the negative codes postData produces such as -3 or -5,
                // pass through as the response code.
                responseModel = SimpleResponse.makeResponse(res.code, res.message);
            }
        } catch (RSAPubKeyInvalidException e) {
            // -100 marks an invalid RSA sub key and leads to the refresh and retry below.
            responseModel = SimpleResponse.makeResponse(-100, "");
            NetLogger.error("BG-NETWORK", "副公钥过期，请重新申请");
        } catch (SecurityException se) {
            // -999 covers failures from encryption or decryption.
            responseModel = SimpleResponse.makeResponse(-999, se.getMessage());
            NetLogger.logError(se, "BG-NETWORK", " encrypt or decrypt data failed :", serviceName);
        } catch (Exception e) {
            // -9999 covers any other exception, including JSON parsing of the decrypted reply.
            responseModel = SimpleResponse.makeResponse(-9999,
                    StringBuilderHelper.newBuilder("").append(e.getMessage()).toString());
            NetLogger.logError(e, "BG-NETWORK", "request error: ", serviceName);
        }

        int code = responseModel.getCode();
        long cost = System.currentTimeMillis() - start;
        StatEvent responseStat = new StatEvent().setEventCodeStr("RESPONSE");
        responseStat.params.put("", requestId);
        responseStat.params.put("service", serviceName);
        responseStat.params.put("", ip);
        responseStat.params.put("isRetry", String.valueOf(retried));
        responseStat.params.put("code", String.valueOf(code));
        responseStat.params.put("cost", String.valueOf(cost));
        // The stats are committed before the task override, so they record the code this request
        // produced.
        responseStat.commit();

        if (DebugSwitch.isEnabled()) {
            String respStr = responseModel.toString();
            NetLogger.d("BG-NETWORK", " response ", url, " data :",
                    respStr.contains("\"password\":\"") || respStr.contains("\\\"password\\\":\\\"")
                    ? respStr.replaceAll("\\\\?\"password\\\\?\":\\\\?\".*?\\\\?\"", "\"password\":\"*\"") : respStr);
        }

        if (taskProvider != null) {
            // A supplied task's result replaces the response; get blocks until the task ends, and
            // if it fails the computed response is kept.
            FutureTask responseTask = taskProvider.getTask();
            if (responseTask != null) {
                try {
                    responseModel = (SimpleResponse) responseTask.get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (responseModel.getCode() == -100) {
            //密钥错误
            NetLogger.error("BG-NETWORK", "RSA副密钥过期，开始更新");
            try {
                // The sub key is refreshed before the -100 retry below so the retry can use the
                // new key.
                SubKeyManager.instance.refreshSubKey();
            } catch (UpdateSubKeyFailException e) {
                NetLogger.error("BG-NETWORK", "");
                // The retry below still runs only if this replacement's code is -100.
                responseModel = SimpleResponse.makeSubRSAKeyInvalid();
            }
        }

        if (!retried) {
            if (responseModel.getCode() == -5) {
                NetLogger.d("BG-NETWORK", "请求超时，可能网络波动，重试一次");
                retried = true;
                NetLogger.d("BG-NETWORK", "", url, "", "");
                // The timeout retry passes an empty ip, so it goes to the URL's own host. Because
                // url is already complete, the service name is not appended again.
                responseModel = sendRequest(url, paramsJson, "");
            } else if (responseModel.getCode() == -100) {
                NetLogger.d("BG-NETWORK", "密钥过期引起的失败，在换密钥后重试一次");
                retried = true;
                // The key retry keeps the same ip and runs after the sub key refresh above.
                responseModel = sendRequest(url, paramsJson, ip);
            }
        }

        return responseModel;
    }

    /**
     * Throws for an empty url; otherwise returns either the HTTP result or a negative local code.
     */
    public final HttpResponse postData(String url, byte[] bytes, String host) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("post url is empty");
        }
        if (!TextUtils.isEmpty(url)) {
            httpRequest.url = url;
        }
        // An empty host leaves any host set by an earlier call on the shared httpRequest in place.
        if (!TextUtils.isEmpty(host)) {
            httpRequest.host = host;
        }

        boolean networkAvailable;
        try {
            // Any Throwable while checking connectivity, such as a missing context, counts as no
            // network.
            ConnectivityManager cm = AppContext.getConnectivityManager();
            NetworkInfo info = cm.getActiveNetworkInfo();
            networkAvailable = info != null && info.getState() == NetworkInfo.State.CONNECTED;
        } catch (Throwable e) {
            networkAvailable = false;
        }

        HttpResponse result;
		if (networkAvailable) {
            try {
                result = httpRequest.post(bytes);
            } catch (IOException e) {
                // -11 if the connection was already established when the IOException occurred,
                // otherwise -5; sendRequest retries only on -5.
                result = httpRequest.connected ? HttpResponse.of(-11, "") : HttpResponse.of(-5, "");
            }
		} else {
            // -3 means no connected active network, and nothing is sent.
            result = HttpResponse.of(-3, "");
        }

        return result;
    }
}
