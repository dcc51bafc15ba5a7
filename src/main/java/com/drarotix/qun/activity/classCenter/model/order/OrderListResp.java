/*
 * Response wrapper that adds a total count and a list of OrderBean items, parsed from the
 * order_list key, to the fields of BaseResponse.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class OrderListResp extends BaseResponse {
    public int total;
    @SerializedName("order_list")
    public List<OrderBean> orderList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, matching super(in) in the constructor, then total and the typed
        // list; createTypedArrayList later rebuilds the list as an ArrayList of OrderBean through
        // its CREATOR.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.total);
        dest.writeTypedList(this.orderList);
    }

    public OrderListResp() {
    }

    protected OrderListResp(Parcel in) {
        super(in);
        this.total = in.readInt();
        this.orderList = in.createTypedArrayList(OrderBean.CREATOR);
    }

    public static final Parcelable.Creator<OrderListResp> CREATOR = new Parcelable.Creator<OrderListResp>() {
        @Override
        public OrderListResp createFromParcel(Parcel source) {
            return new OrderListResp(source);
        }

        @Override
        public OrderListResp[] newArray(int size) {
            return new OrderListResp[size];
        }
    };
}
