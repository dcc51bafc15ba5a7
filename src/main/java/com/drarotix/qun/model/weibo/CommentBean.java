/*
 * Holds one comment on a post, extending WeiboBean with a group, an author, a nested WeiboBean, a
 * floor number and an is_top flag. Gson fills the fields from the JSON keys named in the
 * annotations, and Parcelable lets the bean travel between Android components. The parcel
 * constructor must read values in exactly the order writeToParcel writes them, after the
 * superclass has consumed its own part.
 */
package com.drarotix.qun.model.weibo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.model.UserBean;
import com.drarotix.qun.model.qun.QunBean;

public final class CommentBean extends WeiboBean {
    @SerializedName("qun")
    private QunBean qun;
    @SerializedName("user")
    private UserBean user;
    @SerializedName("weibo")
    private WeiboBean weibo;
    @SerializedName("floor_num")
    private int floorNum;
    @SerializedName("is_top")
    private int isTop;
    public CommentBean() {
    }

    public int getFloorNum() {
        return floorNum;
    }

    public int getIsTop() {
        return isTop;
    }

    public QunBean getQun() {
        return qun;
    }

    public UserBean getUser() {
        return user;
    }

    public WeiboBean getWeibo() {
        return weibo;
    }

    public void setFloorNum(int floorNum) {
        this.floorNum = floorNum;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setQun(QunBean qun) {
        this.qun = qun;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setWeibo(WeiboBean weibo) {
        this.weibo = weibo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, so WeiboBean's data leads the parcel; the parcel
        // constructor calls super(in) first to consume that same block.
        super.writeToParcel(dest, flags);
        // The order is isTop, floorNum, weibo, user, qun, which is not the field declaration
        // order; CommentBean(Parcel) mirrors it, so any reorder must change both places or the
        // values are read misaligned.
        dest.writeInt(this.isTop);
        dest.writeInt(this.floorNum);
        // writeParcelable accepts null and readParcelable returns null for it, so an absent nested
        // object survives the round trip as null.
        dest.writeParcelable(this.weibo, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.qun, flags);
    }

    protected CommentBean(Parcel in) {
        super(in);
        this.isTop = in.readInt();
        this.floorNum = in.readInt();
        this.weibo = in.readParcelable(WeiboBean.class.getClassLoader());
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.qun = in.readParcelable(QunBean.class.getClassLoader());
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild a CommentBean from a parcel.
     */
    public static final Parcelable.Creator<CommentBean> CREATOR = new Parcelable.Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };
}
