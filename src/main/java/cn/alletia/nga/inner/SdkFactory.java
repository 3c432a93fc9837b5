/*
 * Singleton holding one InitStateReceiver created with the factory, so every getInitStateReceiver
 * caller shares the same receiver.
 */
package cn.alletia.nga.inner;

/**
 * SDK 内部对象的唯一来源
 */
public final class SdkFactory {
    private static final SdkFactory INSTANCE = new SdkFactory();

    private final InitStateReceiver initStateReceiver = new InitStateReceiver();

    private SdkFactory() {
    }

    public static SdkFactory getInstance() {
        return INSTANCE;
    }

    public InitStateReceiver getInitStateReceiver() {
        return initStateReceiver;
    }
}
