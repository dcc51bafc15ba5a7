/*
 * Holds one fee term parsed from JSON, with its name, its time range and the products offered in
 * it, and passes it between screens as a Parcelable.
 */
package com.drarotix.qun.activity.messageservice.servicefill.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务-主体内容Entity
 */

public final class MsgFee implements Parcelable {
    private int type; //资费类目
    private String name; //资费类目名称
    private long startTime; //开始时间
    private long endTime; // 结束时间
    private List productList; //服务  -->  子实体

    public MsgFee(JSONObject fees) {
        // When a key is missing, optInt and optLong give 0 and optString gives "".
        type = fees.optInt("type");
        name = fees.optString("name");
        startTime = fees.optLong("start_time");
        endTime = fees.optLong("end_time");

        // productList stays null when "product_list" is absent or is not an array, and getProducts
        // then returns null. An empty array gives an empty list.
        JSONArray jsonArray = fees.optJSONArray("product_list");
        if (jsonArray != null) {
            productList = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                productList.add(new MsgProduct(jsonArray.optJSONObject(i)));
            }
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** The fee term's name, shown in the term picker. */
    public String getTitle() {
        return name;
    }

    /** The term's products (the buy screen's price tiles); null when the reply had none. */
    public List<MsgProduct> getProducts() {
        return productList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so a null list stays null across the parcel.
        dest.writeTypedList(this.productList);
    }

    /**
     * The read order mirrors writeToParcel, and the list is rebuilt through MsgProduct.CREATOR.
     */
    protected MsgFee(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.productList = in.createTypedArrayList(MsgProduct.CREATOR);
    }

    public static final Creator<MsgFee> CREATOR = new Creator<MsgFee>() {
        @Override
        public MsgFee createFromParcel(Parcel source) {
            return new MsgFee(source);
        }

        @Override
        public MsgFee[] newArray(int size) {
            return new MsgFee[size];
        }
    };
}
