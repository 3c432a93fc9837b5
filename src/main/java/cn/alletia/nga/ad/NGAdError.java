/*
 * Exposes an ad error as a numeric code and a message.
 */
package cn.alletia.nga.ad;

/**
 * 广告错误
 */
public interface NGAdError {

    int getCode();

    String getMsg();
}
