/*
 * Checked exception carrying a message, thrown by StringDecoder.decode.
 */
package cn.alletia.nga.inner;

/**
 * 字符串解码失败
 */
public class DecodeException extends Exception {

    public DecodeException(String message) {
        super(message);
    }
}
