/*
 * Declares two storage targets, INTERNAL and SDCARD, with ordinals 0 and 1.
 */
package cn.tornevia.sdk.shell.log;

public enum StorageLocation {
    INTERNAL,
    SDCARD
}
