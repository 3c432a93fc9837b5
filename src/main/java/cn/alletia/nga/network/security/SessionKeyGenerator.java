/*
 * Holds the tools for making per-request session keys: an AES KeyGenerator seeded by a
 * SecureRandom for 128-bit keys, and a 16-byte IV length.
 */
package cn.alletia.nga.network.security;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;

/**
 * 生成每次请求的 AES 会话密钥（128 位）和向量（16 字节）
 */
public class SessionKeyGenerator {
    public int ivLength = 16;
    public SecureRandom random = new SecureRandom();
    public KeyGenerator keyGenerator;

    public SessionKeyGenerator() {
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as unchecked so the constructor needs no throws clause.
            throw new SecurityException(e);
        }
        // 128 bits gives 16-byte keys, the same length as the 16-byte IV.
        keyGenerator.init(128, random);
    }
}
