/*
 * Turns evaluation-level and statistics arrays from server JSON into StatusPageEntity lists that
 * serve as status columns, and looks up a status name. Both parsers put an extra entry with status
 * -1 at index 0, and DataParser.groupRecordsByStatus fills column 0 with every record.
 */
package com.drarotix.qun.activity.qun.classroom.utils;

import com.drarotix.qun.activity.qun.classroom.model.StatusPageEntity;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatusParse {

    /**
     * Reads evaluate_standard.level_list, taking mark_type as the status and name as the name, so
     * n levels give n+1 entries. A missing object or array throws a NullPointerException, which is
     * caught, and the result is then just the leading status -1 entry.
     */
    public static List<StatusPageEntity> parseEvaluateLevels(JSONObject json) {
        List<StatusPageEntity> items = new ArrayList<>();
        try {
            JSONArray jsonArr = json.optJSONObject("evaluate_standard").optJSONArray("level_list");
            int size = jsonArr.length();
            for (int i = 0; i < size; i++) {
                JSONObject item = jsonArr.optJSONObject(i);
                StatusPageEntity data = new StatusPageEntity();
                data.status = SJ.getIntByKeys(item, 0, "mark_type");
                data.name = SJ.getStringByKeys(item, "", "name");
                items.add(data);
            }
        } catch (NullPointerException err) {
        }
        StatusPageEntity data = new StatusPageEntity();
        data.status = -1;
        items.add(0, data);
        return items;
    }

    /**
     * Same as parseEvaluateLevels, but reads the top-level stats array.
     */
    public static List<StatusPageEntity> parseStats(JSONObject json) {
        List<StatusPageEntity> items = new ArrayList<>();
        try {
            JSONArray jsonArr = json.optJSONArray("stats");
            int size = jsonArr.length();
            for (int i = 0; i < size; i++) {
                JSONObject item = jsonArr.optJSONObject(i);
                StatusPageEntity data = new StatusPageEntity();
                data.status = SJ.getIntByKeys(item, 0, "mark_type");
                data.name = SJ.getStringByKeys(item, "", "name");
                items.add(data);
            }
        } catch (NullPointerException err) {
        }
        StatusPageEntity data = new StatusPageEntity();
        data.status = -1;
        items.add(0, data);
        return items;
    }

    /**
     * Returns the name of the first entry whose status matches. No match or an empty list gives an
     * empty string.
     */
    public static String findStatusName(int status, List<StatusPageEntity> items) {
        if (T.isNonEmptyList(items)) {
            for (StatusPageEntity item : items) {
                if (status == item.status) {
                    return item.name;
                }
            }
        }
        return "";
    }
}
