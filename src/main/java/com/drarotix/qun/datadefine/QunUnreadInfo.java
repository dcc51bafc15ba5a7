package com.drarotix.qun.datadefine;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group's unread notice, homework and score counts, taken from the "count" of the channels
 * "notify", "work" and "exam_report" in a reply's "channel_list"; an absent channel counts 0.
 */
public final class QunUnreadInfo {
    private int noticeCount;
    private int homeworkCount;
    private int scoreCount;

    public QunUnreadInfo(JSONObject reply, QunPermission permission) {
        JSONArray channelList = reply == null ? null : reply.optJSONArray("channel_list");
        if (channelList == null) {
            return;
        }
        for (int i = 0; i < channelList.length(); i++) {
            JSONObject channel = channelList.optJSONObject(i);
            if (channel == null) {
                continue;
            }
            String channelId = channel.optString("channel_id");
            if ("notify".equals(channelId)) {
                noticeCount = channel.optInt("count");
            } else if ("work".equals(channelId)) {
                homeworkCount = channel.optInt("count");
            } else if ("exam_report".equals(channelId)) {
                scoreCount = channel.optInt("count");
            }
        }
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public int getHomeworkCount() {
        return homeworkCount;
    }

    public void setHomeworkCount(int homeworkCount) {
        this.homeworkCount = homeworkCount;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(int scoreCount) {
        this.scoreCount = scoreCount;
    }
}
