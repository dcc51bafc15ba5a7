/*
 * Carries the student details entered for a course. The int id picks who the student is, using one
 * of three constants, and the strings hold the student's id, name and mobile number. Instances are
 * parcelled as the int followed by the three strings.
 */
package com.drarotix.qun.activity.classCenter.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 输入学员信息
 */
public final class SetCourseStudent implements Parcelable {


    /**
     * 0自己，1孩子，2其他
     */
    public static final int ID_SELF = 0;
    /**
     * These values match the codes listed in the comment above and are grouped by the IntDef
     * below.
     */
    public static final int ID_CHILD = 1;
    public static final int ID_OTHER = 2;

    /**
     * With SOURCE retention the annotation is used only by lint and IDE checks at build time and
     * leaves nothing at runtime.
     */
    @IntDef({ID_SELF, ID_CHILD, ID_OTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SudentID {
    }

    /**
     * 0自己，1孩子，2其他
     */
    public int id;
    public String student_id;
    public String student_name;
    public String student_mobile;

    public SetCourseStudent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int comes first here and first in the constructor; the three strings follow in the
        // same order in both.
        dest.writeInt(this.id);
        dest.writeString(this.student_id);
        dest.writeString(this.student_name);
        dest.writeString(this.student_mobile);
    }

    protected SetCourseStudent(Parcel in) {
        this.id = in.readInt();
        this.student_id = in.readString();
        this.student_name = in.readString();
        this.student_mobile = in.readString();
    }

    public static final Parcelable.Creator<SetCourseStudent> CREATOR = new Parcelable.Creator<SetCourseStudent>() {
        @Override
        public SetCourseStudent createFromParcel(Parcel source) {
            return new SetCourseStudent(source);
        }

        @Override
        public SetCourseStudent[] newArray(int size) {
            return new SetCourseStudent[size];
        }
    };
}
