package com.drarotix.qun.activity.qun.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable subject of an evaluation item; a null student list means the subject is open to
 * every student.
 */
public final class SubjectItem implements Parcelable {

    private String id;
    private String name;
    private ArrayList<String> studentList;

    public SubjectItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getStudentList() {
        return studentList;
    }

    public void setStudentList(ArrayList<String> studentList) {
        this.studentList = studentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeStringList(this.studentList);
    }

    protected SubjectItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.studentList = in.createStringArrayList();
    }

    public static final Creator<SubjectItem> CREATOR = new Creator<SubjectItem>() {
        @Override
        public SubjectItem createFromParcel(Parcel source) {
            return new SubjectItem(source);
        }

        @Override
        public SubjectItem[] newArray(int size) {
            return new SubjectItem[size];
        }
    };
}
