/*
 * Converts server and database data into the CrmRecord list of a BaseDetailPageEntity and keeps
 * the views derived from it in step. parseDetailPage or loadMembersAsRecords fill entity.items,
 * and buildRecordLabel derives each record's display remark. applySeatFormData copies seat grid
 * values back into the records, and groupRecordsByStatus then indexes the records into the status
 * columns. Each method mutates the entity or record it is given and returns nothing.
 */
package com.drarotix.qun.activity.qun.classroom.utils;

import android.content.Context;

import com.drarotix.qun.activity.qun.classroom.model.BaseDetailPageEntity;
import com.drarotix.qun.activity.qun.classroom.model.CrmRecord;
import com.drarotix.qun.activity.qun.classroom.model.EvaluateData;
import com.drarotix.qun.activity.qun.classroom.model.StatusPageEntity;
import com.drarotix.qun.activity.qun.classroom.model.StudentUserData;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂点点 数据解析
 */
public final class DataParser {

    /**
     * Rebuilds each column's options as indexes into items. A record goes to the first column
     * whose status equals its score, and column 0 receives every index. E.g. scores 1, 2, 1 with
     * column statuses -1, 1, 2 give column 0 [0,1,2], column 1 [0,2] and column 2 [1]. With no
     * items, the columns keep their old options.
     */
    public static void groupRecordsByStatus(BaseDetailPageEntity entity) {
        if (T.isNonEmptyArrayList(entity.items)) {
            int tabCount = entity.columns.size();
            for (int i = 0; i < tabCount; i++) {
                entity.columns.get(i).options.clear();
            }
            int recordCount = entity.items.size();
            for (int i = 0; i < recordCount; i++) {
                CrmRecord record = entity.items.get(i);
                if (record.evaluate != null) {
                    int matchCount = entity.columns.size();
                    for (int j = 0; j < matchCount; j++) {
                        if (record.evaluate.score == entity.columns.get(j).status) {
                            entity.columns.get(j).options.add(i);
                            break;
                        }
                    }
                }
                entity.columns.get(0).options.add(i);
            }
        }
    }

    /**
     * Needs data.evaluate to be set. The remark is the status comment, or the default status name,
     * followed by ':' and the teacher remark if there is one. A non-empty pics array adds picsTag
     * in front, then a non-empty audio array adds audioTag in front, so audio ends up first:
     * comment Good, remark neat and both lists give audioTag + picsTag + Good:neat. Empty lists
     * become "[]"; unparsable ones stay as they are and get no tag.
     */
    public static void buildRecordLabel(BaseDetailPageEntity entity, CrmRecord data) {
        data.remark = T.isNotEmpty(data.evaluate.comment)
                ? data.evaluate.comment : entity.formatData.defaultStatusName;
        if (T.isNotEmpty(data.evaluate.evaluateRemark)) {
            data.remark += ":" + data.evaluate.evaluateRemark;
        }
        if (T.isNotEmpty(data.evaluate.scores)) {
            JSONArray json = null;
            try {
                json = new JSONArray(data.evaluate.scores);
            } catch (JSONException readErr) {
                // ignore
            }
            if (T.isNonEmptyJsonArray(json)) {
                data.remark = entity.formatData.picsTag + data.remark;
            }
        } else {
            data.evaluate.scores = "[]";
        }
        if (T.isNotEmpty(data.evaluate.tags)) {
            JSONArray json = null;
            try {
                json = new JSONArray(data.evaluate.tags);
            } catch (JSONException readErr) {
                // ignore
            }
            if (T.isNonEmptyJsonArray(json)) {
                data.remark = entity.formatData.audioTag + data.remark;
            }
        } else {
            data.evaluate.tags = "[]";
        }
    }

