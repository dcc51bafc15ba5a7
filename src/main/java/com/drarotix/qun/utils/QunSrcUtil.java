package com.drarotix.qun.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.model.qun.QunKind;
import com.drarotix.qun.model.qun.QunType;
import com.drarotix.qun.pojo.MyChildInQun;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a group ("qun") is and what the user may do in it, read from the group's JSON as the
 * server sends it: "label_int" is its kind (QunKind), "type" its category (QunType: 1 system,
 * 6 sub-class), "follow_status" the user's membership ("following", "invited", "apply",
 * "visitor"), "is_qunmaster" whether the user manages it, "uid" its creator, "identity" above 0
 * a verified group, "child_list" the user's children in a class.
 */
public final class QunSrcUtil {
    /** How long a cached group stays fresh. */
    private static final long FRESH_MILLIS = 10 * 60 * 1000L;
    private static final String KEY_API_GET_TIME = "api_get_qun_time";

    private QunSrcUtil() {
    }

    private static int kind(JSONObject qun) {
        return qun == null ? 0 : qun.optInt("label_int");
    }

    private static int type(JSONObject qun) {
        return qun == null ? 0 : qun.optInt("type");
    }

    private static boolean flag(JSONObject qun, String key) {
        if (qun == null) {
            return false;
        }
        Object value = qun.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            return "1".equals(value) || "true".equalsIgnoreCase((String) value);
        }
        return false;
    }

    private static JSONObject parse(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    // kinds of group

    public static boolean isLabelTypeA(int kind) {
        return kind == QunKind.SCHOOL_CLASS || kind == QunKind.SCHOOL || kind == QunKind.TEACH;
    }

    public static boolean isLabelTypeB(int kind) {
        switch (kind) {
            case QunKind.SELECTIVE:
            case QunKind.TRAIN:
            case QunKind.UNDER_LINE:
            case QunKind.LIVE:
            case QunKind.VIDEO:
            case QunKind.COMPANY:
                return true;
            default:
                return false;
        }
    }

    public static boolean hasLabelTypeA(JSONObject qun) {
        return isLabelTypeA(kind(qun));
    }

    public static boolean hasLabelTypeB(JSONObject qun) {
        return isLabelTypeB(kind(qun));
    }

    /** Kinds that have no groups of members: the video and selective courses. */
    public static boolean isLabelWithoutGroup(int kind) {
        return kind == QunKind.VIDEO || kind == QunKind.SELECTIVE;
    }

    /** Kinds whose long-press menu only offers to pin them: live and offline courses. */
    public static boolean isLabelTopOnly(int kind) {
        return kind == QunKind.LIVE || kind == QunKind.UNDER_LINE || kind == QunKind.TRAIN;
    }

    public static boolean isLabelOne(JSONObject qun) {
        return kind(qun) == QunKind.SCHOOL_CLASS;
    }

    public static boolean isLabel6Qun(JSONObject qun) {
        return kind(qun) == 6;
    }

    public static boolean isClass(JSONObject qun) {
        return kind(qun) == QunKind.SCHOOL_CLASS;
    }

    public static boolean isClassQun(JSONObject qun) {
        return isClass(qun);
    }

    public static boolean isSchool(JSONObject qun) {
        return kind(qun) == QunKind.SCHOOL;
    }

    public static boolean isSchoolQun(JSONObject qun) {
        return isSchool(qun);
    }

    public static boolean isCourse(JSONObject qun) {
        return hasLabelTypeB(qun);
    }

    public static boolean isClassOrCourse(JSONObject qun) {
        return isClass(qun) || isCourse(qun);
    }

    public static boolean isOtherQun(JSONObject qun) {
        return kind(qun) == QunKind.NORMAL;
    }

    public static boolean isNormalQun(JSONObject qun) {
        return isOtherQun(qun);
    }

    public static boolean isSimpleQun(JSONObject qun) {
        return qun != null && type(qun) == QunType.NORMAL && !hasLabelTypeA(qun) && !hasLabelTypeB(qun);
    }

    public static boolean isTopicClass(JSONObject qun) {
        return kind(qun) == QunKind.TEACH;
    }

    public static boolean isLiveClassQun(JSONObject qun) {
        return kind(qun) == QunKind.LIVE;
    }

    public static boolean isLiveCourse(JSONObject qun) {
        return isLiveClassQun(qun);
    }

    public static boolean isLabelEleven(JSONObject qun) {
        return kind(qun) == QunKind.COMPANY;
    }

    public static boolean isAgentCourse(JSONObject qun) {
        return kind(qun) == QunKind.COMPANY;
    }

    /** A live course. */
    public static boolean isSpecialCategory(JSONObject qun) {
        return kind(qun) == QunKind.LIVE;
    }

    /** A video or selective course. */
    public static boolean isSpecialQun(JSONObject qun) {
        return kind(qun) == QunKind.VIDEO || kind(qun) == QunKind.SELECTIVE;
    }

    /** A group of a kind this version does not know (a discussion group of a newer version). */
    public static boolean isUnsupported(JSONObject qun) {
        int kind = kind(qun);
        return kind != 0 && !isLabelTypeA(kind) && !isLabelTypeB(kind) && kind != QunKind.NORMAL;
    }

    public static boolean isSubClass(JSONObject qun) {
        return type(qun) == QunType.SUBCLASS || (qun != null && qun.optInt("is_sub_class") == 1);
    }

    public static boolean isSystemQun(String json) {
        return type(parse(json)) == 1;
    }

    /** A parents' group: one that holds the user's children. */
    public static boolean isFamilyQun(String json) {
        JSONObject qun = parse(json);
        return qun != null && T.isNotEmpty(qun.optJSONArray("child_list"));
    }

    public static boolean isIdentified(JSONObject qun) {
        return qun != null && qun.optInt("identity") > 0;
    }

    // the user in the group

    public static boolean isFollowing(JSONObject qun) {
        return qun != null && "following".equals(qun.optString("follow_status"));
    }

    public static boolean hasApplied(JSONObject qun) {
        return qun != null && "apply".equals(qun.optString("follow_status"));
    }

    public static boolean isQunMaster(JSONObject qun) {
        return flag(qun, "is_qunmaster");
    }

    public static boolean isQunAdmin(JSONObject qun) {
        return isQunMaster(qun) || isOwnerQun(qun);
    }

    /** The group was made by the logged-in user. */
    public static boolean isOwnerQun(JSONObject qun) {
        return qun != null && qun.optLong("uid") > 0 && qun.optLong("uid") == AppUtils.getCurrentUid();
    }

    /** Anybody may see the group's posts. */
    public static boolean isOpenSrcQun(JSONObject qun) {
        return qun != null && !flag(qun, "is_private");
    }

    public static boolean isSrcQun(Context context, long qid) {
        return isFollowing(QunsContentProvider.getInfo(context, AppUtils.getCurrentUid(), qid));
    }

    public static boolean isManagerOfQun(Context context, long qid) {
        return isQunAdmin(QunsContentProvider.getInfo(context, AppUtils.getCurrentUid(), qid));
    }

    /** A group of pupils who left school stays readable only. */
    public static boolean isReadOnly(JSONObject qun) {
        return flag(qun, "graduated");
    }

    public static boolean isShareEnabled(JSONObject qun) {
        return qun != null && !isReadOnly(qun) && !flag(qun, "is_private");
    }

    public static boolean canInvite(JSONObject qun) {
        return qun != null && (isQunAdmin(qun) || qun.optInt("allow_invite", 1) != 0);
    }

    public static boolean supportsRequirement(JSONObject qun) {
        return qun != null && qun.optInt("show_qun_requirement") == 1;
    }

    public static boolean isRequirementOpen(JSONObject qun) {
        return qun != null && qun.optInt("enabled_requirement") == 1;
    }

    public static boolean isRequirementChecked(JSONObject qun) {
        return qun != null && "1".equals(qun.optString("requirement_status"));
    }

    /** A class may apply for verification while it is not verified and has not applied. */
    public static boolean canApplyFor(JSONObject qun, QunPermission permission) {
        return isClass(qun) && !isIdentified(qun) && permission != null && permission.isAdmin;
    }

    public static boolean isTeamDisabled(JSONObject qun) {
        return qun == null || isSubClass(qun);
    }

    public static boolean isGroupDisabled(JSONObject qun) {
        return qun == null || isLabelWithoutGroup(kind(qun));
    }

    public static boolean isFirstCommitWork(JSONObject work) {
        return work != null && work.optInt("commit_count") == 0;
    }

    /** The id of the head teacher, else of the creator. */
    public static long getHeadTeacherId(JSONObject qun) {
        if (qun == null) {
            return 0;
        }
        JSONObject master = qun.optJSONObject("class_master");
        return master != null ? master.optLong("id") : qun.optLong("uid");
    }

    public static String getParentName(JSONObject qun) {
        JSONObject parent = qun == null ? null : qun.optJSONObject("parent");
        return parent == null ? "" : parent.optString("name");
    }

    // what the user may do

    public static QunPermission buildPermission(long uid, JSONObject qun) {
        QunPermission p = new QunPermission();
        if (qun == null) {
            return p;
        }
        boolean member = isFollowing(qun);
        p.isDefault = false;
        p.isOwner = uid > 0 && qun.optLong("uid") == uid;
        p.isAdmin = p.isOwner || isQunMaster(qun);
        p.isReadOnly = isReadOnly(qun);
        p.roleId = qun.optInt("role", p.roleId);
        p.isTeacher = p.roleId == 1;
        p.canView = member || isOpenSrcQun(qun);
        p.canPost = p.isAdmin || (member && !"0".equals(qun.optString("allow_post")));
        p.canComment = p.isAdmin || (member && !"0".equals(qun.optString("allow_comment")));
        p.canInvite = p.isAdmin || (member && qun.optInt("allow_invite", 1) != 0);
        p.canShare = member;
        p.canVote = member;
        p.canUpload = member;
        p.canSubmit = member;
        p.canReply = p.canComment;
        p.canRemove = p.isAdmin;
        p.canApprove = p.isAdmin;
        p.canDelete = p.isAdmin;
        p.canEditContent = p.isAdmin;
        p.canMute = p.isAdmin;
        p.canExport = p.isAdmin;
        p.canGrade = p.isAdmin || p.isTeacher;
        p.canRate = p.isAdmin || p.isTeacher;
        p.canArchive = p.isAdmin;
        p.canCreate = p.isAdmin;
        p.canPublish = p.isAdmin;
        p.canPin = p.isAdmin;
        p.canLock = p.isAdmin;
        p.canAssign = p.isAdmin;
        // the family screens and the evaluation report read canModerate as a parent's, canSync as a student's
        p.canModerate = p.roleId == 3;
        p.canSync = p.roleId == 2;
        p.canNotify = p.isAdmin;
        p.canTag = p.isAdmin;
        p.canBrowse = p.canView;
        p.canFollow = !member;
        // a member's right to join the group's channels, as QunFamilyUtil.canViewFamily reads it (the forum's Write)
        p.canJoin = member;
        p.updatedTime = qun.optLong("utime");
        return p.applyQun(uid, qun);
    }

    public static QunPermission getPermission(long uid, JSONObject qun) {
        return buildPermission(uid, qun);
    }

    /** From the cached group; a group not in the cache gives no rights. */
    public static QunPermission getPermission(Context context, long qid) {
        long uid = AppUtils.getCurrentUid();
        return buildPermission(uid, QunsContentProvider.getInfo(context, uid, qid));
    }

    public static QunPermission getPermission(Context context, String qid) {
        try {
            return getPermission(context, Long.parseLong(qid));
        } catch (NumberFormatException e) {
            return new QunPermission();
        }
    }

    // children of the user in a class

    public static List<MyChildInQun> parseChildList(JSONArray array) {
        List<MyChildInQun> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int k = 0; k < array.length(); k++) {
            JSONObject item = array.optJSONObject(k);
            if (item == null || item.optString("id").length() == 0) {
                continue;
            }
            MyChildInQun child = new MyChildInQun();
            child.id = item.optString("id");
            child.web_icon = item.optString("web_icon");
            child.pinyin = item.optString("pinyin");
            child.icon = item.optString("icon");
            child.account = item.optString("account");
            child.mobile = item.optString("mobile");
            child.nickname = item.optString("nickname");
            child.never_login = flag(item, "never_login");
            list.add(child);
        }
        return list;
    }

    public static List<MyChildInQun> parseChildList(JSONObject qun) {
        return parseChildList(qun == null ? null : qun.optJSONArray("child_list"));
    }

    public static List<MyChildInQun> getChildrenInQun(JSONObject qun) {
        return parseChildList(qun);
    }

    public static List<MyChildInQun> getMyChildren(JSONObject qun) {
        return parseChildList(qun);
    }

    // cache freshness

    /** Marks when the group's data came from the server. */
    public static void markApiGetQun(JSONObject qun) {
        if (qun != null) {
            try {
                qun.put(KEY_API_GET_TIME, System.currentTimeMillis());
            } catch (JSONException ignored) {
                // a key and a long always fit
            }
        }
    }

    public static boolean isEventStale(Context context, long uid, long qid, JSONObject cached) {
        return cached == null
                || cached.optLong(KEY_API_GET_TIME) + FRESH_MILLIS < System.currentTimeMillis();
    }

    public static boolean isQunInfoOutdated(Context context, long uid, long qid, JSONObject cached) {
        return isEventStale(context, uid, qid, cached);
    }

    // list rows

    public static boolean hasUnread(JSONObject item) {
        return item != null && item.optInt("unread") > 0;
    }

    public static String getUnreadText(JSONObject item) {
        int unread = item == null ? 0 : item.optInt("unread");
        return unread > 99 ? "99+" : unread > 0 ? String.valueOf(unread) : "";
    }

    public static String formatUpdateTime(JSONObject item) {
        long time = item == null ? 0 : item.optLong("utime");
        return time > 0 ? TimeUtil.formatTimeAgo(time) : "";
    }

    /** "Course" for the course kinds, nothing for other groups. */
    public static String getStudyHint(Context context, JSONObject item) {
        return hasLabelTypeB(item) ? context.getString(R.string.choose_study_course) : "";
    }

    public static String getDisplayName(JSONObject user) {
        return DisplayNameUtil.getDisplayName(user);
    }

    public static String getDisplayName(String nickname, String account) {
        return DisplayNameUtil.getDisplayName(nickname, account);
    }

    public static String getDisplayNameForQunMsg(String nickname, String account) {
        return DisplayNameUtil.getDisplayName(nickname, account);
    }

    // badges

    /** The badge of a school, a class or a verified group; 0 for none. */
    public static int getQunIconRes(JSONObject qun) {
        boolean verified = isIdentified(qun);
        if (isSchool(qun)) {
            return verified ? R.drawable.qun_school_identify : R.drawable.qun_school_no_identify;
        } else if (isClass(qun)) {
            return verified ? R.drawable.qun_class_identify : R.drawable.qun_class_no_identify;
        } else if (verified) {
            return R.drawable.qun_normal_identify;
        }
        return 0;
    }

    public static void setIconResource(ImageView view, int res) {
        if (view == null) {
            return;
        }
        if (res > 0) {
            view.setImageResource(res);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setImageDrawable(null);
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void setSourceIcon(ImageView view, int res) {
        setIconResource(view, res);
    }

    public static void setQunIcon(ImageView view, JSONObject qun) {
        setIconResource(view, getQunIconRes(qun));
    }

    public static void setQunSrcIcon(ImageView view, JSONObject qun) {
        setQunIcon(view, qun);
    }

    public static void setQunTypeIcon(ImageView view, JSONObject qun) {
        setQunIcon(view, qun);
    }
}
