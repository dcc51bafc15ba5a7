/*
 * Builds a teacher remark from server JSON or from a Parcel, with text, images and audio clips.
 * parseJson always returns an object whose id, content and both lists are non-null. The
 * SerializedName keys match the JSON keys parseJson reads, so Gson and the manual parser agree on
 * field names.
 */
package com.drarotix.qun.activity.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.pojo.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 老师评语
 */
public final class TeacherRemarkBean implements Parcelable {
    public String id;
    public String content;
    @SerializedName("image_list")
    public List<ImageInfo> imageList;
    @SerializedName("audio_list")
    public List<AudioInfo> audioList;

    public static TeacherRemarkBean parseJson(JSONObject json) {
        TeacherRemarkBean remarkInfo = new TeacherRemarkBean();
        // A missing id becomes an empty string rather than null.
        remarkInfo.id = json.optString("id", "");
        // Without a "content" key the text is an empty string.
        if (json.has("content")) {
            remarkInfo.content = json.optString("content");
        } else {
            remarkInfo.content = "";
        }

        // Lists exist even when the key is absent; array entries that are not objects are skipped,
        // so [{...}, 5, {...}] yields two images.
        remarkInfo.imageList = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray("image_list");
        if (jsonArray != null) {
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonPic = jsonArray.optJSONObject(j);
                if (jsonPic != null) {
                    final ImageInfo info = new ImageInfo(jsonPic);
                    remarkInfo.imageList.add(info);
                }
            }
        }
        remarkInfo.audioList = new ArrayList<>();
        JSONArray audioArray = json.optJSONArray("audio_list");
        if (audioArray != null) {
            for (int j = 0; j < audioArray.length(); j++) {
                JSONObject jsonAudio = audioArray.optJSONObject(j);
                if (jsonAudio != null) {
                    final AudioInfo audioInfo = new AudioInfo(jsonAudio);
                    remarkInfo.audioList.add(audioInfo);
                }
            }
        }

        return remarkInfo;
    }

    public TeacherRemarkBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeTypedList(this.imageList);
        dest.writeTypedList(this.audioList);
    }

    protected TeacherRemarkBean(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.imageList = in.createTypedArrayList(ImageInfo.CREATOR);
        this.audioList = in.createTypedArrayList(AudioInfo.CREATOR);
    }

    public static final Creator<TeacherRemarkBean> CREATOR = new Creator<TeacherRemarkBean>() {
        @Override
        public TeacherRemarkBean createFromParcel(Parcel source) {
            return new TeacherRemarkBean(source);
        }

        @Override
        public TeacherRemarkBean[] newArray(int size) {
            return new TeacherRemarkBean[size];
        }
    };
}
