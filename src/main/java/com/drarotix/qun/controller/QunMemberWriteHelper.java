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

    protected long qunId;
    protected long targetId;
    protected long userId;
    protected long adminId;
    protected long creatorId;
    private final boolean isMember;
    private boolean hasPermission;

    /**
     * If the qun JSON is missing or unparsable, creatorId and adminId stay 0 and hasPermission
     * stays false. Membership is still looked up.
     */
    public QunMemberWriteHelper(long userId, long qunId, long targetId) {
        this.userId = userId;
        this.qunId = qunId;
        this.targetId = targetId;
        Xnw app = Xnw.getInstance();
        String qunJson = QunsContentProvider.getQunInfo(app, AppUtils.getLoginUid(), qunId);
        try {
            JSONObject jsonQun = new JSONObject(qunJson);
            this.creatorId = SJ.getLong(jsonQun, "uid");
            // adminId holds the head teacher id. isAdminUser and the checks below compare against
            // it.
            this.adminId = QunSrcUtil.getHeadTeacherId(jsonQun);
            QunPermission permission = QunSrcUtil.buildPermission(userId, jsonQun);
            this.hasPermission = permission != null && permission.isAdmin;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
     * Only the creator or the head teacher qualify here; hasPermission does not count.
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

    public boolean canManage() {
        // A targetId of zero or below means no target, and every check allows it.
        if (targetId <= 0) {
            return true;
        }
        if (userId == targetId) {
            return true;
        }
        return hasPermission || adminId == userId;
    }

    /**
     * Unlike canManage, acting on oneself is not enough.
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
}
