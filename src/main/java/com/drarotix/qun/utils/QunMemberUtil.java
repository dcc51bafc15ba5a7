/*
 * Reads member details from JSON and from the local member table, and derives what may be done
 * with a group member. The role and identity lookups turn identity strings or numeric role fields
 * into small integer codes, with a fallback when the data is missing or cannot be parsed.
 * buildMemberPermission combines the group-level QunPermission, the MemberBean and a MyUserBean
 * into a QunMemberPermission, and applyRolePermissions adjusts the result further when the group's
 * canRate is set.
 */
package com.drarotix.qun.utils;

import android.content.Context;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.activity.userinfo.model.MyUserBean;
import com.drarotix.qun.datadefine.QunMemberPermission;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.model.qun.MemberBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class QunMemberUtil {
    /**
     * True for the privacy value "everyone", or for "friend" when canPost is true; any other value
     * gives false.
     */
    private static boolean isEveryoneOrFriend(String privacy, boolean canPost) {
        return "everyone".equals(privacy) || (canPost && "friend".equals(privacy));
    }

    public static String getMemberName(final JSONObject jsonMember) {
        return SJ.getStringByKeys(jsonMember, "name", "nickname");
    }

    /**
     * A missing "role" key gives 0 without reading any value.
     */
    public static int getMemberRole(final JSONObject jsonMember) {
        final int role;
        if (jsonMember.has("role")) {
            role = SJ.getInt(jsonMember, "role");
        } else {
            role = 0;
        }
        return role;
    }

    // 1 是圈主，2 是管理员，3 是普通成员
    public static int getIdentityLevel(final JSONObject jsonMember) {
        // A null object, and any identity other than owner, master or headteacher, give 3;
        // "master" and "headteacher" both map to 2.
        if (jsonMember == null) {
            return 3;
        }
        String identity = jsonMember.optString("identity");
        if (T.isNotEmpty(identity) && "owner".equals(identity)) {
            return 1;
        }
        if ((T.isNotEmpty(identity) && "master".equals(identity))
                || (T.isNotEmpty(identity) && "headteacher".equals(identity))) {
            return 2;
        }
        return 3;
    }

    /**
     * @return 新QunMemberPermission对象
     */
    private static QunMemberPermission createFullPermission() {
        // Only pin is switched on and export off; every other right keeps QunMemberPermission's
        // default.
        QunMemberPermission permission = new QunMemberPermission();
        permission.setCanPin(true);
        permission.setCanExport(false);
        return permission;
    }

    /**
     * 创建群成员的权限
     */
    public static QunMemberPermission buildMemberPermission(
            final QunPermission groupPermission, final MemberBean member, final MyUserBean userInfo) {
        // When OnlineData.getCurrentGidFor() equals the member's id, the reduced permission from
        // createFullPermission is returned and none of the checks below run.
        if (OnlineData.getCurrentGidFor() == member.getId()) {
            return createFullPermission();
        }

        QunMemberPermission permission = new QunMemberPermission();
        // Levels 2 and 3 may post and levels 2 and 0 may export. The checks that follow read the
        // post right, so it must be set before them.
        permission.setCanPost(userInfo.getLevel() == 2
                || userInfo.getLevel() == 3);
        permission.setCanExport(userInfo.getLevel() == 2
                || userInfo.getLevel() == 0);
        permission.setCanBan(userInfo.getIdentityFlag() != 1);
        permission.setCanReply(isEveryoneOrFriend(userInfo.getPrivacy().getReplyPrivacy(),
                permission.getCanPost()));
        permission.setCanDelete(isEveryoneOrFriend(userInfo.getPrivacy().getDeletePrivacy(),
                permission.getCanPost()));
        permission.setCanReply(isEveryoneOrFriend(userInfo.getPrivacy().getMessagePrivacy(),
                permission.getCanPost()));

        // Pin, approve, admin and kick all need the group admin flag. Approve goes to non-master
        // members and admin to masters, and approve, admin and kick are withheld when the member
        // id equals groupPermission.createdTime.
        permission.setCanPin(groupPermission.isAdmin);
        boolean canApproveOrCanUpRoleSelf = member.getId() == groupPermission.createdTime;
        permission.setCanApprove(groupPermission.isAdmin
                && !member.isMaster()
                && !canApproveOrCanUpRoleSelf);
        permission.setCanAdmin(groupPermission.isAdmin
                && member.isMaster()
                && !canApproveOrCanUpRoleSelf);
        permission.setCanKick(groupPermission.isAdmin
                && !canApproveOrCanUpRoleSelf);
        // Levels 1 and 3 may set roles; applyRolePermissions replaces this value when canRate
        // holds.
        permission.setCanSetRole(userInfo.getLevel() == 1
                || userInfo.getLevel() == 3);

        // With canRate, an admin viewing a role-2 member gets the invite right only when userInfo
        // has neither a mobile number nor an email. The role rules are then applied on top.
        if (groupPermission.canRate) {
            if (member.getRole() == 2 && groupPermission.isAdmin) {
                permission.setCanInvite(!Macro.isNotEmptyString(userInfo.getContact().getMobile())
                        && !Macro.isNotEmptyString(userInfo.getContact().getEmail()));
            }
            return applyRolePermissions(permission, groupPermission, member);
        }

        return permission;
    }

    /**
     * Identity strings, compared ignoring case, map teacher to 1, student to 2, guardiant to 3,
     * assistant to 4 and headteacher to 5. With no match, the numeric "role" is used when it lies
     * in 0 to 5, and 0 otherwise. Missing member info or bad JSON also gives 0.
     */
    public static int getMemberIdentityRole(Context mContext, long qunId, long uid) {
        long myUid = AppUtils.getLoginUid();
        String info = DbQunMember.getMemberInfo(mContext, myUid, qunId, uid);
        try {
            final JSONObject jsonObject = new JSONObject(info);
            String identity = SJ.getStringByKeys("", jsonObject, "identity");
            int type = -1;
            if (identity.equalsIgnoreCase("teacher")) {
                type = 1;
            } else if (identity.equalsIgnoreCase("student")) {
                type = 2;
            } else if (identity.equalsIgnoreCase("guardiant")) {
                type = 3;
            } else if (identity.equalsIgnoreCase("assistant")) {
                type = 4;
            } else if (identity.equalsIgnoreCase("headteacher")) {
                type = 5;
            }
            if (type != -1) {
                return type;
            }
            type = SJ.getIntOrDefault(jsonObject, "role", -1);
            return (type == -1 || type < 0 || type > 5) ? 0 : type;
        } catch (NullPointerException | JSONException ignored) {
            return 0;
        }
    }

    /**
     * Exact, case-sensitive match, unlike the ignore-case comparison in isHeadTeacherMember.
     */
    public static boolean isHeadTeacher( final JSONObject jsonMember) {
        String identity = SJ.getString(jsonMember,"identity");
       return "headteacher".equals(identity);
    }

    public static boolean isNeverLogin(final JSONObject object) {
        return SJ.getBoolean(object, "never_login");
    }

    /**
     * True when the role is 5 or the identity is "headteacher" in any letter case; unreadable
     * member info gives false.
     */
    public static boolean isHeadTeacherMember(Context mContext, long qunId, long uid) {
        long myUid = AppUtils.getLoginUid();
        String info = DbQunMember.getMemberInfo(mContext, myUid, qunId, uid);
        try {
            final JSONObject jsonObject = new JSONObject(info);
            int role = SJ.getIntOrDefault(jsonObject, "role", -1);
            String identity = SJ.getStringByKeys("", jsonObject, "identity");
            return (role == 5 || "headteacher".equalsIgnoreCase(identity));
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * True only when "is_master" reads as 1; unreadable member info gives false.
     */
    public static boolean isMasterMember(Context mContext, long qunId, long uid) {
        long myUid = AppUtils.getLoginUid();
        String info = DbQunMember.getMemberInfo(mContext, myUid, qunId, uid);
        try {
            final JSONObject jsonObject = new JSONObject(info);
            return isMasterFlag(jsonObject);
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
            return false;
        }

    }

    private static boolean isMasterFlag(JSONObject jsonObject) {
        return SJ.getInt(jsonObject, "is_master") == 1;
    }

    /**
     * Mute goes to role-2 members, and role setting to admins over role-0 members, replacing the
     * earlier value. When the member id equals pn.updatedTime, approve, admin and kick are all
     * cleared.
     */
    private static QunMemberPermission applyRolePermissions(QunMemberPermission permission,
                                                            QunPermission pn, MemberBean member) {
        permission.setCanMute(member.getRole() == 2);
        permission.setCanSetRole(pn.isAdmin && member.getRole() == 0);
        if (member.getId() == pn.updatedTime) {
            permission.setCanApprove(false);
            permission.setCanAdmin(false);
            permission.setCanKick(false);
        }
        return permission;
    }
}
