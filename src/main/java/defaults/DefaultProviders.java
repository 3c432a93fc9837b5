/*
 * Global, unsynchronized slots for optional parameter and task providers; null means none is set.
 */
package defaults;

import providers.ParamsProvider;
import providers.TaskProvider;

/**
 * 网络请求的默认提供者；为 null 时请求用自己的参数和结果
 */
public final class DefaultProviders {
    public static ParamsProvider paramsProvider;
    public static TaskProvider taskProvider;
}
