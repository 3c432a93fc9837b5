package cn.tornevia.sdk.shell.even;

/**
 * 事件接收者基类。子类用 @Subscribe(event = N) 标注处理方法。
 */
public abstract class SDKEventReceiver {
}