    /**
     * Builds default records from the local member database for members with role 2. It needs a
     * column with status 0, whose status and name become each record's score and comment. Without
     * such a column, or with no members, items is left as it was.
     */
    public static void loadMembersAsRecords(Context context, BaseDetailPageEntity entity) {
        if (T.isNonEmptyList(entity.columns)) {
            StatusPageEntity status = null;
            int count = entity.columns.size();
            for (int i = 0; i < count; i++) {
                StatusPageEntity column = entity.columns.get(i);
                if (column.status == 0) {
                    status = column;
                    break;
                }
            }
            if (status == null) {
                return;
            }
            List<JSONObject> members = DbQunMember.getMemberList(
                    context, AppUtils.getLoginUid(), Long.valueOf(entity.hint), null);
            if (T.isNonEmptyList(members)) {
                entity.items.clear();
                int size = members.size();
                for (int i = 0; i < size; i++) {
                    CrmRecord record = new CrmRecord();
                    JSONObject json = members.get(i);
                    if (!T.isNonEmptyJsonObject(json) || json.optLong("role") != 2) {
                        continue;
                    }
                    record.student = new StudentUserData();
                    record.student.name = json.optString("icon");
                    record.student.grade = json.optString("student_number");
                    record.student.className = DisplayNameUtil.getDisplayName(json);
                    record.student.nickname = json.optString("duty");
                    record.student.userId = json.optString("id");
                    record.student.phone = json.optString("pinyin");
                    // Members without an id fall back to gid.
                    if (!T.isNotEmpty(record.student.userId)) {
                        record.student.userId = json.optString("gid");
                    }
                    record.evaluate = new EvaluateData();
                    record.evaluate.score = status.status;
                    record.evaluate.comment = status.name;
                    record.remark = record.evaluate.comment;
                    entity.items.add(record);
                }
            }
        }
    }

    /**
     * Fills the entity from a detail response. Subject fields are read only when current_subject
     * is non-empty, and item_id overwrites only when present. items is replaced only when
     * user_list is non-empty. A NullPointerException stops parsing and keeps whatever was already
     * set.
     */
    public static void parseDetailPage(JSONObject json, BaseDetailPageEntity entity) {
        try {
            JSONObject crmSubject = json.optJSONObject("current_subject");
            if (T.isNonEmptyJsonObject(crmSubject)) {
                entity.remark = crmSubject.optString("id");
                String subjectName = crmSubject.optString("name");
                entity.content = T.isNotEmpty(subjectName) ? subjectName : "";
                String itemId = crmSubject.optString("item_id");
                if (T.isNotEmpty(itemId)) {
                    entity.itemId = itemId;
                }
            }
            String headerTitle = SJ.getString(json, "a_date");
            entity.name = FormatUtil.formatDate(entity.editable, headerTitle);
            entity.label = SJ.getString(json, "memo");
            JSONArray itemsJsonArr = SJ.getJSONArray(json, "user_list");
            if (T.isNonEmptyJsonArray(itemsJsonArr)) {
                entity.items.clear();
                int size = itemsJsonArr.length();
                for (int i = 0; i < size; i++) {
                    CrmRecord data = new CrmRecord();
                    JSONObject item = itemsJsonArr.optJSONObject(i);
                    data.student = new StudentUserData();
                    data.student.userId = SJ.getString(item, "id");
                    data.student.name = SJ.getString(item, "icon");
                    data.student.avatar = SJ.getString(item, "account");
                    data.student.gender = SJ.getString(item, "mobile");
                    data.student.email = SJ.getString(item, "nickname");
                    data.student.grade = SJ.getString(item, "student_number");
                    data.student.className = DisplayNameUtil.getDisplayName(item);
                    data.recordId = SJ.getString(item, "detail_id");
                    data.evaluate = new EvaluateData();
                    data.evaluate.scores = item.optString("pics_list");
                    data.evaluate.tags = item.optString("audio_list");
                    data.evaluate.evaluateRemark = SJ.getString(item, "comment");
                    data.evaluate.score = SJ.getInt(item, "status");
                    data.evaluate.comment = SJ.getStringOrDefault("", item, "status_name");
                    buildRecordLabel(entity, data);
                    // The clone is the unedited baseline that buildEvaluateJson compares against
                    // to find changed records.
                    data.selfEvaluate = (EvaluateData) data.evaluate.clone();
                    entity.items.add(data);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each seat, the first record with the same userId takes the seat's icon as recordId and
     * its status as score. Seats without a matching record change nothing. A record with a null
     * student or userId throws, which ends the whole pass.
     */
    public static void applySeatFormData(ArrayList<ArrayList<SeatFromData>> seats,
                                         BaseDetailPageEntity entity) {
        try {
            if (T.isNonEmptyArrayList(seats)) {
                int rowCount = seats.size();
                for (int i = 0; i < rowCount; i++) {
                    ArrayList<SeatFromData> seatRow = seats.get(i);
                    int size = seatRow.size();
                    for (int j = 0; j < size; j++) {
                        SeatFromData seat = seatRow.get(j);
                        int recordCount = entity.items.size();
                        for (int k = 0; k < recordCount; k++) {
                            CrmRecord record = entity.items.get(k);
                            if (!record.student.userId.equals(seat.uid)) {
                                continue;
                            }
                            record.recordId = seat.seatIcon;
                            record.evaluate.score = seat.status;
                            break;
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
