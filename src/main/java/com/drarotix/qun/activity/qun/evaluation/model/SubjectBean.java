package com.drarotix.qun.activity.qun.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable subject of a scheme with its evaluation categories.
 */
public final class SubjectBean implements Parcelable {

    private String id;
    private String name;
    private List<EvaluationCategory> categoryList;

    public SubjectBean() {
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

    public List<EvaluationCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<EvaluationCategory> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.categoryList);
    }

    protected SubjectBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.categoryList = in.createTypedArrayList(EvaluationCategory.CREATOR);
    }

    public static final Creator<SubjectBean> CREATOR = new Creator<SubjectBean>() {
        @Override
        public SubjectBean createFromParcel(Parcel source) {
            return new SubjectBean(source);
        }

        @Override
        public SubjectBean[] newArray(int size) {
            return new SubjectBean[size];
        }
    };
}
