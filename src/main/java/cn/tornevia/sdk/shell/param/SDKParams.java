package cn.tornevia.sdk.shell.param;

import java.util.HashMap;

/**
 * 传给 SDK 的参数表
 */
public class SDKParams extends HashMap<String, Object> {
}
