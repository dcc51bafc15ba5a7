package com.drarotix.qun.activity.onlineactivities.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Written from its callers (ActivitiesInfoActivity shows it, ActivitiesSponsorActivity edits it,
 * StartActivityUtils.openActivitySponsor hands it on, JournalBottomSheet builds it from a post):
 * one online activity read from its JSON. Keys follow the server's activity record
 * (model.OnlineActivityBean); missing keys give empty strings and zeros. The activity's own qun
 * is origin_qid, or qid for a post.
 */
public final class ActivityInfo implements Parcelable {

    public String id;
    public String qid;
    public String qunId;
    public int type;
    public String title;
    public String customName;
    public String introduction;
    public String introUrl;
    public String author;
    public String posterUrl;
    public String coverUrl;
    public String posterFileIds;
    public long startTime;
    public long endTime;
    public String joinedCount;
    public String readCount;
    public List<ParticipantsListBean> participants = new ArrayList<>();

    public ActivityInfo(@NonNull JSONObject json) {
        id = json.optString("id");
        qid = json.has("origin_qid") ? json.optString("origin_qid") : json.optString("qid");
        qunId = qid;
        type = json.optInt("type");
        title = json.optString("title");
        customName = json.optString("custom_name");
        introduction = json.optString("introduction");
        introUrl = json.optString("intro_url");
        author = json.optString("author");
        posterUrl = json.optString("poster_file_url");
        coverUrl = posterUrl;
        posterFileIds = json.optString("poster_fileid_str");
        startTime = json.optLong("start_time");
        endTime = json.optLong("end_time");
        joinedCount = String.valueOf(json.optInt("joined_count"));
        readCount = String.valueOf(json.optLong("page_view_count"));
        JSONArray array = json.optJSONArray("participants_list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    participants.add(new ParticipantsListBean(obj));
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(qid);
        dest.writeString(qunId);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(customName);
        dest.writeString(introduction);
        dest.writeString(introUrl);
        dest.writeString(author);
        dest.writeString(posterUrl);
        dest.writeString(coverUrl);
        dest.writeString(posterFileIds);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(joinedCount);
        dest.writeString(readCount);
        dest.writeTypedList(participants);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    ActivityInfo(Parcel in) {
        id = in.readString();
        qid = in.readString();
        qunId = in.readString();
        type = in.readInt();
        title = in.readString();
        customName = in.readString();
        introduction = in.readString();
        introUrl = in.readString();
        author = in.readString();
        posterUrl = in.readString();
        coverUrl = in.readString();
        posterFileIds = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        joinedCount = in.readString();
        readCount = in.readString();
        in.readTypedList(participants, ParticipantsListBean.CREATOR);
    }

    public static final Creator<ActivityInfo> CREATOR = new Creator<ActivityInfo>() {
        @Override
        public ActivityInfo createFromParcel(Parcel source) {
            return new ActivityInfo(source);
        }

        @Override
        public ActivityInfo[] newArray(int size) {
            return new ActivityInfo[size];
        }
    };
}
