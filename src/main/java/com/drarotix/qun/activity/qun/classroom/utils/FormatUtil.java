/*
 * Formats a dash-separated date for the page header, extracts runs of digits from text, and
 * serializes record evaluations into a JSON array string. buildEvaluateJson relies on the
 * selfEvaluate snapshot taken by DataParser.parseDetailPage. The methods share no state.
 */
package com.drarotix.qun.activity.qun.classroom.utils;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.qun.classroom.model.BaseDetailPageEntity;
import com.drarotix.qun.activity.qun.classroom.model.CrmRecord;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FormatUtil {

    /**
     * 将以“-”分隔的日期转换为带后缀的格式，或者以“/”分隔的格式
     *
     * @param editable 为true，则以“/”分隔
     * @param date     以“-”分隔的日期
     */
    static String formatDate(boolean editable, String date) {
        StringBuilder sb = new StringBuilder();
        // A null or empty input is returned unchanged.
        if (T.isNotEmpty(date)) {
            // Only the first three parts are used, and the month and day each lose one leading
            // zero. Editable output joins the parts with slashes and puts none after the day, e.g.
            // x-05-07 becomes x/5/7. Otherwise each part is followed by its own string resource.
            // Fewer parts give a shorter result, e.g. x-05 becomes x/5/.
            String[] dates = date.split("-");
            int len = dates.length;
            for (int i = 0; i < len; i++) {
                switch (i) {
                    case 0:
                        if (editable) {
                            sb.append(String.format("%s%s", dates[i], "/"));
                        } else {
                            sb.append(String.format("%s%s", dates[i], Xnw.getInstance().getString(R.string.XNW_ClassAttendanceRecordsActivity_5)));
                        }
                        break;
                    case 1:
                        if (dates[i].length() > 1 && dates[i].startsWith("0")) {
                            dates[i] = dates[i].substring(1);
                        }
                        if (editable) {
                            sb.append(String.format("%s%s", dates[i], "/"));
                        } else {
                            sb.append(String.format("%s%s", dates[i], Xnw.getInstance().getString(R.string.XNW_ClassAttendanceRecordsActivity_6)));
                        }
                        break;
                    case 2:
                        if (dates[i].length() > 1 && dates[i].startsWith("0")) {
                            dates[i] = dates[i].substring(1);
                        }
                        if (editable) {
                            sb.append(String.format("%s", dates[i]));
                        } else {
                            sb.append(String.format("%s%s", dates[i], Xnw.getInstance().getString(R.string.XNW_ClassAttendanceRecordsActivity_7)));
                        }
                        break;
                    default:
                        break;
                }
            }
            date = sb.toString();
        }
        return date;
    }

    /**
     * 利用正则表达式提取指定字符串中的数字
     *
     * @param str :输入的字符串
     * @return 以“-”连接的数字字符串
     */
    public static String joinNumbers(String str) {
        // A run must start with 1-9, so leading zeros are dropped and a lone 0 is skipped:
        // a07b120c0 gives 7-120. With no match, the result is an empty string.
        Matcher matcher = Pattern.compile("([1-9]\\d*)").matcher(str);
        StringBuilder sb = new StringBuilder();
        while (matcher.find()) {
            String s = matcher.group();
            sb.append(s);
            sb.append("-");
        }
        // Removes the trailing separator.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Returns "[]" when no record qualifies. A non-empty subtitle limits the output to records
     * whose evaluate no longer equals selfEvaluate; otherwise every record with a student and an
     * evaluate is written. pics_list and audio_list are added only when non-empty. On an
     * exception, the items added so far are still returned.
     */
    public static String buildEvaluateJson(BaseDetailPageEntity entity) {
        JSONArray json = new JSONArray();
        try {
            // Indexes of changed records are gathered first, then serialized in item order.
            List<Integer> needUpdate = new ArrayList<>();
            List<CrmRecord> items = entity.items;
            if (T.isNotEmpty(entity.subtitle)) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    CrmRecord data = items.get(i);
                    if (data.student == null || data.evaluate == null) {
                        continue;
                    }
                    if (!data.evaluate.equals(data.selfEvaluate)) {
                        needUpdate.add(i);
                    }
                }
                if (T.isNonEmptyList(needUpdate)) {
                    for (int i = 0, count = needUpdate.size(); i < count; i++) {
                        CrmRecord data = items.get(needUpdate.get(i));
                        JSONObject jsonItem = new JSONObject();
                        jsonItem.put("detail_id", data.recordId);
                        jsonItem.put("uid", data.student.userId);
                        jsonItem.put("status", data.evaluate.score);
                        jsonItem.put("comment", data.evaluate.evaluateRemark);
                        if (T.isNotEmpty(data.evaluate.scores)) {
                            jsonItem.put("pics_list", data.evaluate.scores);
                        }
                        if (T.isNotEmpty(data.evaluate.tags)) {
                            jsonItem.put("audio_list", data.evaluate.tags);
                        }
                        json.put(jsonItem);
                    }
                }
            } else {
                for (int i = 0, size = items.size(); i < size; i++) {
                    CrmRecord data = items.get(i);
                    if (data.student == null || data.evaluate == null) {
                        continue;
                    }
                    JSONObject jsonItem = new JSONObject();
                    jsonItem.put("detail_id", data.recordId);
                    jsonItem.put("uid", data.student.userId);
                    jsonItem.put("status", data.evaluate.score);
                    jsonItem.put("comment", data.evaluate.evaluateRemark);
                    if (T.isNotEmpty(data.evaluate.scores)) {
                        jsonItem.put("pics_list", data.evaluate.scores);
                    }
                    if (T.isNotEmpty(data.evaluate.tags)) {
                        jsonItem.put("audio_list", data.evaluate.tags);
                    }
                    json.put(jsonItem);
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
