package com.drarotix.qun.activity.classCenter.model.teacherInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.classCenter.model.teacher.Teacher;
import com.drarotix.qun.activity.classCenter.model.video.Video;

/**
 * A teacher with one of the course's videos.
 */
public final class TeacherWithVideo implements Parcelable {

    private Teacher teacher;
    private Video video;

    public TeacherWithVideo() {
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.teacher, flags);
        dest.writeParcelable(this.video, flags);
    }

    protected TeacherWithVideo(Parcel in) {
        this.teacher = in.readParcelable(Teacher.class.getClassLoader());
        this.video = in.readParcelable(Video.class.getClassLoader());
    }

    public static final Creator<TeacherWithVideo> CREATOR = new Creator<TeacherWithVideo>() {
        @Override
        public TeacherWithVideo createFromParcel(Parcel source) {
            return new TeacherWithVideo(source);
        }

        @Override
        public TeacherWithVideo[] newArray(int size) {
            return new TeacherWithVideo[size];
        }
    };
}
