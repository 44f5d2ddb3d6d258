/*
 * Parses the JSON text again with fastjson on every call and reads a single top-level key, so
 * callers pass the raw text each time. Both getters share parse(), which turns any parse failure
 * into null so that the default value is returned.
 */
package com.aldenex.frame.generalutils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * 从JSON对象文本中取值：嵌套对象/数组返回其JSON文本，数字返回其字面值；
 * json无效、key不存在或值为null时返回默认值，从不抛异常
 */
public class JsonUtil {

    private static JSONObject parse(String json) {
        try {
            // Feature.OrderedField keeps keys in document order, so a nested object returned as
            // text keeps its field order.
            return JSON.parseObject(json, Feature.OrderedField);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(String json, String key, String defValue) {
        JSONObject obj = parse(json);
        if (obj == null) {
            return defValue;
        }
        // fastjson's getString turns non-string values into their text form, which is how nested
        // objects and numbers come back as strings.
        String value = obj.getString(key);
        return value == null ? defValue : value;
    }

    public static int getInt(String json, String key, int defValue) {
        JSONObject obj = parse(json);
        if (obj == null) {
            return defValue;
        }
        try {
            // getInteger also converts numeric strings; a value that cannot be converted throws
            // and is mapped to defValue below.
            Integer value = obj.getInteger(key);
            return value == null ? defValue : value;
        } catch (Exception e) {
            return defValue;
        }
    }
}
