/*
 * Holds the current user's rights in one group and is passed between Android components as a
 * Parcelable. The core flags and role ids are filled by other code. applyQun then reads the group
 * JSON into membership, class and join fields and ends by calling deriveFromCore, which copies
 * core flags into the alias names that screens read. writeToParcel writes the core fields and then
 * the group-derived ones in a fixed order. The Parcel constructor reads them back in the same
 * order and recomputes the aliases, so both sides must change together.
 */
package com.drarotix.qun.datadefine;

import android.os.Parcel;
import android.os.Parcelable;

public final class QunPermission implements Parcelable {
    public boolean canPost;
    public boolean canComment;
    public boolean isAdmin;
    public boolean isOwner;

    public boolean canView;
    public boolean canInvite;
    public boolean canRemove;
    /**
     * roleId 3 by default: isCustomRole is false for it, and isFullyAllowed treats it as a role
     * that needs !isReadOnly.
     */
    public int roleId = 3;
    public int roleLevel;
    public boolean canApprove;

    public boolean canUpload;
    public boolean canDelete;
    public boolean canEditContent;

    public boolean canMute;

    public boolean canShare;
    public boolean canVote;
    public boolean canExport;

    public boolean isReadOnly;

    public boolean canSubmit;
	public boolean canGrade;
	public boolean canArchive;

	public boolean canCreate;
	public boolean canPublish;
	public boolean canReply;
	public boolean canPin;
	public boolean canLock;
	public boolean canAssign;
	public boolean canRate;

    public boolean isTeacher;

    public boolean canModerate;
    public boolean canSync;
    public boolean canNotify;
    public boolean canBrowse;
    public boolean canTag;
    public boolean isDefault = true;
    public boolean canFollow;
    public boolean canJoin;
    public long createdTime;
    public long updatedTime;

    // ---- names the screens read (homework, QunHome3/5, journal and vote details, ...). The ones
    // that follow from the fields above are set by deriveFromCore(); the ones that need the group's
    // JSON (membership, class group, join settings) by applyQun(uid, qun). Both are called by
    // applyQun, which QunSrcUtil.buildPermission should call last.
    public boolean isMaster;
    public boolean isQunAdmin;
    public boolean isSuperAdmin;
    public boolean isCreator;
    public boolean isManager;
    public boolean isMember;
    public boolean isQunMember;
    /**
     * Stays true until applyQun or the Parcel constructor sets it to !isMember.
     */
    public boolean isGuest = true;
    public boolean isStudent;
    public boolean isParent;
    public boolean isParentRole;
    public boolean isGuardianRole;
    public boolean isClassMaster;
    public boolean isClassTeacher;
    public boolean isClassAdmin;
    public boolean isCourseTeacher;
    public boolean isCourseHomework;
    public boolean isOpenVipClass;
    public boolean isBlocked;
    public boolean isForbidden;
    public boolean isMuted;
    public boolean isCommentForbidden;
    public boolean hasInspector;
    public boolean canManage;
    public boolean canSendWork;
    public boolean canPublishHomework;
    public boolean canCheckHomework;
    public boolean canMark;
    public boolean canReview;
    public boolean canAddMember;
    public boolean canViewMembers;
    public boolean allowNewMember;
    public boolean allowSend;
    public boolean allowed;
    public boolean readOnly;
    public boolean restricted;
    public boolean needApply;
    public boolean reviewClosed;
    public boolean reviewBlocked;
    public boolean useBasicNotice;
    public int joinType;
    public int joinState;
    /** The group's "type" (QunSrcUtil's kinds). */
    public int qunType;
    /** A class group, whose members are listed by role. */
    public boolean isClassRole;
    /** A graduated class: its members' roles are no longer applied. */
    public boolean isClosed;
    /** A member of a school class group. */
    public boolean isSchoolMember;
    /** Role marks the member screen sets for the member it shows (roles 1, 2, 3). */
    public boolean isRoleOne;
    public boolean isRoleTwo;
    public boolean isRoleThree;
    /**
     * A copy of roleLevel made by deriveFromCore.
     */
    public int level;
    /**
     * Private; read through isSchoolClass, isClass and isClassMode, and set only by applyQun or
     * the Parcel constructor.
     */
    private boolean schoolClass;
    private boolean publicQun;
    private boolean cardLocked;

