/*
 * Adapts a Pangle CSJAdError to NGAdError by forwarding its code and message; with a null error,
 * both getters throw NullPointerException.
 */
package error;

import cn.alletia.nga.ad.NGAdError;

import com.bytedance.sdk.openadsdk.CSJAdError;

/**
 * Pangle 错误封装
 */
public final class AdErrorWrapper implements NGAdError {

    public final CSJAdError error;

    public AdErrorWrapper(CSJAdError error) {
        this.error = error;
    }

    @Override
    public int getCode() {
        return error.getCode();
    }

    @Override
    public String getMsg() {
        return error.getMsg();
    }
}
