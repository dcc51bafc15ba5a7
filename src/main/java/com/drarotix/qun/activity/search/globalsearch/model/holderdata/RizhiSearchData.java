/*
 * Holds a journal JSON object and picks both the type and the view item from it. setJournalJson
 * stores the object and calls updateViewItem. When JournalViewItem recognises the JSON as a
 * journal, updateViewItem sets type 101 and a QunTitleViewItem with its bottom bar hidden;
 * otherwise it sets type 100 and an UnknownViewItem. Only the inherited type is parcelled.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

import com.drarotix.qun.activity.qun.adapter.QunTitleViewItem;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.weiboviewholder.weiboitemV6.JournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

import org.json.JSONObject;

public final class RizhiSearchData extends BaseSearchData {
    private JSONObject journalJson;

    public RizhiSearchData() {

    }

    private void updateViewItem() {
        if (JournalViewItem.isJournalType(journalJson)) {
            type = 101;

            QunTitleViewItem item = new QunTitleViewItem();
            item.setBottomBarVisible(false);
            viewItem = item;
        } else {
            type = 100;
            viewItem = new UnknownViewItem();
        }
    }

    public JSONObject getJournalJson() {
        return journalJson;
    }

    /**
     * The only entry point that changes type and viewItem, so both keep their defaults until this
     * is called.
     */
    public void setJournalJson(JSONObject journalJson) {
        this.journalJson = journalJson;
        updateViewItem();
    }

    public IWeiboItemKernal viewItem;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected RizhiSearchData(Parcel in) {
        // journalJson and viewItem are null after unparcelling; calling setJournalJson rebuilds
        // viewItem and resets type.
        super(in);
    }

    public static final Creator<RizhiSearchData> CREATOR = new Creator<RizhiSearchData>() {
        @Override
        public RizhiSearchData createFromParcel(Parcel source) {
            return new RizhiSearchData(source);
        }

        @Override
        public RizhiSearchData[] newArray(int size) {
            return new RizhiSearchData[size];
        }
    };
}