    public QunPermission() {
    }

    /** A class group of a school. */
    public boolean isSchoolClass() {
        return schoolClass;
    }

    /** Same as isSchoolClass (Kotlin callers read it as the property isClass). */
    public boolean isClass() {
        return schoolClass;
    }

    /** The user's role id in the group (roleId). */
    public int getQunRoleId() {
        return roleId;
    }

    /** Same as isSchoolClass: the group works in class mode. */
    public boolean isClassMode() {
        return schoolClass;
    }

    /** Anyone may view the group's content. */
    public boolean isPublic() {
        return publicQun;
    }

    /** Members may not change their group card. */
    public boolean isCardLocked() {
        return cardLocked;
    }

    /** Sets the screen-side names that follow from the core fields (owner/admin/role/rights). */
    public QunPermission deriveFromCore() {
        // Reads isAdmin, isOwner, isTeacher, schoolClass, canInvite, canPost, isReadOnly and
        // roleLevel, so it must run after they are set and again after any of them changes.
        // Example: a non-admin teacher in a school class gets isManager and isClassTeacher true,
        // and isClassAdmin and canManage false.
        isMaster = isAdmin;
        isQunAdmin = isAdmin;
        isSuperAdmin = isOwner;
        isCreator = isOwner;
        isManager = isAdmin || isTeacher;
        isClassAdmin = schoolClass && isAdmin;
        isClassTeacher = schoolClass && isTeacher;
        isCourseTeacher = isTeacher;
        canManage = isAdmin;
        canSendWork = isAdmin || isTeacher;
        canPublishHomework = canSendWork;
        canCheckHomework = isAdmin || isTeacher;
        canMark = canCheckHomework;
        canReview = canCheckHomework;
        canAddMember = canInvite;
        allowNewMember = canInvite;
        allowSend = canPost;
        allowed = canPost;
        readOnly = isReadOnly;
        restricted = isReadOnly;
        level = roleLevel;
        return this;
    }

    /**
     * Fills every screen-side name for uid in the group described by qun (the group JSON the core
     * fields were built from): membership ("is following"), class group, public group, join
     * settings ("join_type", "join_state", "need_apply"), the class master ("class_master".id),
     * "has_inspector", "card_locked". Roles 2 / 3 of a class group member read as student / parent.
     */
    public QunPermission applyQun(long uid, org.json.JSONObject qun) {
        // With a null qun, the group fields keep their earlier values, yet the alias steps below
        // still run.
        if (qun != null) {
            schoolClass = com.drarotix.qun.utils.QunSrcUtil.isClassQun(qun);
            publicQun = com.drarotix.qun.utils.QunSrcUtil.isOpenSrcQun(qun);
            isMember = com.drarotix.qun.utils.QunSrcUtil.isFollowing(qun);
            joinType = qun.optInt("join_type");
            joinState = qun.optInt("join_state");
            needApply = qun.optInt("need_apply") == 1;
            hasInspector = qun.optInt("has_inspector") == 1;
            cardLocked = qun.optInt("card_locked") == 1;
            org.json.JSONObject master = qun.optJSONObject("class_master");
            // Only for a school class. When "class_master" is present, uid must be positive and
            // equal its "id" (uid 5 with id 5 gives true); when it is absent, ownership decides.
            isClassMaster = schoolClass && (master != null ? uid > 0 && master.optLong("id") == uid : isOwner);
        }
        if (qun != null) {
            qunType = qun.optInt("type");
        }
        isClassRole = schoolClass;
        isClosed = com.drarotix.qun.utils.QunSrcUtil.isReadOnly(qun);
        isSchoolMember = schoolClass && isMember;
        isQunMember = isMember;
        isGuest = !isMember;
        canViewMembers = isMember;
        // Roles 2 and 3 count as student and parent only for members of a school class; otherwise
        // both stay false.
        isStudent = schoolClass && isMember && roleId == 2;
        isParent = schoolClass && isMember && roleId == 3;
        isParentRole = isParent;
        isGuardianRole = isParent;
        // Called last, so isClassAdmin and isClassTeacher see the schoolClass value just read.
        return deriveFromCore();
    }

