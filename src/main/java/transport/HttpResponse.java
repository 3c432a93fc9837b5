/*
 * Holds the status code, message and body of one HTTP exchange as public mutable fields.
 */
package transport;

/**
 * 一次 HTTP 请求的结果；code 为负数时表示未拿到 HTTP 响应
 */
public class HttpResponse {
    public int code;
    public String message;
    public byte[] body;

    public HttpResponse(int code, String message, byte[] body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    /**
     * Builds a response with an empty, non-null body.
     */
    public static HttpResponse of(int code, String message) {
        return new HttpResponse(code, message, new byte[0]);
    }
}
