/*
 * Works out what one user (userId) may do to one member (targetId) of one group (qunId). The
 * constructor reads the group's cached JSON once to get the creator, the head teacher and the
 * user's admin and read-only permissions, and it asks QunMemberUtil whether the target is a master
 * member. Each check after that compares these stored ids and flags; a targetId of 0 or less means
 * no target, and most checks then allow the action. The later methods are other names for these
 * same checks.
 */
package com.drarotix.qun.controller;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;

import org.json.JSONException;
import org.json.JSONObject;

public final class QunMemberWriteHelper {

    /**
     * Left at 0 when the group JSON cannot be parsed; a zero creatorId or adminId then matches no
     * positive userId.
     */
    protected long qunId;
    protected long targetId;
    protected long userId;
    protected long adminId;
    protected long creatorId;
    private final boolean isMember;
    private boolean hasPermission;
    private boolean readOnly;

    public QunMemberWriteHelper(long userId, long qunId, long targetId) {
        this.userId = userId;
        this.qunId = qunId;
        this.targetId = targetId;
        Xnw app = Xnw.getInstance();
        // The group JSON is looked up with the logged-in uid, while permissions are built for the
        // userId given, which may differ.
        String qunJson = QunsContentProvider.getQunInfo(app, AppUtils.getLoginUid(), qunId);
        try {
            JSONObject jsonQun = new JSONObject(qunJson);
            this.creatorId = SJ.getLong(jsonQun, "uid");
            this.adminId = QunSrcUtil.getHeadTeacherId(jsonQun);
            QunPermission permission = QunSrcUtil.buildPermission(userId, jsonQun);
            this.hasPermission = permission != null && permission.isAdmin;
            this.readOnly = permission != null && permission.isReadOnly;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Computed outside the try block, so isMember is set even when the group JSON fails to
        // parse.
        this.isMember = QunMemberUtil.isMasterMember(app, qunId, targetId);
    }

    public boolean isAdminUser() {
        return userId == adminId;
    }

    public boolean hasPermission() {
        return hasPermission;
    }

    public boolean isCreator() {
        return userId == creatorId;
    }

    /**
     * Only the creator or the head teacher passes when there is a target; an admin permission
     * alone does not.
     */
    public boolean canAccess() {
        if (targetId <= 0) {
            return true;
        }
        if (creatorId == userId || adminId == userId) {
            return true;
        }
        return false;
    }

    public boolean isTargetUser() {
        if (targetId <= 0) {
            return true;
        }
        return targetId == userId;
    }

    /**
     * Adds the target member themself to canEdit's rule. With userId 9, targetId 9 and no
     * permission, canManage is true but canEdit is false.
     */
    public boolean canManage() {
        if (targetId <= 0) {
            return true;
        }
        if (userId == targetId) {
            return true;
        }
        return hasPermission || adminId == userId;
    }

    /**
     * With userId 5, targetId 9 and adminId 5, the result is true through the head-teacher match.
     */
    public boolean canEdit() {
        if (targetId <= 0) {
            return true;
        }
        return hasPermission || adminId == userId;
    }

    public boolean isTargetAdmin() {
        return targetId == adminId;
    }

    public boolean isMemberOfQun() {
        return isMember;
    }

    public boolean isTargetEmpty() {
        return targetId <= 0;
    }

    public boolean isTargetCreator() {
        return targetId == creatorId;
    }

    public boolean isSelfTarget() {
        return userId == targetId;
    }

    // ---- the same checks under the names the member, attendance and card screens use.
    // Owner = the group's creator; admin/manager = a group admin or the head teacher; self = the
    // user is the target member.

    public boolean isOwner() {
        return isCreator();
    }

    public boolean isQunOwner() {
        return isCreator();
    }

    public boolean isQunMaster() {
        return isCreator();
    }

    public boolean isMaster() {
        return isCreator();
    }

    /**
     * Unlike canEdit, this does not pass just because there is no target.
     */
    public boolean isAdmin() {
        return hasPermission || isAdminUser();
    }

    public boolean isManager() {
        return isAdmin();
    }

    public boolean isQunManager() {
        return isAdmin();
    }

    public boolean canManageMember() {
        return isAdmin();
    }

    public boolean canManageClassMember() {
        return isAdmin();
    }

    /** Nothing forbids an admin here; kept for the screens that ask. */
    public boolean isManageForbidden() {
        return false;
    }

    public boolean isSelf() {
        return isSelfTarget();
    }

    /** The target member wrote the record in question (the record's owner is the target). */
    public boolean isAuthor() {
        return isSelfTarget();
    }

    public boolean isTargetOwner() {
        return isTargetCreator();
    }

    /** The head teacher cannot be changed by other admins. */
    public boolean isTargetProtected() {
        return isTargetAdmin();
    }

    /** The group is read-only for this user. */
    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean canEditMemberInfo() {
        return canEdit();
    }

    public boolean canEditIdentity() {
        return canEdit();
    }

    public boolean canEditName() {
        return canEdit();
    }

    public boolean canEditRelation() {
        return canEdit();
    }

    public boolean canEditCourse() {
        return canEdit();
    }

    public boolean isWriteEnabled() {
        return canEdit();
    }

    public boolean hasFullAccess() {
        return canEdit();
    }

    /** The member's own mobile: the member or an admin may change it. */
    public boolean canEditMobile() {
        return canManage();
    }

    public boolean canRebindMobile() {
        return canManage();
    }

    public boolean hasMobileAccess() {
        return canManage();
    }
}
