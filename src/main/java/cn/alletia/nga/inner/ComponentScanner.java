/*
 * Tries to load each of three fixed Pangle class names and returns the classes found, in list
 * order. A class that cannot be found is skipped, so the list may be empty. The context argument
 * is not read.
 */
package cn.alletia.nga.inner;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找类路径上的 Pangle 组件，返回找到的类
 */
public class ComponentScanner {
    private static final String[] COMPONENTS = {
            "com.bytedance.sdk.openadsdk.TTAdSdk",
            "com.bytedance.sdk.openadsdk.TTAdConfig",
            "com.bytedance.sdk.openadsdk.TTAdNative",
    };

    public List<Class<?>> scan(Context context) {
        List<Class<?>> found = new ArrayList<>();
        for (String name : COMPONENTS) {
            try {
                found.add(Class.forName(name));
            } catch (ClassNotFoundException e) {
                // 不在类路径上
            }
        }
        return found;
    }
}
