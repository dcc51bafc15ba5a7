package com.drarotix.qun.datadefine;

import org.json.JSONObject;

import java.util.List;

/**
 * One day of a discovery sub page: the day's time (ctime of its first item, seconds) and that
 * day's items in list order (FindSubPageNewActivity.groupByDay).
 */
public final class SrvItem {
    private long time;
    private List<JSONObject> items;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<JSONObject> getItems() {
        return items;
    }

    public void setItems(List<JSONObject> items) {
        this.items = items;
    }
}
