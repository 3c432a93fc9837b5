/*
 * Supplies a FutureTask with a wildcard result type, so callers must cast its result.
 */
package providers;

import java.util.concurrent.FutureTask;

/**
 * 提供时用该任务的结果（SimpleResponse）替换请求的响应
 */
public interface TaskProvider {
    FutureTask<?> getTask();
}
