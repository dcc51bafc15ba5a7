package com.drarotix.qun.activity.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.live.detail.model.LiveCourse;

/**
 * The ids and flags of one course chapter, handed between the course screens as a parcelable
 * and kept across audio sessions by save/load (ChapterBundleEx.kt).
 */
public class ChapterBundle implements Parcelable {
    public String qid = "";
    public String courseId = "";
    public String chapterId = "";
    public String classId = "";
    public String cover = "";
    public boolean isBuy;
    public boolean isTeacher;
    public boolean isCourseDetail;
    public boolean master;
    public boolean reset;
    public int type;
    public int role;
    public int modelType;
    public int sceneType;
    public transient LiveCourse liveCourse;

    public ChapterBundle() {
    }

    protected ChapterBundle(Parcel in) {
        qid = in.readString();
        courseId = in.readString();
        chapterId = in.readString();
        classId = in.readString();
        cover = in.readString();
        isBuy = in.readByte() != 0;
        isTeacher = in.readByte() != 0;
        isCourseDetail = in.readByte() != 0;
        master = in.readByte() != 0;
        reset = in.readByte() != 0;
        type = in.readInt();
        role = in.readInt();
        modelType = in.readInt();
        sceneType = in.readInt();
        liveCourse = (LiveCourse) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qid);
        dest.writeString(courseId);
        dest.writeString(chapterId);
        dest.writeString(classId);
        dest.writeString(cover);
        dest.writeByte((byte) (isBuy ? 1 : 0));
        dest.writeByte((byte) (isTeacher ? 1 : 0));
        dest.writeByte((byte) (isCourseDetail ? 1 : 0));
        dest.writeByte((byte) (master ? 1 : 0));
        dest.writeByte((byte) (reset ? 1 : 0));
        dest.writeInt(type);
        dest.writeInt(role);
        dest.writeInt(modelType);
        dest.writeInt(sceneType);
        dest.writeSerializable(liveCourse);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChapterBundle> CREATOR = new Creator<ChapterBundle>() {
        @Override
        public ChapterBundle createFromParcel(Parcel in) {
            return new ChapterBundle(in);
        }

        @Override
        public ChapterBundle[] newArray(int size) {
            return new ChapterBundle[size];
        }
    };

    public String getQid() {
        return qid;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    @Override
    public String toString() {
        return "ChapterBundle{qid=" + qid + ", courseId=" + courseId + ", chapterId=" + chapterId
                + ", type=" + type + ", isBuy=" + isBuy + "}";
    }
}
