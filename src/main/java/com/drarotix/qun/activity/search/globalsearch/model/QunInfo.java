/*
 * Holds one group result taken from JSON and lets it travel between components as a Parcelable.
 * parse fills an existing instance from a JSONObject, keeps grade_list as JSON text, and keeps the
 * source object in json. json is not parcelled, so it is null on any copy read from a parcel.
 */
package com.drarotix.qun.activity.search.globalsearch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QunInfo implements Parcelable {
    public String id;
    public String icon;
    public String gradeList;
    public String label;
    public String name;

    public JSONObject json;

    public QunInfo() {
    }

    /**
     * Fills the given item in place instead of returning a new one; the JSONObject is also stored
     * by reference in json.
     */
    public static void parse(QunInfo item,JSONObject ja){
        item.id = SJ.getStringByKeys("",ja, "id");
        item.icon = SJ.getStringByKeys("",ja, "icon");
        item.label = SJ.getStringByKeys("",ja, "label");
        item.name = SJ.getStringByKeys("",ja, "name");
        JSONArray array = SJ.getJSONArray(ja, "grade_list");
        // When T.isNonEmptyJsonArray accepts the array it is kept as its JSON string; otherwise
        // gradeList is the empty string.
        item.gradeList = T.isNonEmptyJsonArray(array) ? array.toString(): "";
        item.json = ja;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, name, icon, label, gradeList) differs from the order of the
        // declarations, and the Parcel constructor reads in this exact order, so the two must
        // change together.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.label);
        dest.writeString(this.gradeList);
    }

    protected QunInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.label = in.readString();
        this.gradeList = in.readString();
    }

    public static final Creator<QunInfo> CREATOR = new Creator<QunInfo>() {

        @Override
        public QunInfo createFromParcel(Parcel source) {
            return new QunInfo(source);
        }

        @Override
        public QunInfo[] newArray(int size) {
            return new QunInfo[size];
        }
    };
}
