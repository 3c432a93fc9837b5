/*
 * Checked exception thrown by SubKeyManager when the server gives no usable sub key.
 */
package cn.alletia.nga.network.common;

/**
 * 向服务端申请 RSA 副公钥失败
 */
public class UpdateSubKeyFailException extends Exception {

    public UpdateSubKeyFailException(String message) {
        super(message);
    }
}