    public boolean isFullyAllowed() {
        boolean has = roleId == 3 || roleId==11 || roleId==2;
        // Ownership is required. For roleIds 2, 3 and 11, the group must also not be read-only;
        // other roles ignore read-only. Example: an owner with roleId 3 in a read-only group gets
        // false, while roleId 5 gets true.
        return isOwner && (!has || !isReadOnly);
    }

    public boolean isCustomRole() {
        // True for roleIds 1, 2 and 4 to 10; false for 3, for 0 or below, and for 11 and up.
        return roleId > 0 && roleId != 3 && roleId < 11;
    }

	// Parcelable 实现
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is one byte. roleLevel goes eighth and roleId after the last core boolean,
        // and the constructor below must read in exactly this sequence.
        dest.writeByte((byte) (this.canPost ? 1 : 0));
        dest.writeByte((byte) (this.canComment ? 1 : 0));
        dest.writeByte((byte) (this.isAdmin ? 1 : 0));
        dest.writeByte((byte) (this.isOwner ? 1 : 0));
        dest.writeByte((byte) (this.canView ? 1 : 0));
        dest.writeByte((byte) (this.canInvite ? 1 : 0));
        dest.writeByte((byte) (this.canRemove ? 1 : 0));
        dest.writeInt(this.roleLevel);
        dest.writeByte((byte) (this.canApprove ? 1 : 0));
        dest.writeByte((byte) (this.canUpload ? 1 : 0));
        dest.writeByte((byte) (this.canDelete ? 1 : 0));
        dest.writeByte((byte) (this.canEditContent ? 1 : 0));
        dest.writeByte((byte) (this.canMute ? 1 : 0));
        dest.writeByte((byte) (this.canShare ? 1 : 0));
        dest.writeByte((byte) (this.canVote ? 1 : 0));
        dest.writeByte((byte) (this.canExport ? 1 : 0));
        dest.writeByte((byte) (this.isReadOnly ? 1 : 0));
        dest.writeByte((byte) (this.canSubmit ? 1 : 0));
        dest.writeByte((byte) (this.canGrade ? 1 : 0));
        dest.writeByte((byte) (this.canArchive ? 1 : 0));
        dest.writeByte((byte) (this.canCreate ? 1 : 0));
        dest.writeByte((byte) (this.canPublish ? 1 : 0));
        dest.writeByte((byte) (this.canReply ? 1 : 0));
        dest.writeByte((byte) (this.canPin ? 1 : 0));
        dest.writeByte((byte) (this.canLock ? 1 : 0));
        dest.writeByte((byte) (this.canAssign ? 1 : 0));
        dest.writeByte((byte) (this.canRate ? 1 : 0));
        dest.writeByte((byte) (this.isTeacher ? 1 : 0));
        dest.writeByte((byte) (this.canModerate ? 1 : 0));
        dest.writeByte((byte) (this.canSync ? 1 : 0));
        dest.writeByte((byte) (this.canNotify ? 1 : 0));
        dest.writeByte((byte) (this.canBrowse ? 1 : 0));
        dest.writeByte((byte) (this.canTag ? 1 : 0));
        dest.writeByte((byte) (this.isDefault ? 1 : 0));
        dest.writeByte((byte) (this.canFollow ? 1 : 0));
        dest.writeByte((byte) (this.canJoin ? 1 : 0));
        dest.writeInt(this.roleId);
        dest.writeLong(this.createdTime);
        dest.writeLong(this.updatedTime);
        // The group-derived names (see applyQun) follow, in this order.
        dest.writeByte((byte) (this.schoolClass ? 1 : 0));
        dest.writeByte((byte) (this.publicQun ? 1 : 0));
        dest.writeByte((byte) (this.cardLocked ? 1 : 0));
        dest.writeByte((byte) (this.isMember ? 1 : 0));
        dest.writeByte((byte) (this.isStudent ? 1 : 0));
        dest.writeByte((byte) (this.isParent ? 1 : 0));
        dest.writeByte((byte) (this.isClassMaster ? 1 : 0));
        dest.writeByte((byte) (this.hasInspector ? 1 : 0));
        dest.writeByte((byte) (this.needApply ? 1 : 0));
        dest.writeInt(this.joinType);
        dest.writeInt(this.joinState);
        dest.writeInt(this.qunType);
        dest.writeByte((byte) (this.isClosed ? 1 : 0));
    }

    /**
     * Fields absent from the parcel, such as isMuted, isBlocked or isRoleOne, come back false.
     */
    protected QunPermission(Parcel in) {
        this.canPost = in.readByte() != 0;
        this.canComment = in.readByte() != 0;
        this.isAdmin = in.readByte() != 0;
        this.isOwner = in.readByte() != 0;
        this.canView = in.readByte() != 0;
        this.canInvite = in.readByte() != 0;
        this.canRemove = in.readByte() != 0;
        this.roleLevel = in.readInt();
        this.canApprove = in.readByte() != 0;
        this.canUpload = in.readByte() != 0;
        this.canDelete = in.readByte() != 0;
        this.canEditContent = in.readByte() != 0;
        this.canMute = in.readByte() != 0;
        this.canShare = in.readByte() != 0;
        this.canVote = in.readByte() != 0;
        this.canExport = in.readByte() != 0;
        this.isReadOnly = in.readByte() != 0;
        this.canSubmit = in.readByte() != 0;
        this.canGrade = in.readByte() != 0;
        this.canArchive = in.readByte() != 0;
        this.canCreate = in.readByte() != 0;
        this.canPublish = in.readByte() != 0;
        this.canReply = in.readByte() != 0;
        this.canPin = in.readByte() != 0;
        this.canLock = in.readByte() != 0;
        this.canAssign = in.readByte() != 0;
        this.canRate = in.readByte() != 0;
        this.isTeacher = in.readByte() != 0;
        this.canModerate = in.readByte() != 0;
        this.canSync = in.readByte() != 0;
        this.canNotify = in.readByte() != 0;
        this.canBrowse = in.readByte() != 0;
        this.canTag = in.readByte() != 0;
        this.isDefault = in.readByte() != 0;
        this.canFollow = in.readByte() != 0;
        this.canJoin = in.readByte() != 0;
        this.roleId = in.readInt();
        this.createdTime = in.readLong();
        this.updatedTime = in.readLong();
        this.schoolClass = in.readByte() != 0;
        this.publicQun = in.readByte() != 0;
        this.cardLocked = in.readByte() != 0;
        this.isMember = in.readByte() != 0;
        this.isStudent = in.readByte() != 0;
        this.isParent = in.readByte() != 0;
        this.isClassMaster = in.readByte() != 0;
        this.hasInspector = in.readByte() != 0;
        this.needApply = in.readByte() != 0;
        this.joinType = in.readInt();
        this.joinState = in.readInt();
        this.qunType = in.readInt();
        this.isClosed = in.readByte() != 0;
        // The aliases are recomputed from the restored values just as applyQun does, without
        // needing the group JSON.
        this.isClassRole = schoolClass;
        this.isSchoolMember = schoolClass && isMember;
        this.isQunMember = isMember;
        this.isGuest = !isMember;
        this.canViewMembers = isMember;
        this.isParentRole = isParent;
        this.isGuardianRole = isParent;
        // Runs last because it reads schoolClass and the core flags restored above.
        deriveFromCore();
    }

    /**
     * Android uses this to rebuild instances read from a Parcel.
     */
    public static final Creator<QunPermission> CREATOR = new Creator<QunPermission>() {
        @Override
        public QunPermission createFromParcel(Parcel source) {
            return new QunPermission(source);
        }

        @Override
        public QunPermission[] newArray(int size) {
            return new QunPermission[size];
        }
    };
}
