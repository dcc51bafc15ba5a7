/*
 * Holds one menu entry (a title, an icon resource id, a url, a sort order and a badge count) and
 * parcels all five in declaration order. The Parcel constructor, reached through CREATOR, reads
 * them back in that order. title and url have no accessors here and get their values only from
 * that constructor.
 */
package com.drarotix.qun.activity.userinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MenuBean implements Parcelable {

    private String title;
    private int    iconRes;
    private String url;
    private int    sortOrder;
    private int    badgeCount;

    public int getIconRes() {
        return iconRes;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints alternate here. The reads in MenuBean(Parcel) follow this exact
        // sequence, and reading one value out of step would misread every value after it.
        dest.writeString(this.title);
        dest.writeInt(this.iconRes);
        dest.writeString(this.url);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.badgeCount);
    }

    public MenuBean() {
    }

    protected MenuBean(Parcel in) {
        this.title = in.readString();
        this.iconRes = in.readInt();
        this.url = in.readString();
        this.sortOrder = in.readInt();
        this.badgeCount = in.readInt();
    }

    public static final Parcelable.Creator<MenuBean> CREATOR = new Parcelable.Creator<MenuBean>() {
        @Override
        public MenuBean createFromParcel(Parcel source) {
            return new MenuBean(source);
        }

        @Override
        public MenuBean[] newArray(int size) {
            return new MenuBean[size];
        }
    };
}
