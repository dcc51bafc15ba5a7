package com.drarotix.qun.util;

import com.drarotix.qun.utils.CqObjectUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON lists; see {@link CqObjectUtils}.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static ArrayList toList(JSONArray array) {
        return CqObjectUtils.toJsonObjectList(array);
    }

    public static void addTo(List list, JSONArray array) {
        CqObjectUtils.addJsonObjects(list, array);
    }
}
