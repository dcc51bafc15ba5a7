/*
 * Starts the group's screens from a group object, a group id or a channel id, and builds the
 * member lists shown to members and non-members. Channel taps go through openChannel. It sends
 * numbered channels and "weibo" to the label status screen and every other channel id to
 * dispatchChannel. That switch picks an opener and passes it flags taken from the user's
 * QunPermission. Many openers share one static lastClickTime through isRapidRepeat, so a launch
 * from any of them blocks the others for a second; others use BaseActivityUtils.isTooFastTap, and
 * a few are not throttled at all. The member list readers query the local member table and return
 * an empty list on the main thread, so callers must run them off it.
 */
package com.drarotix.qun.activity.qun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.evaluation.EvaluationUtils;
import com.drarotix.qun.activity.groupgame.GroupGameTopListActivity;
import com.drarotix.qun.activity.homework.HomeWorkListActivity;
import com.drarotix.qun.activity.homework.HomeworkTabActivity;
import com.drarotix.qun.activity.homework.SendHomeworkActivity;
import com.drarotix.qun.activity.notify.NoticeListActivity;
import com.drarotix.qun.activity.qun.attendance.AttListOnFamilyActivity;
import com.drarotix.qun.activity.qun.attendance.AttendanceRecordListActivity;
import com.drarotix.qun.activity.qun.evaluation.classroom.EvaluationCrmDetailActivity;
import com.drarotix.qun.activity.qun.classroom.CrmListActivity;
import com.drarotix.qun.activity.qun.classroom.CrmListOnFamilyActivity;
import com.drarotix.qun.activity.qun.curriculum.CurriculumTableActivity;
import com.drarotix.qun.activity.qun.photoalbum.QunAlbumSetsActivity;
import com.drarotix.qun.activity.qun.qunrequirement.QunRequirementActivity;
import com.drarotix.qun.activity.qun.selectsubject.ClassSubjectSelectActivity;
import com.drarotix.qun.activity.qun.util.jump.jumpqun.JumpQunMgr;
import com.drarotix.qun.activity.qun.util.jump.jumpqun.JumpQunUtil;
import com.drarotix.qun.activity.room.pen.CourseSelectListActivity;
import com.drarotix.qun.activity.score.ScoreWeiboListActivity;
import com.drarotix.qun.activity.vote.QunVoteListActivity;
import com.drarotix.qun.activity.vote.votelist.VoteTopListActivity;
import com.drarotix.qun.activity.weibolist.QunLabel3StatusActivity;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class QunUtils {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }
    /**
     * Time in milliseconds of the last launch that isRapidRepeat let through, shared by every
     * opener that calls it.
     */
    private static long lastClickTime;

    /**
     * Caches the whole group object in CacheMemoryQun and passes only its id; the third argument
     * is true only when preferType is 1.
     */
    public static void openQunHome(Context context, JSONObject qunObj, int preferType) {
        long qunId = SJ.getLong(qunObj, "id");
        CacheMemoryQun.getInstance().put(qunObj);
        QunHome6Activity.startQunHome(context, qunId, preferType == 1);
    }

    /**
     * Same caching pattern: the intent carries only the id as "qid", and the object itself goes
     * into CacheMemoryQun first.
     */
    public static void openQunRequirement(Context context, JSONObject qunObj, boolean isChat) {
        Intent intent = new Intent(context, QunRequirementActivity.class);
        intent.putExtra("qid", SJ.getLong(qunObj, "id"));
        CacheMemoryQun.getInstance().put(qunObj);
        intent.putExtra("is_chat", isChat);
        context.startActivity(intent);
    }

    /**
     * Not throttled, unlike the list openers; channels is passed through unchanged.
     */
    public static void openVoteTopList(Context context, long qid, String channels) {
        Intent intent = new Intent(context, VoteTopListActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("channels", channels);
        context.startActivity(intent);
    }

    /**
     * Opens a group by its id; with a channel id, that channel of the group, as openChannel does.
     */
    public static void openQun(Context context, long qid, String channelId) {
        // With a channel id, a one-key object {"channel_id": channelId} is built so the channel
        // takes the same route as a tapped channel; otherwise the group itself is opened through
        // JumpQunUtil with 0 as the last argument.
        if (T.isNotEmpty(channelId)) {
            JSONObject temp = new JSONObject();
            try {
                temp.put("channel_id", channelId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            openChannel(context, qid, temp);
        } else {
            JumpQunUtil.jumpToQun(context, String.valueOf(qid), 0);
        }
    }

    public static void openTopWeiboList(Context context, long qid, String channels) {
        Intent intent = new Intent(context, TopWeiBoListActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("channels", channels);
        context.startActivity(intent);
    }

    /**
     * Throttled: a call within a second of any launch counted by isRapidRepeat returns without
     * opening anything. The id goes out as "qunId", while other screens here read "qid" or
     * "qunid", so each key must match what its activity reads.
     */
    static void openQunVoteList(Context context, long qid) {
        if (isRapidRepeat()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, QunVoteListActivity.class);
        intent.putExtra("qunId", qid);
        context.startActivity(intent);
    }

    /**
     * The third argument is stored as "is_master"; dispatchChannel passes permission.isMaster for
     * it.
     */
    static void openNoticeList(Context context, long qid, boolean isSchoolClass) {
        if (isRapidRepeat()) {
            return;
        }
        Intent intent = new Intent(context, NoticeListActivity.class);
        intent.putExtra("qunid", qid);
        intent.putExtra("is_master", isSchoolClass);
        context.startActivity(intent);
    }

    /**
     * schemeId comes from the channel's "scheme_id" (0 when absent), and the permission object is
     * passed whole as "qun_permission".
     */
    static void openScoreWeiboList(Context context,
                                           long qunId,
                                           int schemeId,
                                           QunPermission permission) {
        if (isRapidRepeat()) {
            return;
        }

        Intent intent = new Intent(context, ScoreWeiboListActivity.class);
        intent.putExtra("qid", qunId);
        intent.putExtra("schemeId", schemeId);
        intent.putExtra("qun_permission", permission);
        context.startActivity(intent);
    }

    /**
     * Unlike openQunHome, this sets exactly one of two flags: "is_chat" when preferType is 1,
     * "prefer_home" for any other value.
     */
    public static void openQunHomeWithBuilder(Context context,
                                              JSONObject qunObj,
                                              Bundle extras,
                                              int preferType) {
        Intent intent = new Intent(context, QunHome6Activity.class);
        intent.putExtra("qid", SJ.getLong(qunObj, "id"));
        CacheMemoryQun.getInstance().put(qunObj);
        if (preferType == 1) {
            intent.putExtra("is_chat", true);
        } else {
            intent.putExtra("prefer_home", true);
        }
        // The "bundle" extra (the jump builder's extras) is attached only when there are extras, so
        // the receiver has to handle it being absent.
        if (extras != null) {
            intent.putExtra("bundle", extras);
        }
        context.startActivity(intent);
    }

    /**
     * Both wrappers put the id into the bundle as a string under "qid", so the select screen reads
     * the same key whatever type the caller holds.
     */
    public static void startClassSubjectSelectById(Activity activity, long qunId, int channel) {
        Bundle bundle = new Bundle();
        bundle.putString("qid", String.valueOf(qunId));
        startClassSubjectSelect(activity, bundle, channel);
    }

    public static void startClassSubjectSelectByStr(Activity activity, String qunId, int channel) {
        Bundle bundle = new Bundle();
        bundle.putString("qid", qunId);
        startClassSubjectSelect(activity, bundle, channel);
    }

    /**
     * channel is used as the request code, and context is cast to Activity, so a non-Activity
     * context throws ClassCastException.
     */
    public static void startClassSubjectSelect(Context context, Bundle bundle, int channel) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        Intent intent = new Intent(context, ClassSubjectSelectActivity.class);
        intent.putExtra("bundle", bundle);
        ((Activity) context).startActivityForResult(intent, channel);
    }

    /**
     * Returns true when a counted launch happened less than 1000 ms ago, and does not move
     * lastClickTime then, so blocked taps cannot extend the block. Example: last at 10000, now
     * 10500 gives 11000 > 10500, so true; now 11000 gives 11000 > 11000, so false, and
     * lastClickTime becomes 11000.
     */
    private static boolean isRapidRepeat() {
        long currentTime = System.currentTimeMillis();
        if (lastClickTime + 1000 > currentTime) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Returns an empty list for a member permission; getQunMembers calls it only for non-members,
     * who get the teacher, the head teacher and themself.
     */
    private static List<Object> buildVisibleMembers(QunPermission permission,
                                                    JSONObject qunObj) {
        List<Object> list = new ArrayList<>();
        if (permission != null && permission.isMember) {
            return list;
        }

        list.addAll(buildMemberList(qunObj));

        return list;
    }

    /**
     * Builds the non-member view from the "user" and "headteacher" objects inside the group JSON,
     * plus an entry for the signed-in user.
     */
    private static List<Object> buildMemberList(JSONObject qunObj) {
        List<Object> list = new ArrayList<>();
        try {
            JSONObject headTeacherObj = qunObj.optJSONObject("headteacher");
            JSONObject teacherObj = qunObj.optJSONObject("user");

            // Both nested objects are marked role 1 in place, so the group JSON passed in changes
            // too, since optJSONObject returns the stored object.
            if (teacherObj != null) {
                teacherObj.put("role", 1);
            }
            // The "user" entry is added even when missing, so the first element can be null.
            list.add(teacherObj);

            if (headTeacherObj != null) {
                headTeacherObj.put("role", 1);
            }
            // The head teacher is added only when both objects exist and their "id" strings
            // differ: user id "7" and headteacher id "7" give one entry, not two.
            if (teacherObj != null && headTeacherObj != null
                    && !teacherObj.optString("id").equals(headTeacherObj.optString("id"))) {
                list.add(headTeacherObj);
            }
            Context context = Xnw.getInstance().getApplicationContext();
            String icon = CacheMyAccountInfo.getIconUrl(context, AppUtils.getLoginUid());
            String nickname = CacheMyAccountInfo.getNick(context, AppUtils.getLoginUid());
            String mobile = CacheMyAccountInfo.getMobile(context, AppUtils.getLoginUid());
            String email = CacheMyAccountInfo.getEmail(context, AppUtils.getLoginUid());
            // The self entry comes from the cached account info of the login uid, with "account"
            // set to the nickname.
            JSONObject self = new JSONObject();
            self.put("icon", icon);
            self.put("nickname", nickname);
            self.put("account", nickname);
            self.put("mobile", mobile);
            self.put("email", email);
            self.put("id", AppUtils.getLoginUid());

            list.add(self);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Splits members into buckets and joins them in a fixed order: role 1, role 2, role 3, then
     * any other role, keeping input order inside each bucket. Roles [3, 1, 0, 2, 1] come out as
     * [1, 1, 2, 3, 0]. Every element must be a JSONObject, or the cast throws.
     */
    public static List<Object> sortMembersByRole(List<?> list) {
        List<Object> ret = new ArrayList<>();
        List<Object> listAdmin = new ArrayList<>();
        List<Object> listTeacher = new ArrayList<>();
        List<Object> listStudent = new ArrayList<>();
        List<Object> listGuest = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            JSONObject temp = (JSONObject) list.get(i);
            int role = QunMemberUtil.getMemberRole(temp);
            switch (role) {
                case 1:
                    listAdmin.add(temp);
                    break;
                case 2:
                    listTeacher.add(temp);
                    break;
                case 3:
                    listStudent.add(temp);
                    break;
                default:
                    listGuest.add(temp);
                    break;
            }
        }
        ret.addAll(listAdmin);
        ret.addAll(listTeacher);
        ret.addAll(listStudent);
        ret.addAll(listGuest);

        return ret;
    }

    /**
     * Like buildVisibleMembers, but the list holds only the "user" object and the signed-in user,
     * with no head teacher and no role marking.
     */
    private static List<Object> buildGuestMemberList(QunPermission permission,
                                                     JSONObject qunObj) {
        List<Object> list = new ArrayList<>();
        if (permission != null && permission.isMember) {
            return list;
        }
        list.addAll(buildSelfMemberList(qunObj));
        return list;
    }

    /**
     * As in buildMemberList, a missing "user" object still adds a null entry; the account reads
     * sit outside the try, so only the JSON puts are guarded.
     */
    private static List<Object> buildSelfMemberList(JSONObject qunObj) {
        List<Object> list = new ArrayList<>();
        JSONObject teacherObj = qunObj.optJSONObject("user");
        list.add(teacherObj);

        Context context = Xnw.getInstance().getApplicationContext();
        String icon0 = CacheMyAccountInfo.getIconUrl(context, AppUtils.getLoginUid());
        String nickname = CacheMyAccountInfo.getNick(context, AppUtils.getLoginUid());
        String mobile = CacheMyAccountInfo.getMobile(context, AppUtils.getLoginUid());
        String email = CacheMyAccountInfo.getEmail(context, AppUtils.getLoginUid());
        try {
            JSONObject self = new JSONObject();
            self.put("icon", icon0);
            self.put("nickname", nickname);
            self.put("account", nickname);
            self.put("mobile", mobile);
            self.put("email", email);
            self.put("id", AppUtils.getLoginUid());

            list.add(self);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Uses three buckets instead of four: role 1 first, then role 2, then every other role, 3
     * included. Roles [3, 2, 1, 2] come out as [1, 2, 2, 3].
     */
    private static List<Object> sortMembersByType(List<?> list) {
        List<Object> ret = new ArrayList<>();
        List<Object> listAdmin = new ArrayList<>();
        List<Object> listStudent = new ArrayList<>();
        List<Object> listGuest = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            JSONObject temp = (JSONObject) list.get(i);
            int role = QunMemberUtil.getMemberRole(temp);
            switch (role) {
                case 1:
                    listAdmin.add(temp);
                    break;
                case 2:
                    listStudent.add(temp);
                    break;
                default:
                    listGuest.add(temp);
                    break;
            }
        }
        ret.addAll(listAdmin);
        ret.addAll(listStudent);
        ret.addAll(listGuest);

        return ret;
    }

    /**
     * A non-null permission without membership gets the unsorted list built from the group JSON. A
     * null permission or a member gets every member of qid stored for the login uid, sorted by
     * sortMembersByRole.
     */
    public static List<Object> getQunMembers(long qid, QunPermission permission, JSONObject qunObj) {
        List<Object> listMember = new ArrayList<>();
        if (T.isMainThread()) return listMember;

        // Non-members only see the members listed in the qun object
        if (permission != null && !permission.isMember) {
            return buildVisibleMembers(permission, qunObj);
        }
        listMember.addAll(DbQunMember.getMemberList(Xnw.getInstance(),
                AppUtils.getLoginUid(),
                qid,
                null));
        return sortMembersByRole(listMember);
    }

    /**
     * Same main-thread gate and the same two paths as getQunMembers. Non-members get only the
     * teacher and themself, and members are sorted with the three-bucket sortMembersByType.
     */
    public static List<Object> getQunMembersSimple(long qid, QunPermission permission, JSONObject qunObj) {
        List<Object> listMember = new ArrayList<>();
        if (T.isMainThread()) return listMember;

        if (permission != null && !permission.isMember) {
            return buildGuestMemberList(permission, qunObj);
        }
        listMember.addAll(DbQunMember.getMemberList(Xnw.getInstance(),
                AppUtils.getLoginUid(),
                qid,
                null));
        return sortMembersByType(listMember);
    }

    /**
     * Returns false outside school classes. Owners and admins pass at once; anyone else is looked
     * up in the member table and counts only with role 1. A read or parse failure, caught as
     * NullPointerException or JSONException, also gives false.
     */
    private static boolean isQunAdmin(Context context, long qunId, QunPermission permission) {
        if (permission == null || !permission.isSchoolClass()) {
            return false;
        }
        if (permission.isOwner || permission.isAdmin) {
            return true;
        }
        int role;
        try {
            String obj =
                    DbQunMember.getMemberInfo(context, AppUtils.getCurrentUid(), qunId, AppUtils.getCurrentUid());
            JSONObject temp = new JSONObject(obj);

            role = QunMemberUtil.getMemberRole(temp);
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
            return false;
        }
        return role == 1;
    }

    /**
     * Throttled; channel and qid are forwarded to SendHomeworkActivity with false as the third
     * argument.
     */
    public static void openSendHomework(Context context, long qid, int channel) {
        if (isRapidRepeat()) {
            return;
        }
        SendHomeworkActivity.Companion.start(context, channel, false, qid);
    }

    /**
     * Looks up the group in the content provider for its name, which stays empty when the group is
     * not stored, and the user's permission. It then picks an opener by "channel_id"; an id
     * matching no case does nothing.
     */
    public static void dispatchChannel(Context context, long qunId, JSONObject temp) {
        final int schemeId = temp.optInt("scheme_id", 0);
        JSONObject qunObj = QunsContentProvider.getInfo(context, OnlineData.getCurrentGidFor(), qunId);
        String qunName = "";
        if (qunObj != null) {
            qunName = qunObj.optString("name", "");
        }

        QunPermission permission = QunSrcUtil.getPermission(context, qunId);
        // isQunAdmin here is permission.isMaster, while isQunAdmin0 is the stricter school-class
        // check from isQunAdmin(); openHomework receives them in that order.
        final boolean isQunAdmin = permission.isMaster;
        final boolean isSchoolClass = permission.isSchoolClass();
        final boolean isQunAdmin0 = isQunAdmin(context, qunId, permission);
        final String channelId = temp.optString("channel_id", "");
        switch (channelId) {
            case "notify":
                openNoticeList(context, qunId, isQunAdmin);
                break;
            case "course":
                // The timetable is editable only when the group passes QunSrcUtil.isLabelOne and
                // the user is owner or master. An owner in a group failing isLabelOne still gets
                // it read-only.
                boolean readonly = !QunSrcUtil.isLabelOne(qunObj) || (!permission.isOwner && !isQunAdmin);
                openCurriculumTable(context, qunId, qunName, readonly);
                break;
            case "activity":
                openQunGroupGameList(context, qunId);
                break;
            case "work":
                // By position these fill openHomework's isSchoolClass, isSchoolClass2, isAdmin,
                // isChapter and allowSend parameters.
                openHomework(context, qunId, isQunAdmin, isSchoolClass, isQunAdmin0,
                        permission.isCourseHomework, permission.allowSend);
                break;
            case "class_perform"://课堂表现
                openCrmList(context, qunId, qunName, permission);
                break;
            case "attendance"://考勤
                openAttendance(context, qunId, qunName, permission, false, null, null);
                break;
            case "app_manager"://应用管理
                // The tag manager takes the group as a JSON string, so nothing opens when the
                // group is not in the provider.
                if (qunObj != null) {
                    final String qunStr = qunObj.toString();
                    StartActivityUtils.openQunTagMgrApp(context, qunStr);
                }
                break;
            case "album"://相册
                // The channel JSON itself is parsed as the label, so the album screen gets the
                // tapped channel's label fields.
                QunLabelData label = new QunLabelData().fromJson(temp);
                openQunAlbum(context, String.valueOf(qunId), permission.isGuest, isQunAdmin, label);
                break;
            case "class_note_book":
                openCourseSelectList(context, qunId, qunName, permission, null);
                break;
            case "exam_report":
                openScoreWeiboList(context, qunId, schemeId, permission);
                break;
            case "vote":
                openQunVoteList(context, qunId);
                break;
            case "evaluation":
                // A new report helper is made on each tap, for the current uid.
                EvaluationUtils er = new EvaluationUtils(context, qunId, AppUtils.getCurrentUid());
                er.openReport();
                break;
        }
    }

    /**
     * Opens the group's weekly timetable for editing (e.g. to complete the school timetable).
     */
    public static void openSchoolTimetable(Context context, long qid, String qunName) {
        openCurriculumTable(context, qid, qunName, false);
    }

    /**
     * Throttled; the id goes in as the string "qid", unlike most openers here, which pass a long.
     */
    static void openCurriculumTable(Context context, long qid, String qunName, boolean readonly) {
        if (isRapidRepeat()) {
            return;
        }
        Intent intent = new Intent(context, CurriculumTableActivity.class);
        intent.putExtra("qid", String.valueOf(qid));
        intent.putExtra("qun_name", qunName);
        intent.putExtra("readonly", readonly);
        context.startActivity(intent);
    }

    /**
     * Throttled; the id goes out as a long under "qunId".
     */
    static void openQunGroupGameList(Context context, long qunId) {
        if (isRapidRepeat()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, QunGroupGameListActivity.class);
        intent.putExtra("qunId", qunId);
        context.startActivity(intent);
    }

    /**
     * Not throttled; same extras as openVoteTopList.
     */
    public static void openGroupGameTopList(Context context, long qid, String channels) {
        Intent intent = new Intent(context, GroupGameTopListActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("channels", channels);
        context.startActivity(intent);
    }

    /**
     * The group id is a string here. In dispatchChannel, isQunGuest comes from permission.isGuest
     * and isQunAdmin from permission.isMaster.
     */
    private static void openQunAlbum(Context context, String qid, boolean isQunGuest, boolean isQunAdmin, QunLabelData label) {
        if (isRapidRepeat()) {
            return;
        }
        Intent intent = new Intent(context, QunAlbumSetsActivity.class);
        intent.putExtra("qunId", qid);
        intent.putExtra("label", label);
        intent.putExtra("is_qun_guest", isQunGuest);
        intent.putExtra("is_qunmaster", isQunAdmin);
        context.startActivity(intent);
    }

    /**
     * A caller's bundle is reused, and its "qid", "qun_name" and "permission" keys are
     * overwritten. Access needs the master or course-teacher flag, or a cached teacher mark for
     * qid; a null permission always shows the no-permission toast.
     */
    public static void openCourseSelectList(Context context,
                                            long qid,
                                            String qunName,
                                            QunPermission permission,
                                            Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("qid", Long.toString(qid));
        bundle.putString("qun_name", qunName);
        bundle.putParcelable("permission", permission);
        if (permission != null && (permission.isMaster || permission.isCourseTeacher
                || CacheMyAccountInfo.isTeacherOfQid(context, OnlineData.getCurrentGidFor(), qid))) {
            StartActivityUtils.startActivityWithBundle(context, bundle, CourseSelectListActivity.class);
        } else {
            AppUtils.showShortToastRes(context, R.string.requestpermission_no);
        }
    }

    public static void openAttendance(Context context,
                                      long qid,
                                      String qunName,
                                      QunPermission permission,
                                      boolean isParent,
                                      String ruid,
                                      String nikeName) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent;
        Bundle bundle = new Bundle();
        bundle.putString("qid", Long.toString(qid));
        bundle.putString("qun_name", qunName);
        bundle.putParcelable("permission", permission);

        // permission must not be null, because its isTeacher and isManager fields are read without
        // a check; the flag is true when either is set.
        boolean isTeacherOrManager = true;
        if (!(permission.isTeacher || permission.isManager)) {
            isTeacherOrManager = false;
        }

        // A teacher or manager gets the class's roll calls, which it takes; a parent or student gets
        // AttListOnFamilyActivity, the weekly summaries of a child or of themself. Only the parent
        // path adds ruid and nickname.
        if (isParent) {// 家长版
            bundle.putString("ruid", ruid);
            bundle.putString("nickname", nikeName);
            intent = new Intent(context, AttListOnFamilyActivity.class);
        } else if (isTeacherOrManager) { //管理员角色列表视图
            intent = new Intent(context, AttendanceRecordListActivity.class);
        } else { //普通角色视图
            intent = new Intent(context, AttListOnFamilyActivity.class);
        }

        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Channels that ChannelData.isPositive accepts, and "weibo", open the label status screen;
     * every other id goes to dispatchChannel, an empty or missing one included.
     */
    public static void openChannel(Context context, long qunId, JSONObject temp) {
        String channelId = temp.optString("channel_id", "");
        if (ChannelData.isPositive(channelId) || "weibo".equals(channelId)) {
            openQunLabel3(context, qunId, channelId);
        } else {
            QunUtils.dispatchChannel(context, qunId, temp);
        }
    }

    /**
     * Throttled, and does nothing when the group JSON is not in the provider.
     */
    private static void openQunLabel3(Context context, long qid, String channelId) {
        if (isRapidRepeat()) {
            return;
        }
        JSONObject jsonQun = QunsContentProvider.getJson(context, OnlineData.getCurrentGidFor(), qid);
        if (jsonQun != null) {
            boolean isQunAdmin = QunSrcUtil.isQunMaster(jsonQun);
            QunLabelMgr labelMgr = new QunLabelMgr(jsonQun);
            // Lookup order is findLabel, then a scan of getLabels by id, then the root label, so
            // an unknown channel still opens the group's label screen.
            QunLabelData label = labelMgr.findLabel(channelId);
            if (label != null) {// 有标签name
                QunLabel3StatusActivity.start(context, qid, label, isQunAdmin);
            } else {
                List<QunLabelData> labelList = labelMgr.getLabels();
                for (int i = 0; i < labelList.size(); ++i) {
                    QunLabelData temp = labelList.get(i);
                    if (temp.id.equals(channelId)) {
                        QunLabel3StatusActivity.start(context, qid, temp, isQunAdmin);
                        return;
                    }
                }
                // 未找到标签时打开根标签
                QunLabel3StatusActivity.start(context, qid, labelMgr.getRootLabel(), isQunAdmin);
            }
        }
    }

    /**
     * Not throttled; the group JSON comes from the caller rather than the provider, and a channel
     * that findLabel cannot resolve opens the group with no label.
     */
    public static void openQunLabel(Context context, long qid, JSONObject jsonQun, String channelId) {
        QunLabelData label = new QunLabelMgr(jsonQun).findLabel(channelId);
        if (label != null) {// 有标签name
            JumpQunUtil.jumpToQunWithLabel(context, "" + qid, label, 0);
        } else {
            JumpQunUtil.jumpToQun(context, "" + qid, 0);
        }
    }

    public enum PREFER_SHOW {
        WEIBO
    }

    /**
     * Shorthand for openCrmListWithBundle with a fresh bundle.
     */
    public static void openCrmList(Context context, long qid, String qunName, QunPermission permission) {
        openCrmListWithBundle(context, qid, qunName, permission, null);
    }

    public static void openCrmListWithBundle(Context context,
                                             long qid,
                                             String qunName,
                                             QunPermission permission,
                                             Bundle bundle) {
        // Skipped entirely on a too-fast tap; a given bundle is reused and its three keys
        // overwritten.
        if (!BaseActivityUtils.isTooFastTap()) {
            Intent intent;
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("qid", Long.toString(qid));
            bundle.putString("qun_name", qunName);
            bundle.putParcelable("permission", permission);

            boolean isTeaOrAdmin = false;
            // A teacher or manager gets the class's records, which it writes; a parent or student
            // (or a null permission) the weekly summaries of a child or of themself.
            if (permission != null && (permission.isTeacher || permission.isManager)) {
                isTeaOrAdmin = true;
            }
            if (isTeaOrAdmin) {
                intent = new Intent(context, CrmListActivity.class);
            } else {
                intent = new Intent(context, CrmListOnFamilyActivity.class);
            }

            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * The target class is read from the bundle's "targetActivity" serializable, and the same
     * bundle is forwarded as "bundle". resultCode is used as the request code, so the result
     * returns to mAct's onActivityResult.
     */
    public static void startTargetActivity(Activity mAct, Bundle bundle, int resultCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        @SuppressWarnings("unchecked")
        Class<Activity> clazz = (Class<Activity>) bundle.getSerializable("targetActivity");
        Intent inten = new Intent(mAct, clazz);
        inten.putExtra("bundle", bundle);
        mAct.startActivityForResult(inten, resultCode);
    }

    /**
     * style serves only as the request code; the bundle passes through unchanged.
     */
    public static void openCrmDetail(Activity mAct, Bundle bundle, int style) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        // The class-record detail (view an existing record by detail_id, or a new one for the
        // chosen subject) is EvaluationCrmDetailActivity, as WriteDialogMgr opens it.
        Intent inten = new Intent(mAct, EvaluationCrmDetailActivity.class);
        inten.putExtra("bundle", bundle);
        mAct.startActivityForResult(inten, style);
    }

    /**
     * Opens the tabbed homework screen when isSchoolClass2 is set and either isSchoolClass or
     * isAdmin is set; otherwise it opens the plain list. From dispatchChannel, a master in a
     * school class (true, true, false) gets tabs, and so does a non-master school-class admin
     * (false, true, true). A master outside school classes (true, false, false) gets the list.
     */
    static void openHomework(Context context,
                                      long qid,
                                      boolean isSchoolClass,
                                      boolean isSchoolClass2,
                                      boolean isAdmin,
                                      boolean isChapter,
                                      boolean allowSend) {
        if (isRapidRepeat()) {
            return;
        }
        final boolean isTabHomework = isSchoolClass2 && (isSchoolClass || isAdmin);
        Class<?> cls =
                isTabHomework ? HomeworkTabActivity.class : HomeWorkListActivity.class;

        Intent intent = new Intent(context, cls);
        intent.putExtra("qunid", qid);
        // Only isSchoolClass goes out, as "is_master"; isAdmin only affects which screen opens.
        intent.putExtra("is_master", isSchoolClass);
        intent.putExtra("is_course_homework", isChapter);
        intent.putExtra("allow_send", allowSend);
        intent.putExtra("isSchoolClass", isSchoolClass2);
        context.startActivity(intent);
    }
}
