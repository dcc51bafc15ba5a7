/*
 * Represents an SMS package with a price, a validity window and a cover image, parceled between
 * components. It turns its second-based start and end times into dotted date text for display.
 * getDeadlineTo formats only the end, while getTimeCycle formats both and joins them with a
 * hyphen.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;

/**
 * 短信套餐
 */
public final class SchoolSmsBean implements Parcelable {

    public String id;
    public String name; // 名称
    public float price; // 价格
    public long start_time; // 开始时间
    public long end_time; // 结束时间
    public String cover_url; // 背景

    public SchoolSmsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeadlineTo(){
        // Times are stored in seconds and multiplied by 1000 before formatting, so end_time
        // 1500000000 becomes 1500000000000. Unlike getTimeCycle, no isValidPair check runs here.
        return TimeUtil.formatTime(end_time*1000,"yyyy.MM.dd");
    }

    public String getTimeCycle(){
        StringBuffer sb=new StringBuffer();
        // When isValidPair rejects the pair, nothing is appended and an empty string is returned.
        if(ValueUtil.isValidPair(new Pair<>(start_time,end_time))){
            sb.append(TimeUtil.formatTime(start_time*1000,"yyyy.MM.dd"));
            sb.append("-");
            sb.append(TimeUtil.formatTime(end_time*1000,"yyyy.MM.dd"));
        }
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeFloat(this.price);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeString(this.cover_url);
    }

    protected SchoolSmsBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.price = in.readFloat();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.cover_url = in.readString();
    }

    public static final Creator<SchoolSmsBean> CREATOR = new Creator<SchoolSmsBean>() {
        @Override
        public SchoolSmsBean createFromParcel(Parcel source) {
            return new SchoolSmsBean(source);
        }

        @Override
        public SchoolSmsBean[] newArray(int size) {
            return new SchoolSmsBean[size];
        }
    };
}
