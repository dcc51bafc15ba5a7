/*
 * Holds one course publisher result with type 51. fromJson fills id, name, logo and course count
 * as strings from a JSON object, and the Parcelable methods carry those fields plus extraCount
 * after the inherited type.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public final class CoursePublisherSearchData extends BaseSearchData {
    public CoursePublisherSearchData() {
        type = 51;
    }

    public String id;
    public String name;
    public String logo;
    public String courseCount;
    /**
     * Not set by fromJson, so callers must assign it; it is still written to the parcel.
     */
    public int extraCount;

    /**
     * Leaves data unchanged when json fails T.isNonEmptyJsonObject; otherwise each field is read
     * under its snake_case key, and course_count is kept as a string.
     */
    public static void fromJson(CoursePublisherSearchData data, JSONObject json) {
        if (T.isNonEmptyJsonObject(json)) {
            data.id = SJ.getStringByKeys("", json, "id");
            data.name = SJ.getStringByKeys("", json, "name");
            data.logo = SJ.getStringByKeys("", json, "logo");
            data.courseCount = SJ.getStringByKeys("", json, "course_count");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.courseCount);
        // extraCount is written last, so the Parcel constructor must read it last.
        dest.writeInt(this.extraCount);
    }

    protected CoursePublisherSearchData(Parcel in) {
        super(in);
        this.id = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
        this.courseCount = in.readString();
        this.extraCount = in.readInt();
    }

    public static final Creator<CoursePublisherSearchData> CREATOR = new Creator<CoursePublisherSearchData>() {
        @Override
        public CoursePublisherSearchData createFromParcel(Parcel source) {
            return new CoursePublisherSearchData(source);
        }

        @Override
        public CoursePublisherSearchData[] newArray(int size) {
            return new CoursePublisherSearchData[size];
        }
    };
}
