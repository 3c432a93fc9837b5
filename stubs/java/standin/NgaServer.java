package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the NGA ad server: a small HTTP server on 127.0.0.1 that clients reach through the
 * JVM's http.proxyHost/http.proxyPort. It answers the public-key service (sub public key, request
 * encrypted under the built-in key) and the init service (request encrypted under the sub key) from
 * stubs/nga-apps.json. Request body: 2-byte RSA block length, RSA block (AES key + 16-byte iv),
 * AES/CBC ciphertext of the request JSON; the response is the AES ciphertext of
 * {"code","msg","data"} under the same key. An unknown path gets 404, an undecryptable body 400.
 */
public final class NgaServer {
    /** Private half of the SDK's built-in public key (PKCS#8, base64). */
    private static final String BUILT_IN_PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQC9CosIsJQ4RsMFbKJMbJgRns2e"
            + "hOHgMyXv/JQ9XdUmaFvYWefY9XMviTzCeMOTz24gPnZ+iOzHOFlj5+tcUiX6capnsyyGEHTrQdap"
            + "S//z3e153J6iL/KTCeFzbqmor4G8Pva11Q4aSG0IODVidYXg2BIc2IFeYZZ2+0V/dxRhp9rb80Ea"
            + "UuhQRy1YIX0riLVYlqth0jGgQtePBhvmsG6luym8zW6XTjjmkDYsZxHckFB8Khlt2329mABQAdvJ"
            + "wSZtP517irUyhCa3b4BcXaY1qwj2QZN1khIIWMbPSULj38ry88UQ/DC7mAHxBkorRExDH258t9I3"
            + "kFEGUEu2oUcfAgMBAAECggEAOZxPb8gEe7wQ7gPD2F+V3nTTfBZKEf30d1U1xhflAA34w4/uqL9w"
            + "qZF821VbYR3rlVcD3J8U7ce98kT5BMsiONdQE8dWb8rvHs0TQsffCm5dU3CJRaswFWCC/R9CBB7s"
            + "fjaAED0MTbU5yTH8DvP652Fh77mJf35lEQCVlvlu1C2B11kdQBYRFw4e1DA/zoJK22vH2TnOTxMF"
            + "WBNOnxTojbe3Bs0Ao3lTmuNcHxJ+Fwx2vSrSwtZMPuenwh2BDoCqK+yOTmqD4au4yc7PDovdDdmw"
            + "nyYgQLGv6B2Kp8h1IM3Shz3XgBw6UjrR/Y4FHD+YB6p5ELvjYS58hLEL3Ys9qQKBgQDXX979v8uv"
            + "3Nsulr92Q7GYtp6Vrjo1NK+IAs3GCfyUrKSZEd3evPF8WQg3lWzTgoCodoLNhLy2gqbhsUFwcYP3"
            + "tNSgnK3ESIiJeVtKobzwkY1kPkFtwUa30lkl3j6AEAG+sWFnwPXRaRawoU3tM1zpMVpoOe1QAtqX"
            + "57owtj3wOQKBgQDgsxLgpiD/aS8tT7wFAv/i7M2SWLBqfJfPjl11iTBd1Styw5Vt3gqWXcyBK5B6"
            + "EzK/T13qorf61nqFv0xzHLEfQTlSrA5oKQ6cR+IYPnH7Sg/8kqPzjRyUX5lLs0DTsTcvDHuY6KQz"
            + "+uNyT94QZ79xlqS74KjwE+K5JjSiFDJCFwKBgB3AO5B31w4zBv/3iPkwPq8mwt9QUvAYmArEwGIT"
            + "7RUoiBAw/KIRHZacwdrTxFWvWFBtFoKHTH41rBHPJ4f91kn4a8rH+eT8VAgRgH/dubjNkmd/hhBA"
            + "O6GW6AOoIKAWFfeejyMC77H+v0ik75vNlY8M5z0wi0ybKFEFjJ2//uxZAoGAVLePZX2dMU7yB45p"
            + "YCZaXa9Ublnb4bop7opJeFgKEUaew/0zqKGvsjOZOBY5uZzlZDXDPgStgvg8Z5LRexEVQqhvuVi/"
            + "ccwRAyEjAGsCxHCPCHYtNFU+sj486MqjpWzKVoXJT8RerG5qNJ4iJmNHTcczQtaYOzP0JkReUcF1"
            + "lW8CgYBFP6Kaevpti8Owyefr3ryZD0DlAW0L0+CqSoqhIwAClA5mQTgNAfYEGGE1iuwwMD/qTmTG"
            + "93JlFtzw0kSatE5R2LpCjtCDeL5rYSg1VRI9RO9xNNri2am9vw6ikXb/8vwQ5E424+gjJqAru3je"
            + "pTB/vpXr06rDG+Ha9PlBpmRGkw==";

