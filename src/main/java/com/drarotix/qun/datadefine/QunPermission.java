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

    public QunPermission() {
    }

    public boolean isFullyAllowed() {
        // Roles 3, 11 and 2 also need the permission to be non-read-only; other roles need only
        // ownership.
        boolean has = roleId == 3 || roleId==11 || roleId==2;
        return isOwner && (!has || !isReadOnly);
    }

    public boolean isCustomRole() {
        // Custom roles are 1 to 10 except 3.
        return roleId > 0 && roleId != 3 && roleId < 11;
    }

	// Parcelable 实现
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly; adding a field means adding it
     * at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.canPost ? 1 : 0));
        dest.writeByte((byte) (this.canComment ? 1 : 0));
        dest.writeByte((byte) (this.isAdmin ? 1 : 0));
        dest.writeByte((byte) (this.isOwner ? 1 : 0));
        dest.writeByte((byte) (this.canView ? 1 : 0));
        dest.writeByte((byte) (this.canInvite ? 1 : 0));
        dest.writeByte((byte) (this.canRemove ? 1 : 0));
        // roleLevel is written between the booleans, while roleId comes at the end; readers depend
        // on this exact order.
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
        // The constructor reads roleId after all booleans, matching this position.
        dest.writeInt(this.roleId);
        dest.writeLong(this.createdTime);
        dest.writeLong(this.updatedTime);
    }

    /**
     * Reads in the same order writeToParcel wrote; any mismatch shifts every later field.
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
    }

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
