/*
 * Wraps one group result. fromJson builds a QunInfo from the whole JSON object, a UserBean from
 * its user member when present, and an icon resource id via QunSrcUtil, and the parcel methods
 * carry those three after the inherited type. The constructor sets no type, so it stays 0.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

import com.drarotix.qun.activity.search.globalsearch.model.QunInfo;
import com.drarotix.qun.model.UserBean;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public final class QunSearchData extends BaseSearchData {
    public QunSearchData() {
    }

    public QunInfo qunInfo;
    public UserBean user;
    /**
     * -1 until fromJson runs on a non-empty object.
     */
    public int src = -1;

    public static void fromJson(QunSearchData data, JSONObject json) {
        if (T.isNonEmptyJsonObject(json)) {
            JSONObject userJson = SJ.getJSONObject(json, "user");
            // user stays null when the user member is missing or empty, and the parcel keeps that
            // null.
            if (T.isNonEmptyJsonObject(userJson)) {
                data.user = new UserBean();
                UserBean.parse(data.user, userJson);
            }
            data.src = QunSrcUtil.getQunIconRes(json);
            data.qunInfo = new QunInfo();
            // qunInfo is parsed from the same top-level json, not from a nested member.
            QunInfo.parse(data.qunInfo, json);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // qunInfo, user and src must be read back in this same order; readParcelable returns null
        // where null was written.
        dest.writeParcelable(this.qunInfo, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.src);
    }

    protected QunSearchData(Parcel in) {
        super(in);
        this.qunInfo = in.readParcelable(QunInfo.class.getClassLoader());
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.src = in.readInt();
    }

    public static final Creator<QunSearchData> CREATOR = new Creator<QunSearchData>() {
        @Override
        public QunSearchData createFromParcel(Parcel source) {
            return new QunSearchData(source);
        }

        @Override
        public QunSearchData[] newArray(int size) {
            return new QunSearchData[size];
        }
    };
}
