package com.drarotix.qun.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * JSON lists; see {@link CqObjectUtils}.
 */
public final class ListUtil {
    private ListUtil() {
    }

    public static void fillList(List list, JSONArray array) {
        CqObjectUtils.addJsonObjects(list, array);
    }

    public static boolean isSuccess(JSONObject response) {
        return CqObjectUtils.isErrcodeOk(response);
    }
}
