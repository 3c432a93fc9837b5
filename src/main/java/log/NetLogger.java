/*
 * Thin logcat wrapper that joins message parts with no separators. d and info log only when
 * DebugSwitch is on, while error and logError always log.
 */
package log;

import android.util.Log;

import debug.DebugSwitch;

/**
 * SDK 日志输出，debug/info 受日志开关控制，error 总是输出
 */
public final class NetLogger {

    public static void d(String tag, Object... msg) {
        if (DebugSwitch.isEnabled()) {
            Log.d(tag, join(msg));
        }
    }

    public static void info(String tag, Object... msg) {
        if (DebugSwitch.isEnabled()) {
            Log.i(tag, join(msg));
        }
    }

    public static void error(String tag, Object... msg) {
        Log.e(tag, join(msg));
    }

    /**
     * The first part names the tag, the rest make the message.
     */
    public static void logError(Throwable e, Object... parts) {
        // The first part is the tag, e.g. logError(e, "Net", "code=", 5) logs "code=5" under tag
        // Net; with no parts the tag is NGAdSdk.
        String tag = parts.length > 0 ? String.valueOf(parts[0]) : "NGAdSdk";
        Object[] rest = new Object[Math.max(0, parts.length - 1)];
        // Copies every part after the first; with zero parts, rest is empty and nothing is copied.
        System.arraycopy(parts, parts.length - rest.length, rest, 0, rest.length);
        Log.e(tag, join(rest), e);
    }

    private static String join(Object[] msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            // A null part is appended as the text null.
            sb.append(o);
        }
        return sb.toString();
    }
}
