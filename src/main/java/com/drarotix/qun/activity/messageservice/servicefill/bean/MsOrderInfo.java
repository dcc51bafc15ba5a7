/*
 * Holds one service order parsed from a JSON reply, together with its product and the group it
 * belongs to, and passes it between screens as a Parcelable.
 */
package com.drarotix.qun.activity.messageservice.servicefill.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.utils.SafeJson;

import org.json.JSONObject;

/**
 * 服务管理-订单Entity
 */

public final class MsOrderInfo implements Parcelable {
    private String orderCode = ""; // 订单号
    private long createTime; // 创建时间
    private String type = ""; // 服务类型
    private String extraInfoOne = ""; // 附加内容一
    private String extraInfoTwo = ""; // 附加内容二
    private String contactMobile = ""; // 电话
    private MsgProduct product; //服务  -->  子实体
    private Qun schoolQun; // 存储服务所属群的信息

    /**
     * Missing keys give "" for strings and 0 for the time. The two extra-info fields are never
     * read from JSON, so they keep their "" initial values.
     */
    public MsOrderInfo(JSONObject data) {
        createTime = data.optLong("ctime");
        orderCode = data.optString("order_code");
        type = data.optString("type");
        contactMobile = data.optString("contact_mobile");

        JSONObject jsonObject = data.optJSONObject("school_sms"); // 获取订单的服务信息
        // Built even when "school_sms" is absent, so the product constructor receives an empty
        // object in that case.
        product = new MsgProduct(jsonObject != null ? jsonObject : new JSONObject());

        // Without "school_qun" the constructor returns early and schoolQun stays null. So
        // getSchool can return null, while getProduct never does for an object built from JSON.
        if (SafeJson.getJSONObject(data, "school_qun") == null) {
            return;
        }
        schoolQun = new Qun(SafeJson.getJSONObject(data, "school_qun"));
    }


    public String getOrderNum() {
        return orderCode;
    }

    public long getOrderTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    public String getMobile() {
        return contactMobile;
    }

    public MsgProduct getProduct() {
        return product;
    }

    public Qun getSchool() {
        return schoolQun;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field, because Parcel values
        // are read back by position. The two extra-info fields are written even though no getter
        // exposes them.
        dest.writeString(this.orderCode);
        dest.writeLong(this.createTime);
        dest.writeString(this.type);
        dest.writeString(this.extraInfoOne);
        dest.writeString(this.extraInfoTwo);
        dest.writeString(this.contactMobile);
        dest.writeParcelable(this.product, flags);
        // A null schoolQun is written as a null marker and read back as null.
        dest.writeParcelable(this.schoolQun, flags);
    }


    /**
     * The "" field initializers run first, but readString overwrites them, so a field written as
     * null comes back null.
     */
    protected MsOrderInfo(Parcel in) {
        this.orderCode = in.readString();
        this.createTime = in.readLong();
        this.type = in.readString();
        this.extraInfoOne = in.readString();
        this.extraInfoTwo = in.readString();
        this.contactMobile = in.readString();
        this.product = in.readParcelable(MsgProduct.class.getClassLoader());
        this.schoolQun = in.readParcelable(Qun.class.getClassLoader());
    }

    public static final Creator<MsOrderInfo> CREATOR = new Creator<MsOrderInfo>() {
        @Override
        public MsOrderInfo createFromParcel(Parcel source) {
            return new MsOrderInfo(source);
        }

        @Override
        public MsOrderInfo[] newArray(int size) {
            return new MsOrderInfo[size];
        }
    };
}
