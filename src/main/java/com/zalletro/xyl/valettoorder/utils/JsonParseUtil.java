/*
 * Splits url query strings into name/value maps and converts maps into typed objects with Jackson.
 */
package com.zalletro.xyl.valettoorder.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * url 参数解析、Map 转对象
 */
public class JsonParseUtil {

    /**
     * A single configured mapper is reused by every call.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * 取出 url 中 ? 后的参数，只按每一对的第一个 = 分开，Base64 末尾的 = 会保留在值里
     */
    public static Map<String, String> getUrlPramNameAndValue(String url) {
        Map<String, String> map = new HashMap<>();
        int index = url.indexOf('?');
        // A url without '?' yields an empty map.
        if (index < 0) return map;
        String query = url.substring(index + 1);
        // Values are not percent-decoded, and a repeated name keeps its last value. For
        // "a?x=1&&y=ab==&z" the result is x→1, y→ab==, z→"".
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /**
     * Map 转成指定类型的对象，忽略多余的字段
     */
    @SuppressWarnings("unchecked")
    public static Object mapToObject(Map map, Class clazz) {
        // convertValue throws IllegalArgumentException when a value cannot be turned into the
        // target field's type.
        return mapper.convertValue(map, clazz);
    }
}
