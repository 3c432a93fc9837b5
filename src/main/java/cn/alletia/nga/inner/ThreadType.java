package cn.alletia.nga.inner;

/**
 * SDK 任务运行的线程：NETWORK 为后台网络线程，UI 为主线程
 */
public enum ThreadType {
    NETWORK,
    /**
     * ThreadPoolExecutor treats any value other than NETWORK as UI.
     */
    UI
}
