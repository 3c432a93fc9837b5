/*
 * Decodes a Base64 string with Android's DEFAULT flags; android.util.Base64 throws
 * IllegalArgumentException on malformed input.
 */
package cn.alletia.nga.inner;

import android.util.Base64;

/**
 * Base64 解码
 */
public final class Base64Helper {

    private Base64Helper() {
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
