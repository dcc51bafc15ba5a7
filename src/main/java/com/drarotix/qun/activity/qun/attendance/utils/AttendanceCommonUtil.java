/*
 * Reads a subject id and name from attendance JSON, preferring top-level fields and falling back
 * to the first element of "teacher_subject". Also tags a list of records with a section_color_type
 * that changes whenever a_date differs from the previous record.
 */
package com.drarotix.qun.activity.qun.attendance.utils;

import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤通用方法
 */
public final class AttendanceCommonUtil {


    /**
     * 获取课别ID
     */
    public static String getSubjectTid(JSONObject parent) {
        // Top-level "subject_tid" wins. Otherwise it is taken from the first teacher_subject
        // entry, and "" is returned for a null parent or an empty array.
        String result = SJ.getString(parent, "subject_tid");
        if (T.isNotEmpty(result)) {
            return result;
        }
        if (null != parent) {
            JSONArray subJectArr = parent.optJSONArray("teacher_subject");
            if (T.isNonEmptyJsonArray(subJectArr)) {
                return SJ.getString(subJectArr.optJSONObject(0), "subject_tid");
            }
        }
        return "";
    }

    /**
     * 获取课别名称
     */
    public static String getSubjectName(JSONObject parent) {
        String result = SJ.getString(parent, "subject_name");
        if (T.isNotEmpty(result)) {
            return result;
        }
        if (null != parent) {
            JSONArray subJectArr = parent.optJSONArray("teacher_subject");
            if (T.isNonEmptyJsonArray(subJectArr)) {
                // Inside the array element, the name is stored under "name", not "subject_name".
                return SJ.getString(subJectArr.optJSONObject(0), "name");
            }
        }
        return "";
    }

    /**
     * 按日期分段：日期与上一条相同的条目沿用同一 section_color_type，否则递增
     */
    public static void assignSectionColorType(List<JSONObject> optList) {
        // Groups only consecutive equal dates: for example, dates A, A, B, A give 0, 0, 1, 2. A
        // record whose previous record has an empty date always starts a new value.
        if (T.isNonEmptyList(optList)) {
            try {
                int msgType = 0;
                optList.get(0).put("section_color_type", msgType);
                for (int index = 1, size = optList.size(); index < size; index++) {
                    JSONObject preObj = optList.get(index - 1);
                    JSONObject objN = optList.get(index);
                    String date1 = preObj.optString("a_date");
                    String date2 = objN.optString("a_date");
                    if (T.isNotEmpty(date1) && date1.equals(date2)) {
                        objN.put("section_color_type", msgType);
                    } else {
                        objN.put("section_color_type", ++msgType);
                    }
                }
            } catch (NullPointerException | JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
