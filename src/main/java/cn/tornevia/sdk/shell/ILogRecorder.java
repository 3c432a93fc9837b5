/*
 * Logging callback that takes a tag, a method name and a message, plus a throwable and a level for
 * errors.
 */
package cn.tornevia.sdk.shell;

/**
 * 日志记录接口
 */
public interface ILogRecorder {

    void d(String tag, String method, String msg);

    void e(String tag, String method, String msg, Throwable e, int level);
}
