/*
 * Opens the SDK's own private SharedPreferences file under a fixed name; KeyValueStore reads and
 * writes through it.
 */
package cn.alletia.nga.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地配置
 */
public final class NGAdSpProvider {

    public static SharedPreferences obtainSp(Context context) {
        return context.getSharedPreferences("cn.alletia.nga.pref", Context.MODE_PRIVATE);
    }
}
