package com.drarotix.qun.datadefine;

import org.json.JSONObject;

import java.util.List;

/**
 * One day's group of posts on a find sub page: the day's time (ctime of its first post, in
 * seconds) and the posts.
 */
public class FindSubCollectData {
    private long timeStamp;
    private List<JSONObject> items;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getCtime() {
        return timeStamp;
    }

    public void setCtime(long ctime) {
        this.timeStamp = ctime;
    }

    public List<JSONObject> getItems() {
        return items;
    }

    public void setItems(List<JSONObject> items) {
        this.items = items;
    }

    public List<JSONObject> getmWeiBoList() {
        return items;
    }

    public void setmWeiBoList(List<JSONObject> list) {
        this.items = list;
    }
}
