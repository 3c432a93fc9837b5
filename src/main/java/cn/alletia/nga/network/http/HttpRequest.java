/*
 * Sends one POST of raw bytes to url, with fixed timeouts and an optional Host header, and returns
 * the status, message and full body. The connected field records whether the server answered,
 * which lets callers tell network failures apart from HTTP errors. Each call resets connected and
 * disconnects the connection when it finishes.
 */
package cn.alletia.nga.network.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import transport.HttpResponse;

/**
 * 用 HttpURLConnection 把字节 POST 到 url
 */
public class HttpRequest {
    /**
     * Both timeouts are in milliseconds, 10 seconds each.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 10000;

    public String url;
    /**
     * When not empty, this value replaces the Host header derived from url.
     */
    public String host;
    /** 本次请求是否已连上服务端并收到应答；之前的失败（连不上、超时）视为超时 */
    public boolean connected;

    public HttpResponse post(byte[] bytes) throws IOException {
        // Reset first, so a failure before any reply leaves connected false even after an earlier
        // call succeeded.
        connected = false;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            if (!TextUtils.isEmpty(host)) {
                conn.setRequestProperty("Host", host);
            }
            // Fixed-length mode sends Content-Length up front and streams the body without
            // buffering it, so the bytes written must total exactly bytes.length.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // This is the first point at which a reply is known to exist; an IOException thrown
            // before it leaves connected false.
            int code = conn.getResponseCode();
            connected = true;
            String message = conn.getResponseMessage();
            // Any status other than 200 returns only the code and message, and the body is never
            // read.
            if (code != HttpURLConnection.HTTP_OK) {
                return HttpResponse.of(code, message);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until end of stream; the whole body is held in memory.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            return new HttpResponse(code, message, body.toByteArray());
        } finally {
            // Runs on every path, including exceptions, so the connection is always released.
            conn.disconnect();
        }
    }
}
