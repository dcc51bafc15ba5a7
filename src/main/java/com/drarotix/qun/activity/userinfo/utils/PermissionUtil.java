/*
 * Turns group permission flags and the viewer's role into small integer levels, and maps levels to
 * labels. getPermissionText has labels for 0 and 1 and returns an empty string for anything else,
 * such as 2. Both level methods compare the current user id with the creator id.
 */
package com.drarotix.qun.activity.userinfo.utils;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.AppUtils;

public final class PermissionUtil {

    public static String getPermissionText(Context context, int permission) {
        String string = "";
        switch (permission) {
            case 0: {
                string = context.getResources().getString(R.string.XNW_JournalDetailActivity_42);
                break;
            }
            case 1: {
                string = context.getResources().getString(R.string.str_auto_0392);
                break;
            }
        }

        return string;
    }

    /**
     * Every path assigns a value, so the result is 0, 1 or 2. The creator always gets 1, and a
     * null member gets 2 before any flag is read. For example, a non-creator at level 3 with
     * canRate and canComment gets 1, and the same user at level 2 gets 0.
     */
    public static int getPermissionLevel(QunPermission qunPermission, String qunCreatorId, Member member) {
        int permission = -1;
        String currentUid = AppUtils.getCurrentUidString();

        boolean isCreator = currentUid.equals(qunCreatorId);
        if (isCreator) {
            permission = 1;
        } else if (member == null) {
            permission = 2;
        } else if (qunPermission.canRate) {
            if (qunPermission.canPost || qunPermission.canComment) {
                if (IdentificationUtil.isHeadteacher(member.getLevel())
                        || IdentificationUtil.isOwner(member.getLevel())) {
                    permission = 1;
                } else {
                    permission = 0;
                }
            } else {
                if (qunPermission.isAdmin) {
                    permission = 1;
                } else {
                    permission = 2;
                }
            }
        } else {
            if (qunPermission.canPost || qunPermission.isAdmin) {
                if (IdentificationUtil.isOwner(member.getLevel())) {
                    permission = 1;
                } else {
                    permission = 0;
                }
            } else {
                permission = 2;
            }
        }
        return permission;
    }


    /**
     * @param qunPermission 权限初始信息
     * @param qunCreatorId  群创建人id
     */
    public static int getTeacherPermissionLevel(QunPermission qunPermission, String qunCreatorId) {
        // Returns 3 only for a non-creator with canPost or isAdmin. Creators, and users with
        // neither flag, get 4.
        int permission = -1;
        String currentUid = AppUtils.getCurrentUidString();

        boolean isCreator = currentUid.equals(qunCreatorId);

        if (qunPermission.canPost || qunPermission.isAdmin) {
            if (isCreator) {
                permission = 4;
            } else {
                permission = 3;
            }
        } else {
            permission = 4;
        }
        return permission;
    }
}
