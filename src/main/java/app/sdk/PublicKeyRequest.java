/*
 * Secure client fixed to the public-key service path, with useDebugKey true.
 */
package app.sdk;

public final class PublicKeyRequest extends SecureHttpClient {

    public PublicKeyRequest() {
        super("sdk/base/get/publickey", true);
    }
}
