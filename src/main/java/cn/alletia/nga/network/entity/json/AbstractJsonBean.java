/*
 * Base class for request beans that turn themselves into a JSONObject.
 */
package cn.alletia.nga.network.entity.json;

import org.json.JSONObject;

/**
 * 可转成 JSON 的请求参数
 */
public abstract class AbstractJsonBean {

    public abstract JSONObject toJsonObject();
}
