/*
 * Holds one purchasable product parsed from a JSON object, with its id, name, price and time
 * range, and passes it between screens as a Parcelable.
 */
package com.drarotix.qun.activity.messageservice.servicefill.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 服务-服务Entity
 */

public final class MsgProduct implements Parcelable {
    private int id; // 唯一标识
    private String name; // 服务名称
    private double price; // 服务价格
    private long startTime; // 开始时间
    private long endTime; // 结束时间

    /**
     * Missing keys fall back to the org.json defaults: 0 for the id and times, "" for the name,
     * and NaN for the price. So a missing price reads as NaN rather than 0.
     */
    public MsgProduct(JSONObject fee) {
        id = fee.optInt("id");
        name = fee.optString("name");
        price = fee.optDouble("price");
        startTime = fee.optLong("start_time");
        endTime = fee.optLong("end_time");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The service's term as the server names it (its "name"), shown beside the price. */
    public String getTerm() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, because Parcel values are
     * read back by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.price);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    /**
     * Reached through CREATOR, which also lets MsgFee rebuild its product list with
     * createTypedArrayList.
     */
    protected MsgProduct(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.price = in.readDouble();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }

    public static final Creator<MsgProduct> CREATOR = new Creator<MsgProduct>() {
        @Override
        public MsgProduct createFromParcel(Parcel source) {
            return new MsgProduct(source);
        }

        @Override
        public MsgProduct[] newArray(int size) {
            return new MsgProduct[size];
        }
    };
}
