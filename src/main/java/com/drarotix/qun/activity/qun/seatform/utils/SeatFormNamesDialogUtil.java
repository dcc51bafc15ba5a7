/*
 * Turns the current user's member list for a class into SeatFromData entries for students only,
 * sorted by pinyin. Each member's JSON is read field by field into a fresh SeatFromData. That
 * entry is added to the list only when the member's role is 2. A group value of -1 is replaced by
 * a default, and an empty id falls back to gid.
 */
package com.drarotix.qun.activity.qun.seatform.utils;

import android.content.Context;

import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SortAttendanceUtil;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class SeatFormNamesDialogUtil {

    /**
     * 如果是学生，则添加到列表中
     *
     * @param list    存储数据的列表
     * @param obj     群成员对象
     * @param data    SeatFormData
     * @param info    分组值
     * @param defGrpV info为-1时使用的分组值
     */
    public static void addMemberIfStudent(List<SeatFromData> list, JSONObject obj, SeatFromData data, int info, int defGrpV) {
        // When obj is empty or not a student, list is unchanged and data is left unfilled.
        if (T.isNonEmptyJsonObject(obj)) {
            boolean isStudent = obj.optLong("role") == 2L;
            if (isStudent) {// 只要学生
                data.icon = obj.optString("icon");
                data.studentNumber = obj.optString("student_number");
                data.name = DisplayNameUtil.getDisplayName(obj);
                data.duty = obj.optString("duty");
                data.id = obj.optString("id");
                // Example: info -1 with defGrpV 5 stores 5, while info 3 stores 3.
                data.groupId = (info == -1) ? defGrpV : info;
                data.pinyin = obj.optString("pinyin");
                // id is read first, so gid serves only as a fallback for members whose id is
                // empty.
                if (!T.isNotEmpty(data.id)) {
                    data.id = obj.optString("gid");
                }
                list.add(data);
            }
        }
    }

    /**
     * 把学生信息添加到列表中
     *
     * @param list       存储数据的列表
     * @param obj        成员json对象
     * @param data       成员信息的实体类
     * @param groupValue 分组值
     */
    public static void addMember(List<SeatFromData> list, JSONObject obj, SeatFromData data, int groupValue) {
        // Passes 0 as the default, so a groupValue of -1 is stored as 0.
        SeatFormNamesDialogUtil.addMemberIfStudent(list, obj, data, groupValue, 0);
    }

    /**
     * 获取学生列表
     *
     * @param ctx 上下文
     * @param qid 班级id
     * @return 学生列表
     */
    public static List<SeatFromData> getStudentList(Context ctx, String qid) {
        List<SeatFromData> mListStudents = new ArrayList<>();
        // Long.valueOf throws NumberFormatException when qid is null or not numeric.
        List<JSONObject> listST = DbQunMember.getMemberList(ctx, AppUtils.getLoginUid(),
                Long.valueOf(qid),
                null);
        if (T.isNonEmptyList(listST)) {
            for (int i = 0, len = listST.size(); i < len; i++) {
                // A new SeatFromData is made for each member, because addMemberIfStudent fills and
                // stores the very object it is given.
                SeatFromData data = new SeatFromData();
                SeatFormNamesDialogUtil.addMember(mListStudents, listST.get(i), data, 0);
            }
            // Sorting runs only when members were loaded; the raw List cast passes the typed list
            // to sortByPinyin.
            SortAttendanceUtil.sortByPinyin((List) mListStudents);
        }
        return mListStudents;
    }

}
