package com.drarotix.qun.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * JSON lists and fields under the names some screens use; the work is done by
 * {@link CqObjectUtils} and {@link SJ}.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The objects under key of a successful response. */
    public static List parseList(String response, String key) {
        return CqObjectUtils.parseJsonList(response, key);
    }

    /** Adds the objects under key of a response to list. */
    public static void parseList(List list, String response, String key) {
        CqObjectUtils.parseJsonListFromResponse(list, response, key);
    }

    public static void fillList(List list, String response, String key) {
        CqObjectUtils.parseJsonListFromResponse(list, response, key);
    }

    public static List toList(JSONArray array) {
        return CqObjectUtils.toJsonObjectList(array);
    }

    public static void addAll(List list, JSONArray array) {
        CqObjectUtils.addJsonObjects(list, array);
    }

    /** Indexes of the items whose fields match the text (as typed or in pinyin). */
    public static int filter(List indexList, List src, String keyword, String keyword1, String keyword2, String value) {
        return CqObjectUtils.filterIndicesByFields(indexList, src, keyword, keyword1, keyword2, value);
    }

    public static long optLong(JSONObject json, String key) {
        return SJ.getLong(json, key);
    }

    public static int optInt(JSONObject json, String key) {
        return SJ.getInt(json, key);
    }

    public static boolean isSuccess(JSONObject json) {
        return CqObjectUtils.isErrcodeOk(json);
    }

    public static String toLogString(Object json) {
        return String.valueOf(json);
    }

    /** The group as the serializable ChaoQun that screens pass on in an Intent. */
    public static com.drarotix.qun.domain.ChaoQun toSerializableQun(JSONObject qun) {
        return CqObjectUtils.toChaoQun(qun);
    }
}
