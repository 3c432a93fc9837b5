/*
 * Supplies the app data, client info, environment info and build time strings used in requests.
 */
package cn.alletia.nga.inner;

/**
 * 请求公共字段的数据来源
 */
public interface InfoProvider {
    String getAppData();

    String getClientInfo();

    String getEnvInfo();

    String getBuildTime();
}
