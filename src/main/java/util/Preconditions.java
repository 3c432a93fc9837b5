/*
 * Throws IllegalStateException with the given message whenever a checked condition is false.
 */
package util;

public final class Preconditions {

    /**
     * 条件不成立时抛出 IllegalStateException
     */
    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
