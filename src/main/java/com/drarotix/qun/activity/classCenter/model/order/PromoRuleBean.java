/*
 * Describes a discount rule tied to a course, mapped from JSON keys through SerializedName and
 * moved between components as a Parcelable. Eight fields are written and read in one fixed order.
 * Adding a field means adding it at the same position in both writeToParcel and the Parcel
 * constructor.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠规则
 */
public final class PromoRuleBean implements Parcelable {
    /**
     * The SerializedName keys equal the Java names for id, name, method, value, uid and ctime, and
     * differ only for course_id and course_num.
     */
    @SerializedName("id")
    public long id;
    /** 课程id */
    @SerializedName("course_id")
    public long courseId;
    /** 报多少个课程，享受优惠 */
    @SerializedName("course_num")
    public int courseNum;
    /** 优惠名称 */
    @SerializedName("name")
    public String name;
    /** 优惠策略 */
    @SerializedName("method")
    public String method;
    /** 满减或打折的优惠数或折扣率 */
    @SerializedName("value")
    public String value;
    @SerializedName("uid")
    public long uid;
    /** 创建时间 */
    @SerializedName("ctime")
    public String ctime;

    public PromoRuleBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.courseId);
        dest.writeInt(this.courseNum);
        dest.writeString(this.name);
        dest.writeString(this.method);
        dest.writeString(this.value);
        dest.writeLong(this.uid);
        dest.writeString(this.ctime);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: two longs, an int, three strings, a long,
     * then a string. Any mismatch would shift every later field.
     */
    protected PromoRuleBean(Parcel in) {
        this.id = in.readLong();
        this.courseId = in.readLong();
        this.courseNum = in.readInt();
        this.name = in.readString();
        this.method = in.readString();
        this.value = in.readString();
        this.uid = in.readLong();
        this.ctime = in.readString();
    }

    public static final Creator<PromoRuleBean> CREATOR = new Creator<PromoRuleBean>() {
        @Override
        public PromoRuleBean createFromParcel(Parcel source) {
            return new PromoRuleBean(source);
        }

        @Override
        public PromoRuleBean[] newArray(int size) {
            return new PromoRuleBean[size];
        }
    };
}
