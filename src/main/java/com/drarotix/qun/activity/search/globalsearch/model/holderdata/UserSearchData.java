/*
 * Holds one user result, a SearchUserBean, under type 55. The bean is parcelled with
 * writeParcelable and restored with its own class loader, so a null bean round-trips as null.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

import com.drarotix.qun.activity.search.globalsearch.model.SearchUserBean;

import java.io.Serializable;

public final class UserSearchData extends BaseSearchData implements Serializable {

    /**
     * Fixed stream version for Java serialization of this class.
     */
    private static final long serialVersionUID = -7099207715448281231L;

    public UserSearchData() {
        type = 55;
    }

    public SearchUserBean searchUser;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.searchUser, flags);
    }

    protected UserSearchData(Parcel in) {
        super(in);
        // SearchUserBean's class loader resolves the class name that writeParcelable recorded.
        this.searchUser = in.readParcelable(SearchUserBean.class.getClassLoader());
    }

    public static final Creator<UserSearchData> CREATOR = new Creator<UserSearchData>() {
        @Override
        public UserSearchData createFromParcel(Parcel source) {
            return new UserSearchData(source);
        }

        @Override
        public UserSearchData[] newArray(int size) {
            return new UserSearchData[size];
        }
    };
}
