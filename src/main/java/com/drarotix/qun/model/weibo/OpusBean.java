/*
 * A post linked to an online activity, adding that activity and the can_update and can_delete ints
 * to MyWeiboBean's fields. Gson fills the fields from JSON, and the Parcelable data is written
 * after everything MyWeiboBean writes.
 */
package com.drarotix.qun.model.weibo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.model.OnlineActivityBean;

public class OpusBean extends MyWeiboBean {

    @SerializedName("online_activity")
    private OnlineActivityBean activity;
    /**
     * Both permission ints stay 0 when their keys are missing, since Gson leaves unmatched fields
     * at their defaults.
     */
    @SerializedName("can_update")
    private int canUpdate;
    @SerializedName("can_delete")
    private int canDelete;

    public OnlineActivityBean getActivity() {
        return activity;
    }

    public int getCanDelete() {
        return canDelete;
    }

    public int getCanUpdate() {
        return canUpdate;
    }

    public void setActivity(OnlineActivityBean activity) {
        this.activity = activity;
    }

    public void setCanDelete(int canDelete) {
        this.canDelete = canDelete;
    }

    public void setCanUpdate(int canUpdate) {
        this.canUpdate = canUpdate;
    }

    public OpusBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is activity, canUpdate, canDelete, read back in the same order by
        // OpusBean(Parcel); the superclass data must come first at both ends.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.activity, flags);
        dest.writeInt(this.canUpdate);
        dest.writeInt(this.canDelete);
    }

    protected OpusBean(Parcel in) {
        super(in);
        this.activity = in.readParcelable(OnlineActivityBean.class.getClassLoader());
        this.canUpdate = in.readInt();
        this.canDelete = in.readInt();
    }

    /**
     * Without this CREATOR, a parcel would be rebuilt through MyWeiboBean's CREATOR and lose the
     * activity and permission values.
     */
    public static final Parcelable.Creator<OpusBean> CREATOR = new Parcelable.Creator<OpusBean>() {
        @Override
        public OpusBean createFromParcel(Parcel source) {
            return new OpusBean(source);
        }

        @Override
        public OpusBean[] newArray(int size) {
            return new OpusBean[size];
        }
    };
}
