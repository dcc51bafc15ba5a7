/*
 * Extends BaseResponse with a list of ChildBean and a list of AddressBean. When parcelled, the
 * base class writes its own data first and then the two lists follow, and the constructor reads
 * them back in the same order.
 */
package com.drarotix.qun.activity.classCenter.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.classCenter.model.order.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡点和孩子列表
 */
public final class ChilAndAddressListResp extends BaseResponse {

    /**
     * 列表数据
     */
    public List<ChildBean> child_list;

    /**
     * Declared as ArrayList, while child_list is a List; both are restored as ArrayList by
     * createTypedArrayList.
     */
    public ArrayList<AddressBean> address_list;

    public ChilAndAddressListResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call must come first, just as super(in) comes first in the constructor, so the
        // base fields sit ahead of the lists.
        super.writeToParcel(dest, flags);
        // writeTypedList accepts a null list and records it so that createTypedArrayList returns
        // null again, so null lists survive the round trip.
        dest.writeTypedList(this.child_list);
        dest.writeTypedList(this.address_list);
    }

    protected ChilAndAddressListResp(Parcel in) {
        super(in);
        // Each element is rebuilt with its type's CREATOR, and the read order must match the write
        // order above.
        this.child_list = in.createTypedArrayList(ChildBean.CREATOR);
        this.address_list = in.createTypedArrayList(AddressBean.CREATOR);
    }

    public static final Parcelable.Creator<ChilAndAddressListResp> CREATOR = new Parcelable.Creator<ChilAndAddressListResp>() {
        @Override
        public ChilAndAddressListResp createFromParcel(Parcel source) {
            return new ChilAndAddressListResp(source);
        }

        @Override
        public ChilAndAddressListResp[] newArray(int size) {
            return new ChilAndAddressListResp[size];
        }
    };
}
