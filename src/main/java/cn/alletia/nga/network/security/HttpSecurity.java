/*
 * Encrypts each request body with an AES session key that is itself wrapped by RSA, and decrypts
 * responses with the same session key. encrypt uses the built-in key in debug mode and otherwise
 * the sub key held by SubKeyManager, so that sub key must be fetched first; if it is missing,
 * encrypt throws RSAPubKeyInvalidException. The caller keeps the SymmetricKey it passed to encrypt
 * and reuses it in decrypt for the matching response. Crypto failures surface as an unchecked
 * SecurityException.
 */
package cn.alletia.nga.network.security;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.alletia.nga.network.common.RSAPubKeyInvalidException;
import crypto.SymmetricKey;

/**
 * 请求加解密。请求体格式：2 字节（大端）RSA 块长度 + RSA 块 + AES 密文。
 * RSA 块是用服务端公钥（RSA/ECB/PKCS1Padding）加密的"会话密钥 + 向量"，
 * AES 密文是用会话密钥（AES/CBC/PKCS5Padding）加密的请求 JSON；响应体是同一会话密钥加密的 AES 密文。
 */
public class HttpSecurity {
    /** 内置的服务端公钥（X.509，base64），用于申请副公钥 */
    public static final String BUILT_IN_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvQqLCLCUOEbDBWyiTGyY"
            + "EZ7NnoTh4DMl7/yUPV3VJmhb2Fnn2PVzL4k8wnjDk89uID52fojsxzhZY+frXFIl"
            + "+nGqZ7MshhB060HWqUv/893tedyeoi/ykwnhc26pqK+BvD72tdUOGkhtCDg1YnWF"
            + "4NgSHNiBXmGWdvtFf3cUYafa2/NBGlLoUEctWCF9K4i1WJarYdIxoELXjwYb5rBu"
            + "pbspvM1ul0445pA2LGcR3JBQfCoZbdt9vZgAUAHbycEmbT+de4q1MoQmt2+AXF2m"
            + "NasI9kGTdZISCFjGz0lC49/K8vPFEPwwu5gB8QZKK0RMQx9ufLfSN5BRBlBLtqFH"
            + "HwIDAQAB";

    public SessionKeyGenerator sessionKeyGenerator = new SessionKeyGenerator();
    /**
     * When true, encrypt uses BUILT_IN_PUBLIC_KEY instead of the fetched sub key.
     */
    public boolean useDebugKey;

    public HttpSecurity(boolean useDebugKey) {
        this.useDebugKey = useDebugKey;
    }

    public byte[] encrypt(byte[] data, SymmetricKey sessionKey) throws RSAPubKeyInvalidException {
        // Read once per call; subKey is volatile, so a key stored by another thread is visible
        // here.
        String publicKey = useDebugKey ? BUILT_IN_PUBLIC_KEY : SubKeyManager.instance.subKey;
        if (publicKey == null) {
            throw new RSAPubKeyInvalidException("no sub public key");
        }
        try {
            // Decodes the base64 X.509 key; malformed base64 throws IllegalArgumentException,
            // which is caught below.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, key);
            // Puts the key first and the IV second, e.g. 16 + 16 = 32 bytes for a 128-bit key;
            // PKCS1 padding needs this to fit within the RSA block size minus 11 bytes.
            byte[] keyAndIv = ByteBuffer.allocate(sessionKey.key.length + sessionKey.iv.length)
                    .put(sessionKey.key).put(sessionKey.iv).array();
            byte[] rsaBlock = rsa.doFinal(keyAndIv);
            byte[] body = aes(Cipher.ENCRYPT_MODE, data, sessionKey);
            // The length prefix is a big-endian short, which is ByteBuffer's default order; a
            // 256-byte RSA block is written as 0x01 0x00, followed by the 256 block bytes and then
            // the AES ciphertext.
            return ByteBuffer.allocate(2 + rsaBlock.length + body.length)
                    .putShort((short) rsaBlock.length).put(rsaBlock).put(body).array();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Folds checked crypto errors and bad base64 into one unchecked exception, so the only
            // checked case callers handle is the missing key.
            throw new SecurityException("encrypt failed: " + e.getMessage(), e);
        }
    }

    /**
     * Expects bare AES ciphertext with no length prefix; a wrong key or IV normally fails the
     * padding check and ends in SecurityException.
     */
    public byte[] decrypt(byte[] data, SymmetricKey sessionKey) {
        try {
            return aes(Cipher.DECRYPT_MODE, data, sessionKey);
        } catch (GeneralSecurityException e) {
            throw new SecurityException("decrypt failed: " + e.getMessage(), e);
        }
    }

    private static byte[] aes(int mode, byte[] data, SymmetricKey sessionKey) throws GeneralSecurityException {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Creates a new Cipher on every call, so concurrent calls share no cipher state. PKCS5
        // pads the output up to the next 16-byte multiple, e.g. 20 plaintext bytes become 32.
        aes.init(mode, new SecretKeySpec(sessionKey.key, "AES"), new IvParameterSpec(sessionKey.iv));
        return aes.doFinal(data);
    }
}
