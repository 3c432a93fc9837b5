/*
 * Creates a StringBuilder that already holds the given start text.
 */
package util;

public final class StringBuilderHelper {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
