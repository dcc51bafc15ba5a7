package com.drarotix.qun.activity.onlineactivities.model;

import androidx.annotation.Nullable;

import com.drarotix.qun.engine.online.OnlineData;

import org.json.JSONObject;

/**
 * Written from its callers (ActivitiesProductionHeadView, widget.weiboItem.ItemActivitiesContentView):
 * the summary of an online activity shown at the head of its works and in a post. Keys follow
 * the server's activity record (model.OnlineActivityBean: id, title, poster_file_url, start_time,
 * end_time in seconds, opus_count); the count of members taking part is read from "joined_count"
 * and the group's own works from "qun_opus_count". status is worked out from the times against
 * the server clock: 1 not started, 2 running (days/hours left until the end), 3 over.
 */
public final class ActivityBaseInfo {

    public String id;
    public String title;
    public String imageUrl;
    public String picUrl;
    public long startTime;
    public long endTime;
    public int number;
    public String productionCount;
    public String qunProductionCount;
    public int status;
    public int days;
    public int hours;

    public ActivityBaseInfo(@Nullable JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        id = json.optString("id");
        title = json.optString("title");
        imageUrl = json.optString("poster_file_url");
        picUrl = imageUrl;
        startTime = json.optLong("start_time");
        endTime = json.optLong("end_time");
        number = json.optInt("joined_count");
        productionCount = String.valueOf(json.optInt("opus_count"));
        qunProductionCount = String.valueOf(json.optInt("qun_opus_count"));

        long nowSeconds = OnlineData.getCurrentTimeMillis() / 1000;
        if (nowSeconds < startTime) {
            status = 1;
        } else if (nowSeconds < endTime) {
            status = 2;
            long left = endTime - nowSeconds;
            days = (int) (left / (24 * 3600));
            hours = (int) (left / 3600);
        } else {
            status = 3;
        }
    }
}
