/*
 * Reads and writes strings in the SDK preference file through the static AppContext.context, so
 * that context must be set first, as SdkConfigHolder.configure does. putString commits with apply,
 * which writes asynchronously.
 */
package cn.alletia.nga.inner;

import cn.alletia.nga.config.NGAdSpProvider;

import environment.AppContext;

/**
 * SDK 的键值存储（SDK 的 SharedPreferences）
 */
public final class KeyValueStore {

    private KeyValueStore() {
    }

    public static void putString(String key, String value) {
        NGAdSpProvider.obtainSp(AppContext.context).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return NGAdSpProvider.obtainSp(AppContext.context).getString(key, defValue);
    }
}