    /**
     * Running servers by port. Each Robolectric sandbox loads this class anew, so they are kept in
     * the system properties, which every class loader shares.
     */
    private static final Properties RUNNING = System.getProperties();
    /** Made at the first start and kept, so a client's fetched sub key stays valid after a restart. */
    private static KeyPair subKeyPair;

    private final HttpServer server;
    public final int port;

    private NgaServer(int port, HttpServer server) {
        this.port = port;
        this.server = server;
    }

    /** Starts the server on the port, or returns the one already running there. */
    public static NgaServer start(int port) throws Exception {
        synchronized (RUNNING) {
            Object running = RUNNING.get(key(port));
            if (running instanceof HttpServer) {
                return new NgaServer(port, (HttpServer) running);
            }
            if (subKeyPair == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                subKeyPair = generator.generateKeyPair();
            }
            JSONObject apps = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/nga-apps.json")),
                    StandardCharsets.UTF_8));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> handle(exchange, apps));
            server.start();
            RUNNING.put(key(port), server);
            return new NgaServer(port, server);
        }
    }

    public void stop() {
        synchronized (RUNNING) {
            RUNNING.remove(key(port));
        }
        server.stop(0);
    }

    private static String key(int port) {
        return "standin.NgaServer." + port;
    }

    private static void handle(HttpExchange exchange, JSONObject apps) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            PrivateKey privateKey;
            if (path.equals("/sdk/base/get/publickey")) {
                privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                        new PKCS8EncodedKeySpec(Base64.getDecoder().decode(BUILT_IN_PRIVATE_KEY)));
            } else if (path.equals("/sdk/ad/init")) {
                privateKey = subKeyPair.getPrivate();
            } else {
                reply(exchange, 404, new byte[0]);
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            SecretKeySpec key;
            IvParameterSpec iv;
            JSONObject request;
            try {
                ByteBuffer buffer = ByteBuffer.wrap(body);
                byte[] rsaBlock = new byte[buffer.getShort()];
                buffer.get(rsaBlock);
                byte[] cipherText = new byte[buffer.remaining()];
                buffer.get(cipherText);
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, privateKey);
                byte[] keyAndIv = rsa.doFinal(rsaBlock);
                key = new SecretKeySpec(Arrays.copyOf(keyAndIv, keyAndIv.length - 16), "AES");
                iv = new IvParameterSpec(Arrays.copyOfRange(keyAndIv, keyAndIv.length - 16, keyAndIv.length));
                request = new JSONObject(new String(aes(Cipher.DECRYPT_MODE, cipherText, key, iv),
                        StandardCharsets.UTF_8));
            } catch (GeneralSecurityException | RuntimeException | JSONException e) {
                reply(exchange, 400, new byte[0]);
                return;
            }
            JSONObject response = path.equals("/sdk/ad/init") ? init(request, apps) : publicKey();
            reply(exchange, 200, aes(Cipher.ENCRYPT_MODE,
                    response.toString().getBytes(StandardCharsets.UTF_8), key, iv));
        } catch (GeneralSecurityException | JSONException e) {
            reply(exchange, 500, new byte[0]);
        }
    }

    private static JSONObject publicKey() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("publicKey", Base64.getEncoder().encodeToString(subKeyPair.getPublic().getEncoded()));
        return result(0, "ok", data);
    }

    /** Business params sit under "params" in the request body (see RequestParams). */
    private static JSONObject init(JSONObject request, JSONObject apps) throws JSONException {
        JSONObject params = request.optJSONObject("params");
        String appId = params == null ? "" : params.optString("appId");
        JSONObject app = apps.optJSONObject(appId);
        if (app == null) {
            return result(40001, "unknown appId", null);
        }
        JSONObject data = new JSONObject();
        data.put("externalAppId", app.getString("externalAppId"));
        data.put("unitId", app.getString("unitId"));
        data.put("channelId", app.getString("channelId"));
        data.put("remoteValue", app.getInt("remoteValue"));
        data.put("startValue", app.getInt("startValue"));
        JSONArray adPosList = new JSONArray();
        JSONObject positions = app.getJSONObject("adPositions");
        Iterator<String> ids = positions.keys();
        while (ids.hasNext()) {
            String id = ids.next();
            JSONObject pos = new JSONObject();
            pos.put("ngAdPosId", id);
            pos.put("externalAdPosId", positions.getString(id));
            adPosList.put(pos);
        }
        data.put("adPosList", adPosList);
        return result(0, "ok", data);
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    private static byte[] aes(int mode, byte[] data, SecretKeySpec key, IvParameterSpec iv)
            throws GeneralSecurityException {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(mode, key, iv);
        return aes.doFinal(data);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
