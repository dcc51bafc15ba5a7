/*
 * Holds one comment's data (author nickname and avatar, text, score, like count, teacher and
 * picture lists, timestamps) and lets it pass between Android components as a Parcelable. Plain
 * getters and setters fill and read most fields. writeToParcel and the Parcel constructor
 * serialize every field in one fixed sequence, and CREATOR hands that constructor to the framework
 * when it rebuilds instances.
 */
package com.drarotix.qun.activity.classCenter.detail.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.classCenter.model.teacher.Teacher;

import java.util.List;

public final class Comment implements Parcelable {
    private String avatarUrl;
    private int commentId;
    private String content;
    private long createTime;
    private String nickname;
    private int likeCount;
    private float score;
    private String summary;
    /**
     * A raw List, but the parcel constructor rebuilds it with Teacher.CREATOR, so whatever
     * setTeachers stores must hold Teacher parcelables for a write and read round trip to give
     * back the same kind of elements.
     */
    private List teachers;
    /**
     * Rebuilt from a parcel with CommentPicture.CREATOR, so the elements passed to setPictures
     * must be CommentPicture parcelables.
     */
    private List pictures;
    private String remark;
    private int type;
    private CommentType commentType;
    private String subject;
    private long updateTime;
    /**
     * The framework calls createFromParcel to unmarshal one comment through the protected Parcel
     * constructor, and newArray to size arrays of comments.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public Comment() {
    }

    public float getScore() {
        return this.score;
    }

    public List getTeachers() {
        return this.teachers;
    }

    public List getPictures() {
        return this.pictures;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getContent() {
        return this.content;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTeachers(List teachers) {
        this.teachers = teachers;
    }

    public void setPictures(List pictures) {
        this.pictures = pictures;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor or another special
        // object the framework must track.
        return 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly. For
        // example, a new field written between createTime and score must also be read between
        // them, or every later value is read from the wrong position.
        dest.writeInt(this.commentId);
        dest.writeInt(this.type);
        // A null commentType or a null list is written as a null marker, and the matching read
        // returns null again.
        dest.writeParcelable(this.commentType, flags);
        dest.writeTypedList(this.teachers);
        dest.writeTypedList(this.pictures);
        dest.writeLong(this.createTime);
        dest.writeFloat(this.score);
        dest.writeString(this.content);
        dest.writeString(this.subject);
        dest.writeString(this.nickname);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.remark);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.likeCount);
        dest.writeString(this.summary);
    }

    protected Comment(Parcel in) {
        this.commentId = in.readInt();
        this.type = in.readInt();
        // The CommentType class loader is passed so the framework can find the concrete class when
        // it unmarshals this nested parcelable.
        this.commentType = in.readParcelable(CommentType.class.getClassLoader());
        this.teachers = in.createTypedArrayList(Teacher.CREATOR);
        this.pictures = in.createTypedArrayList(CommentPicture.CREATOR);
        this.createTime = in.readLong();
        this.score = in.readFloat();
        this.content = in.readString();
        this.subject = in.readString();
        this.nickname = in.readString();
        this.avatarUrl = in.readString();
        this.remark = in.readString();
        this.updateTime = in.readLong();
        this.likeCount = in.readInt();
        this.summary = in.readString();
    }
}
