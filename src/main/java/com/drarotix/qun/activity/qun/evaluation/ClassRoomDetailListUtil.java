/*
 * Builds lists of EvaluationCrmRecord from two sources. One is the group's cached member list from
 * DbQunMember, passed through addMemberRecordDefault into addMemberRecord. The other is a JSON
 * array of evaluation rows, passed through parseRecords. Member records are kept only for members
 * whose role is 2. Parsed rows can be filtered by their raw status, and that status is normalized
 * through toStatus.
 */
package com.drarotix.qun.activity.qun.evaluation;

import android.content.Context;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationCrmRecord;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassRoomDetailListUtil {

    /**
     * qid must be a decimal string, because Long.valueOf throws NumberFormatException otherwise.
     */
    public static List<EvaluationCrmRecord> getMemberRecords(Context ctx, String qid) {
        List<EvaluationCrmRecord> list = new ArrayList<EvaluationCrmRecord>();
        List<JSONObject> members = DbQunMember
                .getMemberList(ctx, Xnw.getUid(), Long.valueOf(qid), null);
        if (T.hasItems(members)) {
            for (int i = 0, len = members.size(); i < len; i++) {
                EvaluationCrmRecord record = new EvaluationCrmRecord();
                // Every member is offered with status 0, so each record that is kept starts at
                // status 0. Records for members whose role is not 2 are created but never added.
                addMemberRecordDefault(list, members.get(i), record, 0);
            }
        }
        return list;
    }

    /**
     * A negative searchStatus keeps every row; any other value keeps only rows whose raw status
     * equals it. For example, 2 keeps only status-2 rows. The array must not be null.
     */
    public static List<EvaluationCrmRecord> parseRecords(JSONArray array,
                                                         int searchStatus) {
        List<EvaluationCrmRecord> list = new ArrayList<EvaluationCrmRecord>();
        for (int i = 0, len = array.length(); i < len; i++) {
            JSONObject obj = array.optJSONObject(i);
            int status = SJ.getInt(obj, "status");
            if (searchStatus < 0 || status == searchStatus) {
                EvaluationCrmRecord record = new EvaluationCrmRecord();
                record.status = toStatus(status);
                record.uid = SJ.getString(obj, "id");
                // The four name fields are passed to chooseName in the order remark, nickname,
                // realname, account.
                record.studentName = DisplayNameUtil.chooseName(
                        SJ.getString(obj, "remark"),
                        SJ.getString(obj, "nickname"),
                        SJ.getString(obj, "realname"),
                        SJ.getString(obj, "account"));
                //实例化学号
                record.studentNumber = SJ.getString(obj, "student_number");
                record.studentPinYinName = SJ.getString(obj, "pinyin");
                record.icon = SJ.getString(obj, "icon");
                record.detailId = SJ.getString(obj, "detail_id");
                record.comment = SJ.getString(obj, "comment");
                list.add(record);
            }
        }
        return list;
    }

    public static void addMemberRecord(List<EvaluationCrmRecord> list,
                                       JSONObject item, EvaluationCrmRecord record, int status,
                                       int memberDefaultStatus) {
        // Items that are empty or whose role is not 2 are skipped silently, so the caller's record
        // is not added to the list.
        if (T.hasKeys(item) && item.optLong("role") == 2) {
            record.icon = item.optString("icon");
            //实例化学号
            record.studentNumber = item.optString("student_number");
            record.studentName = DisplayNameUtil.getMemberName(item);
            record.duty = item.optString("duty");
            record.uid = item.optString("id");
            // A status of -1 means "use the default". Through addMemberRecordDefault, -1 becomes
            // 0, while any other value, such as 1, is stored as given.
            record.status = status == -1 ? memberDefaultStatus : status;
            record.studentPinYinName = item.optString("pinyin");
            // When "id" is empty, the uid falls back to the item's "gid" field.
            if (!T.isNotEmpty(record.uid)) {
                record.uid = item.optString("gid");
            }
            list.add(record);
        }
    }

    public static void addMemberRecordDefault(List<EvaluationCrmRecord> list,
                                              JSONObject item, EvaluationCrmRecord record, int status) {
        addMemberRecord(list, item, record, status, 0);
    }

    /**
     * Keeps 1 and 2 as they are and maps every other value to 0. For example, 5 gives 0 and -1
     * gives 0.
     */
    public static int toStatus(int status) {
        int ss = 0;
        switch (status) {
            case 1:
                ss = 1;
                break;
            case 2:
                ss = 2;
                break;
            default:
                break;
        }
        return ss;
    }
}
