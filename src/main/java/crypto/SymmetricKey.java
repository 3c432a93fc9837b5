/*
 * Pair of AES key and IV for one request; the final fields store the given arrays without copying
 * them.
 */
package crypto;

/**
 * 一次请求的 AES 会话密钥和向量
 */
public class SymmetricKey {
    public final byte[] key;
    public final byte[] iv;

    public SymmetricKey(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }
}
