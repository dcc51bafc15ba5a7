/*
 * Extends UserBean with a follow count, a weibo count, a follow flag and gender, taken from a
 * search response. parse2 first runs UserBean.parse on the same object. Only when
 * T.isNonEmptyJsonObject accepts the JSON does it fill the four extra fields; otherwise they keep
 * their earlier values. Parcelling writes the parent's data first and the four extra fields after
 * it.
 */
package com.drarotix.qun.activity.search.globalsearch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.model.UserBean;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public final class SearchUserBean extends UserBean {
    private String followCount;
    private int gender;
    private int isFollow;
    private String weiboCount;

    public static void parse2(SearchUserBean item, JSONObject ja) {
        // The parent parse runs even when ja is empty; only the extra fields depend on the check
        // below.
        UserBean.parse(item, ja);
        if (T.isNonEmptyJsonObject(ja)) {
            final String follow_count = SJ.getStringByKeys("", ja, "follow_count");
            final String weibo_count = SJ.getStringByKeys("", ja, "weibo_count");
            final int is_follow = SJ.getIntByKeys(ja, 0, "is_follow");
            final int gender = SJ.getIntByKeys(ja, 0, "gender");

            item.setFollowCount(follow_count);
            item.setWeiboCount(weibo_count);
            item.setFollow(is_follow);
            item.setGender(gender);
        }
    }

    public void setFollowCount(String str) {
        this.followCount = str;
    }

    public void setGender(int value) {
        this.gender = value;
    }

    public void setFollow(int value) {
        this.isFollow = value;
    }

    public void setWeiboCount(String str) {
        this.weiboCount = str;
    }

    /**
     * describeContents comes from UserBean; the extra fields follow the parent's data in this
     * order: followCount, isFollow, weiboCount, gender.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.followCount);
        dest.writeInt(this.isFollow);
        dest.writeString(this.weiboCount);
        dest.writeInt(this.gender);
    }

    public SearchUserBean() {
    }

    /**
     * Reads in the same order as writeToParcel, so gender comes last even though it is declared
     * second.
     */
    protected SearchUserBean(Parcel in) {
        super(in);
        this.followCount = in.readString();
        this.isFollow = in.readInt();
        this.weiboCount = in.readString();
        this.gender = in.readInt();
    }

    public static final Parcelable.Creator<SearchUserBean> CREATOR = new Parcelable.Creator<SearchUserBean>() {
        @Override
        public SearchUserBean createFromParcel(Parcel source) {
            return new SearchUserBean(source);
        }

        @Override
        public SearchUserBean[] newArray(int size) {
            return new SearchUserBean[size];
        }
    };
}
