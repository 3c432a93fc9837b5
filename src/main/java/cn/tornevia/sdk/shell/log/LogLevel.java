/*
 * Declares six log level constants whose ordinals follow their listed order.
 */
package cn.tornevia.sdk.shell.log;

public enum LogLevel {
    ERROR,
    WARN,
    DEBUG,
    STAT,
    INFO,
    ANAL
}
