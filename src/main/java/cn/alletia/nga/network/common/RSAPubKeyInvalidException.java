/*
 * Checked exception thrown by HttpSecurity.encrypt when it has no public key to encrypt with.
 */
package cn.alletia.nga.network.common;

/**
 * 没有可用的 RSA 副公钥（尚未申请或已过期）
 */
public class RSAPubKeyInvalidException extends Exception {

    public RSAPubKeyInvalidException(String message) {
        super(message);
    }
}
