/*
 * Holds one submitted answer (text, image, audio and video lists, creator, correctness, teacher
 * remark, reward and submit time) and builds it from server JSON or passes it between components
 * through a Parcel. fromJson reads the full record and returns null for one without an id, while
 * fromSimpleJson reads only the answer text and the image and audio lists. The @SerializedName
 * keys match the JSON fields that fromJson reads by hand. writeToParcel and the Parcel constructor
 * must keep the same field order, and label is not written, so it comes back null after a round
 * trip.
 */
package com.drarotix.qun.activity.live.test.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.activity.live.model.TeacherRemarkBean;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.model.VideoInfo;
import com.drarotix.qun.activity.score.publish.selection.Person;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnswerContentBean implements Parcelable {
    public String answerId;
    public boolean recommended;
    public boolean shared;
    /**
     * Neither JSON parser sets this; it is filled only when the object is rebuilt from a Parcel.
     */
    public String answerText;
    // 答案前的标签（老师端已标记的答案）
    public String label;

    public String content;

    @SerializedName("audio_list")
    public List<AudioInfo> audioList;

    @SerializedName("image_list")
    public List<ImageInfo> imageList;

    @SerializedName("video_list")
    public List<VideoInfo> videoList;

    /**
     * Raw lists that the JSON parsers leave null; the Parcel constructor fills both with
     * FillInBlankInfo elements.
     */
    public List fillInBlanks;
    public List blankAnswers;

    @SerializedName("cuser")
    public Person creator;

    @SerializedName("is_correct")
    public boolean correct;

    @SerializedName("teacher_remark")
    public TeacherRemarkBean teacherRemark;

    public int reward;

    // 提交答案时间
    public long createTime;

    /**
     * Reads the answer text from "answer_idea" (optString gives "" when the key is absent). Each
     * list stays null when its key is missing, unlike fromJson, and videos are not read. Array
     * entries that are not objects are skipped.
     */
    public static AnswerContentBean fromSimpleJson(JSONObject js) {
        AnswerContentBean info = new AnswerContentBean();
        info.content = js.optString("answer_idea");
        JSONArray arr = js.optJSONArray("image_list");
        if (arr != null) {
            info.imageList = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject imgJsonObj = arr.optJSONObject(i);
                if (imgJsonObj != null) {
                    ImageInfo image = new ImageInfo(imgJsonObj);
                    info.imageList.add(image);
                }
            }
        }
        arr = js.optJSONArray("audio_list");
        if (arr != null) {
            info.audioList = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject imgJsonObj = arr.optJSONObject(i);
                if (imgJsonObj != null) {
                    AudioInfo audio = new AudioInfo(imgJsonObj);
                    info.audioList.add(audio);
                }
            }
        }
        return info;
    }

    /**
     * Returns null when "id" is missing or empty, so callers must check the result before use.
     */
    public static AnswerContentBean fromJson(JSONObject json) {
        AnswerContentBean info = new AnswerContentBean();
        info.answerId = json.optString("id", "");
        if (TextUtils.isEmpty(info.answerId)) {
            return null;
        }

        // 答案内容：优先取 content，其次 answer_content
        if (json.has("content")) {
            info.content = json.optString("content");
        } else if (json.has("answer_content")) {
            info.content = json.optString("answer_content");
        } else {
            info.content = "";
        }

        // Only the exact value 1 counts, so "recommend": 2 gives false; "is_correct" below accepts
        // any positive value, so 2 gives true there.
        info.recommended = json.optInt("recommend", 0) == 1;
        info.shared = json.optInt("shared", 0) == 1;

        JSONObject js = json.optJSONObject("cuser");
        if (js != null) {
            info.creator = new Person(js);
        }
        // After fromJson the three media lists are never null; a missing key leaves an empty list.
        info.imageList = new ArrayList<>();
        JSONArray arr = json.optJSONArray("image_list");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject imgJsonObj = arr.optJSONObject(i);
                if (imgJsonObj != null) {
                    ImageInfo image = new ImageInfo(imgJsonObj);
                    info.imageList.add(image);
                }
            }
        }
        info.audioList = new ArrayList<>();
        arr = json.optJSONArray("audio_list");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject objs = arr.optJSONObject(i);
                if (objs != null) {
                    AudioInfo audio = new AudioInfo(objs);
                    info.audioList.add(audio);
                }
            }
        }
        info.videoList = new ArrayList<>();
        arr = json.optJSONArray("video_list");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                if (obj != null) {
                    VideoInfo video = new VideoInfo(obj);
                    info.videoList.add(video);
                }
            }
        }
        info.correct = json.optInt("is_correct") > 0;

        // The remark is parsed only when the lookup yields an object, otherwise teacherRemark
        // stays null.
        JSONObject jsonRemark = SJ.getJSONObject(json, "teacher_remark");
        if (jsonRemark != null) {
            info.teacherRemark = TeacherRemarkBean.parseJson(jsonRemark);
        }

        // A missing "ctime" or "is_reward" becomes 0.
        info.createTime = json.optLong("ctime", 0);
        info.reward = json.optInt("is_reward", 0);

        return info;
    }

    public AnswerContentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answerId);
        dest.writeByte(this.recommended ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shared ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.creator, flags);
        dest.writeString(this.answerText);
        dest.writeString(this.content);
        dest.writeTypedList(this.imageList);
        dest.writeTypedList(this.audioList);
        dest.writeTypedList(this.videoList);
        // The raw lists are written as typed lists and read back with FillInBlankInfo.CREATOR, so
        // their elements must be FillInBlankInfo.
        dest.writeTypedList(this.fillInBlanks);
        dest.writeTypedList(this.blankAnswers);
        dest.writeByte(this.correct ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.teacherRemark, flags);
        dest.writeInt(this.reward);
        dest.writeLong(this.createTime);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; booleans come back from single
     * bytes where any nonzero value means true.
     */
    protected AnswerContentBean(Parcel in) {
        this.answerId = in.readString();
        this.recommended = in.readByte() != 0;
        this.shared = in.readByte() != 0;
        this.creator = in.readParcelable(Person.class.getClassLoader());
        this.answerText = in.readString();
        this.content = in.readString();
        this.imageList = in.createTypedArrayList(ImageInfo.CREATOR);
        this.audioList = in.createTypedArrayList(AudioInfo.CREATOR);
        this.videoList = in.createTypedArrayList(VideoInfo.CREATOR);
        this.fillInBlanks = in.createTypedArrayList(FillInBlankInfo.CREATOR);
        this.blankAnswers = in.createTypedArrayList(FillInBlankInfo.CREATOR);
        this.correct = in.readByte() != 0;
        this.teacherRemark = in.readParcelable(TeacherRemarkBean.class.getClassLoader());
        this.reward = in.readInt();
        this.createTime = in.readLong();
    }

    public static final Creator<AnswerContentBean> CREATOR = new Creator<AnswerContentBean>() {
        @Override
        public AnswerContentBean createFromParcel(Parcel source) {
            return new AnswerContentBean(source);
        }

        @Override
        public AnswerContentBean[] newArray(int size) {
            return new AnswerContentBean[size];
        }
    };
}
