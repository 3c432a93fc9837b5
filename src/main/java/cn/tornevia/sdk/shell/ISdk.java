package cn.tornevia.sdk.shell;

/**
 * 插件创建的 SDK 实例
 */
public interface ISdk {
}
