/*
 * Global volatile flag that gates NetLogger debug and info output; it starts off.
 */
package debug;

/**
 * SDK 日志开关
 */
public final class DebugSwitch {
    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DebugSwitch.enabled = enabled;
    }
}
