/*
 * Response wrapper that adds a ts value and one OrderBean to the fields of BaseResponse, and
 * parcels them after the parent's fields.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;

public final class OrderDetailResp extends BaseResponse {
    public long ts;
    public OrderBean order;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first here and super(in) reads first in the constructor, so the
        // parent's data precedes ts and order in the parcel; both sides must keep that order.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.ts);
        dest.writeParcelable(this.order, flags);
    }

    public OrderDetailResp() {
    }

    protected OrderDetailResp(Parcel in) {
        super(in);
        this.ts = in.readLong();
        this.order = in.readParcelable(OrderBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrderDetailResp> CREATOR = new Parcelable.Creator<OrderDetailResp>() {
        @Override
        public OrderDetailResp createFromParcel(Parcel source) {
            return new OrderDetailResp(source);
        }

        @Override
        public OrderDetailResp[] newArray(int size) {
            return new OrderDetailResp[size];
        }
    };
}
