/*
 * Holds one course comment as a plain data object that Android components can pass to each other
 * as a Parcel. Callers fill it through setters and read it back through getters. The sourceType,
 * type and avatar fields have no accessor here and get their values only from a Parcel.
 * writeToParcel and the Parcel constructor form one format. They must handle the same fifteen
 * fields in the same order with matching types, because a Parcel stores values in sequence and
 * records no field names.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.classCenter.detail.comment.model.CommentPicture;
import com.drarotix.qun.activity.classCenter.detail.comment.model.CommentType;
import com.drarotix.qun.activity.classCenter.model.teacher.Teacher;

import java.util.List;

public class Comment implements Parcelable {

    private int sourceType;
    private int state;
    private CommentType type;
    private List<Teacher> teachers;
    private List<CommentPicture> pictures;
    private long createTime;
    private float score;
    private String content;
    private String avatar;
    private String title;
    private String link;
    private String date;
    private long timestamp;
    private int count;
    private String remark;

    /**
     * Builds an empty comment to be filled by setters: references start null and numbers start at
     * zero.
     */
    public Comment() {
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public float getScore() {
        return score;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. The Parcel constructor reads values back in exactly
        // this sequence, so adding, removing or moving a field means changing both methods
        // together, or every later value is read into the wrong field.
        dest.writeInt(this.sourceType);
        dest.writeInt(this.state);
        // writeParcelable records the object's class name along with its data, which is why the
        // reading side must pass a class loader that can find CommentType.
        dest.writeParcelable(this.type, flags);
        // writeTypedList writes a null list as the length -1, and createTypedArrayList turns that
        // back into null, so a null teachers or pictures list survives the round trip as null
        // rather than empty.
        dest.writeTypedList(this.teachers);
        dest.writeTypedList(this.pictures);
        dest.writeLong(this.createTime);
        dest.writeFloat(this.score);
        dest.writeString(this.content);
        dest.writeString(this.avatar);
        dest.writeString(this.title);
        dest.writeString(this.link);
        dest.writeString(this.date);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.count);
        dest.writeString(this.remark);
    }

    /**
     * Rebuilds a comment by reading each value in the order writeToParcel wrote it; the typed
     * lists are rebuilt through the element classes' own CREATORs.
     */
    protected Comment(Parcel in) {
        this.sourceType = in.readInt();
        this.state = in.readInt();
        this.type = in.readParcelable(CommentType.class.getClassLoader());
        this.teachers = in.createTypedArrayList(Teacher.CREATOR);
        this.pictures = in.createTypedArrayList(CommentPicture.CREATOR);
        this.createTime = in.readLong();
        this.score = in.readFloat();
        this.content = in.readString();
        this.avatar = in.readString();
        this.title = in.readString();
        this.link = in.readString();
        this.date = in.readString();
        this.timestamp = in.readLong();
        this.count = in.readInt();
        this.remark = in.readString();
    }

    /**
     * Android uses this factory to unparcel Comment objects, including when they travel inside
     * lists or arrays.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public void setPictures(List<CommentPicture> pictures) {
        this.pictures = pictures;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTeachers(List<Teacher> teachers) {
        this.teachers = teachers;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public List<CommentPicture> getPictures() {
        return pictures;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
