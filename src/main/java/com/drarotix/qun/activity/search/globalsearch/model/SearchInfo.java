/*
 * Holds the state of one search page: flags, keyword, search key, paging counters and result
 * lists. getList returns groupList only in mode 2 and itemList otherwise. categories is the same
 * list object as itemList, so code that changes itemList must keep that object and not replace it.
 * The page settings from enabled to fromMainGlobalCategory and items are neither parcelled nor
 * copied by copyFrom.
 */
package com.drarotix.qun.activity.search.globalsearch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;

import java.util.ArrayList;

public final class SearchInfo implements Parcelable {
    public boolean finished;
    public boolean refreshing;
    public boolean filterOn;
    public boolean exactMatch;
    public boolean localOnly;
    private SearchKey key;

    /**
     * {@link #groupList}
     * {@link #itemList}
     */
    public int mode = 1;

    public String keyword = "";
    public String lastKeyword;

    public int total;
    /**
     * Defaults to 30 and is parcelled, but copyFrom does not copy it.
     */
    public int pageSize = 30;
    public int offset;

    public boolean visible = true;

    // Page settings that each search screen sets before its first search; they are not parcelled.
    public boolean enabled = true;
    public String hint;
    public int searchMode = 1;
    public String searchType;
    public int pageType;
    public int categoryType;
    public int resultStyle;
    public int state;
    public boolean showHistory = true;
    public boolean showKeyboard = true;
    public boolean showResultTabs;
    public boolean clearOnStart = true;
    public boolean isHostSearch;
    public boolean fromMainCourseCategory;
    public boolean fromMainGlobalCategory;
    public ArrayList<BaseSearchData> items = new ArrayList<>();

    /**
     * get list()一起用
     */
    public ArrayList<BaseSearchData> groupList = new ArrayList<>();

    /**
     * get list()一起用
     */
    public ArrayList itemList = new ArrayList();

    /**
     * The sections that a screen builds for mode 1 (categories, hot words): {@link #itemList}.
     */
    public final ArrayList categories = itemList;

    public SearchInfo() {
    }

    /**
     * Mode 2 gives groupList; mode 1, 0, 3 or any other value gives itemList.
     */
    public ArrayList getList() {
        if (mode != 2) {
            return itemList;
        }
        return groupList;
    }

    public ArrayList<BaseSearchData> getItems() {
        return items;
    }

    public SearchKey getKey() {
        // Built lazily, so getKey never returns null even after a null key was parcelled or copied
        // in.
        if (key == null) {
            key = new SearchKey();
        }
        return key;
    }

    /**
     * A null source does nothing. key is shared by reference, so changes through either instance's
     * key show in both. The lists are cleared and refilled, not reassigned, which keeps categories
     * pointing at itemList. visible, lastKeyword and pageSize are not copied.
     */
    public void copyFrom(SearchInfo source) {
        if (source != null) {
            filterOn = source.filterOn;
            exactMatch = source.exactMatch;
            localOnly = source.localOnly;
            mode = source.mode;
            offset = source.offset;
            total = source.total;
            finished = source.finished;
            refreshing = source.refreshing;
            key = source.key;
            keyword = source.keyword;

            itemList.clear();
            itemList.addAll(source.itemList);
            groupList.clear();
            groupList.addAll(source.groupList);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte, 1 for true, and the field order must match the Parcel
        // constructor line for line.
        dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
        dest.writeByte(this.refreshing ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.key, flags);
        dest.writeByte(this.filterOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.exactMatch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.localOnly ? (byte) 1 : (byte) 0);
        dest.writeString(this.keyword);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeList(this.groupList);
        dest.writeList(this.itemList);
        dest.writeInt(this.mode);
        dest.writeString(this.lastKeyword);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.offset);
        dest.writeInt(this.total);
    }

    protected SearchInfo(Parcel in) {
        this.finished = in.readByte() != 0;
        this.refreshing = in.readByte() != 0;
        this.key = in.readParcelable(SearchKey.class.getClassLoader());
        this.filterOn = in.readByte() != 0;
        this.exactMatch = in.readByte() != 0;
        this.localOnly = in.readByte() != 0;
        this.keyword = in.readString();
        this.visible = in.readByte() != 0;
        // groupList can be replaced here because nothing else aliases it.
        this.groupList = new ArrayList<>();
        in.readList(this.groupList, BaseSearchData.class.getClassLoader());
        // itemList is cleared and refilled, not reassigned, because categories was set to this
        // same list object during field initialisation.
        this.itemList.clear();
        in.readList(this.itemList, BaseSearchData.class.getClassLoader());
        this.mode = in.readInt();
        this.lastKeyword = in.readString();
        this.pageSize = in.readInt();
        this.offset = in.readInt();
        this.total = in.readInt();
    }

    public static final Creator<SearchInfo> CREATOR = new Creator<SearchInfo>() {
        @Override
        public SearchInfo createFromParcel(Parcel source) {
            return new SearchInfo(source);
        }

        @Override
        public SearchInfo[] newArray(int size) {
            return new SearchInfo[size];
        }
    };
}
