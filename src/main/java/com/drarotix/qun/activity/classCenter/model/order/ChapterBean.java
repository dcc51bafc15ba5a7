/*
 * Holds one course chapter. It can be filled by Gson, which maps the snake_case JSON keys to
 * camelCase fields through SerializedName, or by hand with parse from an org.json object. It can
 * also be passed in a Parcel.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 章节
 */
public final class ChapterBean implements Parcelable {

    public long id;
    public String name;
    /**
     * The SerializedName value is the JSON key Gson reads; parse uses the same keys directly.
     */
    @SerializedName(value = "allow_test")
    public String allowTest;
    public String price;
    @SerializedName(value = "learn_method")
    public String learnMethod;
    @SerializedName(value = "start_time")
    public long startTime;
    @SerializedName(value = "valid_days")
    public int validDays;

    public ChapterBean() {
    }

    /**
     * The opt* getters return defaults for missing keys: 0 for the numbers and an empty string for
     * the strings. price is not read here, so it stays null on the returned bean.
     */
    public static ChapterBean parse(JSONObject jsonObject) {
        ChapterBean chapterBean = new ChapterBean();
        chapterBean.id = jsonObject.optLong("id");
        chapterBean.name = jsonObject.optString("name");
        chapterBean.allowTest = jsonObject.optString("allow_test");
        chapterBean.learnMethod = jsonObject.optString("learn_method");
        chapterBean.startTime = jsonObject.optLong("start_time");
        chapterBean.validDays = jsonObject.optInt("valid_days");
        return chapterBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.allowTest);
        dest.writeString(this.price);
        dest.writeString(this.learnMethod);
        dest.writeLong(this.startTime);
        dest.writeInt(this.validDays);
    }

    protected ChapterBean(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.allowTest = in.readString();
        this.price = in.readString();
        this.learnMethod = in.readString();
        this.startTime = in.readLong();
        this.validDays = in.readInt();
    }

    public static final Parcelable.Creator<ChapterBean> CREATOR = new Parcelable.Creator<ChapterBean>() {
        @Override
        public ChapterBean createFromParcel(Parcel source) {
            return new ChapterBean(source);
        }

        @Override
        public ChapterBean[] newArray(int size) {
            return new ChapterBean[size];
        }
    };
}
