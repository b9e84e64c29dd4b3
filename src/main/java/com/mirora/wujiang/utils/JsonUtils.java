/*
 * Reads single fields out of a JSON reply with org.json.
 */
package com.mirora.wujiang.utils;

import org.json.JSONObject;

/**
 * 解析服务器返回的json，取不到时返回空字符串
 */
public class JsonUtils {

    public static String getStatus(String json) {
        return getString(json, "status");
    }

    public static String getData(String json) {
        return getString(json, "data");
    }

    // 客服电话，在data.servicephone中
    public static String getServicephone(String json) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            // A data value that is not an object counts as missing.
            return data == null ? "" : data.optString("servicephone");
        } catch (Exception e) {
            return "";
        }
    }

    private static String getString(String json, String name) {
        try {
            // optString turns a number into text, so "status":200 reads as "200", and a missing
            // key gives "".
            return new JSONObject(json).optString(name);
        } catch (Exception e) {
            return "";
        }
    }
}
