/*
 * Parses JSON text, and fills a bean's public fields through reflection by matching field names to
 * JSON keys.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * JSON 解析，以及按公有字段名把 JSONObject 填进 bean
 */
public final class JsonUtils {

    public static JSONObject parse(String json) throws JSONException {
        return new JSONObject(json);
    }

    /**
     * 填充 bean 的公有实例字段（int、String、JSONObject），
     * JSON 中没有的字段保持默认值
     */
    public static <T> T toBean(JSONObject json, Class<T> beanClass) throws ReflectiveOperationException {
        // Needs a no-arg constructor that is accessible here; otherwise a
        // ReflectiveOperationException propagates.
        T bean = beanClass.getDeclaredConstructor().newInstance();
        // getFields includes inherited public fields, so fields declared in superclasses are
        // filled too.
        for (Field field : beanClass.getFields()) {
            String name = field.getName();
            // An absent key leaves the field at its default; a key set to JSON null is still
            // handled below.
            if (Modifier.isStatic(field.getModifiers()) || !json.has(name)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == int.class) {
                // optInt gives 0 for non-numeric values and coerces others, e.g. "12" or 12.9 both
                // become 12.
                field.setInt(bean, json.optInt(name));
            } else if (type == String.class) {
                // JSON null becomes Java null here, instead of the text "null" that optString
                // would return.
                field.set(bean, json.isNull(name) ? null : json.optString(name));
            } else if (type == JSONObject.class) {
                // A non-object value becomes null; fields of any other type, such as List, are
                // skipped.
                field.set(bean, json.optJSONObject(name));
            }
        }
        return bean;
    }
}
