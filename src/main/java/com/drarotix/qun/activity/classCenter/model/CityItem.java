package com.drarotix.qun.activity.classCenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 城市 (city name and code); saved through Gson and handed back between screens as a Parcelable.
 */
public final class CityItem implements Parcelable {
    private String name;
    private String code;

    public CityItem() {
    }

    public CityItem(JSONObject json) {
        name = json.optString("city_name", "");
        code = json.optString("city_code", "");
    }

    protected CityItem(Parcel in) {
        name = in.readString();
        code = in.readString();
    }

    public static final Creator<CityItem> CREATOR = new Creator<CityItem>() {
        @Override
        public CityItem createFromParcel(Parcel in) {
            return new CityItem(in);
        }

        @Override
        public CityItem[] newArray(int size) {
            return new CityItem[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
    }
}
