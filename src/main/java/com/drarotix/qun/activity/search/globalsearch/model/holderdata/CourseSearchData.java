/*
 * Models one course result (type 50) built from a server JSON object. fromJson copies scalar
 * fields and flags, turns each named entry of category_list into a TagData wrapping a
 * TagDataCategory, and always attaches a CourseClass parsed from course_class. The nested
 * CourseClass holds pricing and schedule data and formats a start-time label when it has a start
 * time. Both classes are Parcelable, and each Parcel constructor reads fields in exactly the order
 * its writeToParcel writes them, so any added field must go into both at the same position.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.model.TagDataCategory;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;

import me.gujun.android.model.TagData;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CourseSearchData extends BaseSearchData {
    public CourseSearchData() {
        type = 50;
    }

    public String id;
    public String name;
    public String typeName;
    public String cover;
    public int category;
    public String rateStr;
    public boolean grouping;
    public boolean spiking;
    public boolean unionCourse;
    public boolean quaning;
    public boolean vipCourse;
    public boolean type365Enabled;

    public CourseClass courseClass;

    /**
     * Class-level offer of a course, parsed through CourseSearchData.fromJson, which passes the
     * Context needed for the start-class string.
     */
    public static class CourseClass implements Parcelable {

        public CourseClass() {

        }

        public String id;
        public long qid;
        public int classHour;
        public int classCount;
        public double price;
        public double specialPrice;
        public String priceShow;
        public String startTimeText;
        /**
         * Package-private, unlike the public fields above, but still written to and read from the
         * parcel.
         */
        int status;
        long startTime;
        long regEndTime;

        /**
         * Does nothing when json is not a non-empty object, leaving every field at its Java
         * default, including startTimeText as null.
         */
        static void fromJson(Context context, CourseClass courseClass, JSONObject json) {
            if (T.isNonEmptyJsonObject(json)) {
                courseClass.id = SJ.getStringByKeys("", json, "id");
                courseClass.qid = SJ.getLong(json, "qid", 0L);
                courseClass.classHour = SJ.getIntByKeys(json, 0, "class_hour");
                courseClass.classCount = SJ.getIntByKeys(json, 0, "class_count");
                courseClass.price = SJ.getDouble(json, "price", 0.0);
                // special_price falls back to -1022.0 rather than 0 when absent.
                courseClass.specialPrice = SJ.getDouble(json, "special_price", -1022.0);
                courseClass.status = SJ.getIntByKeys(json, 0, "status");
                courseClass.priceShow = SJ.getStringByKeys("", json, "price_show");
                courseClass.startTime = SJ.getLongByKeys(json, 0L, "start_time");
                courseClass.regEndTime = SJ.getLongByKeys(json, 0L, "reg_end_time");
                // startTimeText is built only for positive start times; for 0, the fallback when
                // start_time is missing, it stays null.
                if (courseClass.startTime > 0) {
                    courseClass.startTimeText = TimeUtil.formatTimestamp(courseClass.startTime);
                    // The localized start_class string is appended directly after the formatted
                    // time, so the label is the formatTimestamp output followed by that resource
                    // text.
                    courseClass.startTimeText += context.getString(R.string.start_class);
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * status is written between specialPrice and priceShow, not in field declaration order;
         * the Parcel constructor below follows this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeLong(this.qid);
            dest.writeInt(this.classHour);
            dest.writeInt(this.classCount);
            dest.writeDouble(this.price);
            dest.writeDouble(this.specialPrice);
            dest.writeInt(this.status);
            dest.writeString(this.priceShow);
            dest.writeLong(this.startTime);
            dest.writeLong(this.regEndTime);
            dest.writeString(this.startTimeText);
        }

        protected CourseClass(Parcel in) {
            this.id = in.readString();
            this.qid = in.readLong();
            this.classHour = in.readInt();
            this.classCount = in.readInt();
            this.price = in.readDouble();
            this.specialPrice = in.readDouble();
            this.status = in.readInt();
            this.priceShow = in.readString();
            this.startTime = in.readLong();
            this.regEndTime = in.readLong();
            this.startTimeText = in.readString();
        }

        public static final Creator<CourseClass> CREATOR = new Creator<CourseClass>() {
            @Override
            public CourseClass createFromParcel(Parcel source) {
                return new CourseClass(source);
            }

            @Override
            public CourseClass[] newArray(int size) {
                return new CourseClass[size];
            }
        };

    }

    /**
     * Raw list that fromJson fills with TagData<TagDataCategory> entries; restoring it from a
     * parcel relies on TagData's class loader.
     */
    public ArrayList categories = new ArrayList();

    /**
     * Overwrites the scalar fields of data, appends to its existing categories list rather than
     * replacing it, and replaces courseClass.
     */
    public static void fromJson(Context context, CourseSearchData data, JSONObject json) {
        data.id = SJ.getStringByKeys("", json, "id");
        data.name = SJ.getStringByKeys("", json, "name");
        data.typeName = SJ.getStringByKeys("", json, "type_name");
        data.cover = SJ.getStringByKeys("", json, "cover");
        // -1 is the fallback when category is missing.
        data.category = SJ.getIntByKeys(json, -1, "category");
        // These flags are true only for the value 1. A missing key yields -1 and so false, and a
        // value such as 2 is also false.
        data.grouping = SJ.getIntByKeys(json, -1, "grouping") == 1;
        data.spiking = SJ.getIntByKeys(json, -1, "spiking") == 1;
        data.unionCourse = SJ.getIntByKeys(json, -1, "union_course") == 1;
        data.quaning = SJ.getIntByKeys(json, -1, "quaning") == 1;
        data.vipCourse = SJ.getIntByKeys(json, -1, "is_vip_course") == 1;
        // Unlike the flags above, type365 counts as enabled for any positive value: 2 gives true,
        // while 0 or the -1 fallback gives false.
        data.type365Enabled = SJ.getIntByKeys(json, -1, "type365") > 0;
        // rate_str is read only when type365 is enabled, so rateStr stays null otherwise.
        if (data.type365Enabled) {
            data.rateStr = SJ.getStringByKeys("", json, "rate_str");
        }
        JSONArray array = SJ.getJSONArray(json, "category_list");
        if (T.isNonEmptyJsonArray(array)) {
            for (int i = 0, n = array.length(); i < n; i++) {
                JSONObject obj = array.optJSONObject(i);
                // Entries that are not non-empty objects, and entries without a non-empty name,
                // are skipped.
                if (T.isNonEmptyJsonObject(obj)) {
                    String name = SJ.getString(obj, "name");
                    if (T.isNotEmpty(name)) {
                        // The name goes both into TagData field b and into the TagDataCategory,
                        // whose code comes from the entry's id.
                        TagData<TagDataCategory> tagData = new TagData<>();
                        tagData.b = name;
                        TagDataCategory tag = new TagDataCategory();
                        tag.name = name;
                        tag.code = SJ.getStringByKeys("", obj, "id");
                        tagData.a(tag);
                        data.categories.add(tagData);
                    }
                }
            }
        }
        JSONObject classJson = SJ.getJSONObject(json, "course_class");
        // A CourseClass is always created, so courseClass is non-null after fromJson even when
        // course_class is missing; its fields then keep their defaults.
        data.courseClass = new CourseClass();
        CourseClass.fromJson(context, data.courseClass, classJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // categories is written first, right after type, and must be read first in the Parcel
        // constructor.
        dest.writeList(this.categories);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.typeName);
        dest.writeString(this.cover);
        dest.writeInt(this.category);
        dest.writeString(this.rateStr);
        // writeParcelable records the class name, so readParcelable can rebuild a CourseClass, or
        // null if null was written.
        dest.writeParcelable(this.courseClass, flags);
        dest.writeByte(this.grouping ? (byte) 1 : (byte) 0);
        dest.writeByte(this.spiking ? (byte) 1 : (byte) 0);
        dest.writeByte(this.unionCourse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.quaning ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vipCourse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.type365Enabled ? (byte) 1 : (byte) 0);
    }

    protected CourseSearchData(Parcel in) {
        super(in);
        // readList appends into the list it is given, so a fresh list keeps the result limited to
        // the parcelled entries.
        this.categories = new ArrayList();
        // TagData's class loader is used to resolve each parcelled element.
        in.readList(this.categories, TagData.class.getClassLoader());
        this.id = in.readString();
        this.name = in.readString();
        this.typeName = in.readString();
        this.cover = in.readString();
        this.category = in.readInt();
        this.rateStr = in.readString();
        this.courseClass = in.readParcelable(CourseClass.class.getClassLoader());
        this.grouping = in.readByte() != 0;
        this.spiking = in.readByte() != 0;
        this.unionCourse = in.readByte() != 0;
        this.quaning = in.readByte() != 0;
        this.vipCourse = in.readByte() != 0;
        this.type365Enabled = in.readByte() != 0;
    }

    public static final Creator<CourseSearchData> CREATOR = new Creator<CourseSearchData>() {
        @Override
        public CourseSearchData createFromParcel(Parcel source) {
            return new CourseSearchData(source);
        }

        @Override
        public CourseSearchData[] newArray(int size) {
            return new CourseSearchData[size];
        }
    };
}
