/*
 * Holds one organization record, with location names and codes, media ids, applicant and delegate
 * details, licence data, membership level and points, review status and counters, and passes it
 * between components as a Parcelable. getName is the only logic beyond parceling, and it keeps a
 * null name from reaching callers. writeToParcel and the Parcel constructor walk all fields in one
 * fixed order with matching types.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class OrgBean implements Parcelable {
    /**
     * Kept as int and written with writeInt, unlike the long uid fields; a change of type here
     * must be mirrored in both parcel methods.
     */
    public int id;
    public String name;
    public String logo;
    public String province_name;
    public String province_code;
    public String city_name;
    public String city_code;
    public String county_name;
    public String county_code;
    public String address;
    public String video_cover_id;
    public String ad_video_id;
    public long applicant_uid;
    public long official_uid;
    public String delegate_name;
    public String delegate_mobile;
    public String business_licence_code;
    public String business_licence_pic;
    public int vip_level;
    public int vip_points;
    public String apply_date;
    public String approved_date;
    public String introduce;
    public String main_course;
    public int enabled; // 是否启用
    public String agreement_code; // 签约时长编码
    public String system_tag; //系统标签
    public String tag; //标签
    public long ctime;
    public long utime;
    public long audit_uid;
    public int status;
    public String reason;
    public int course_count;
    public String apply_no;

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Maps a null or empty name to the empty string, so display code never receives null.
     */
    public String getName() {
        if (TextUtils.isEmpty (name)) return "";

        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write matches one read at the same position in the protected constructor; strings,
        // ints and longs must line up exactly, or every later field is read from the wrong bytes.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.province_name);
        dest.writeString(this.province_code);
        dest.writeString(this.city_name);
        dest.writeString(this.city_code);
        dest.writeString(this.county_name);
        dest.writeString(this.county_code);
        dest.writeString(this.address);
        dest.writeString(this.video_cover_id);
        dest.writeString(this.ad_video_id);
        dest.writeLong(this.applicant_uid);
        dest.writeLong(this.official_uid);
        dest.writeString(this.delegate_name);
        dest.writeString(this.delegate_mobile);
        dest.writeString(this.business_licence_code);
        dest.writeString(this.business_licence_pic);
        dest.writeInt(this.vip_level);
        dest.writeInt(this.vip_points);
        dest.writeString(this.apply_date);
        dest.writeString(this.approved_date);
        dest.writeString(this.introduce);
        dest.writeString(this.main_course);
        dest.writeInt(this.enabled);
        dest.writeString(this.agreement_code);
        dest.writeString(this.system_tag);
        dest.writeString(this.tag);
        dest.writeLong(this.ctime);
        dest.writeLong(this.utime);
        dest.writeLong(this.audit_uid);
        dest.writeInt(this.status);
        dest.writeString(this.reason);
        dest.writeInt(this.course_count);
        dest.writeString(this.apply_no);
    }

    /**
     * Empty instance for callers that fill the public fields directly.
     */
    public OrgBean() {
    }

    /**
     * Reads the fields in the same order as writeToParcel; a field added to one method but not the
     * other shifts every read after it.
     */
    protected OrgBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.logo = in.readString();
        this.province_name = in.readString();
        this.province_code = in.readString();
        this.city_name = in.readString();
        this.city_code = in.readString();
        this.county_name = in.readString();
        this.county_code = in.readString();
        this.address = in.readString();
        this.video_cover_id = in.readString();
        this.ad_video_id = in.readString();
        this.applicant_uid = in.readLong();
        this.official_uid = in.readLong();
        this.delegate_name = in.readString();
        this.delegate_mobile = in.readString();
        this.business_licence_code = in.readString();
        this.business_licence_pic = in.readString();
        this.vip_level = in.readInt();
        this.vip_points = in.readInt();
        this.apply_date = in.readString();
        this.approved_date = in.readString();
        this.introduce = in.readString();
        this.main_course = in.readString();
        this.enabled = in.readInt();
        this.agreement_code = in.readString();
        this.system_tag = in.readString();
        this.tag = in.readString();
        this.ctime = in.readLong();
        this.utime = in.readLong();
        this.audit_uid = in.readLong();
        this.status = in.readInt();
        this.reason = in.readString();
        this.course_count = in.readInt();
        this.apply_no = in.readString();
    }

    /**
     * Android finds this static field by name when rebuilding an OrgBean from a Parcel; newArray
     * only allocates, leaving every entry null.
     */
    public static final Creator<OrgBean> CREATOR = new Creator<OrgBean>() {
        @Override
        public OrgBean createFromParcel(Parcel source) {
            return new OrgBean(source);
        }

        @Override
        public OrgBean[] newArray(int size) {
            return new OrgBean[size];
        }
    };
}
