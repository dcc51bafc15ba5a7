/*
 * Models one student's answer to a question: its text, author, flags, attached image, audio and
 * video lists, correction state and teacher remark. parseJson builds it from an org.json object,
 * turning missing media arrays into empty lists and skipping entries that are not objects, and
 * QuestionItem.parseJson calls it for the student_answer_content object. The Gson annotations map
 * the same JSON keys for reflective parsing. writeToParcel writes the id, the two flags, the user,
 * the content and the three media lists, and the protected Parcel constructor reads them back in
 * the same order.
 */
package com.drarotix.qun.activity.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.model.VideoInfo;
import com.drarotix.qun.activity.score.publish.selection.Person;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnswerContentBean implements Parcelable {

	public String id;
	public boolean recommend;
	public boolean shared;
	@SerializedName("cuser")
	public Person user;
	public String content;

	@SerializedName("image_list")
	public List<ImageInfo> imageList; // 图片列表
	@SerializedName("audio_list")
	public List<AudioInfo> audioList; // 音频列表
	@SerializedName("video_list")

	public List<VideoInfo> videoList; // 视频列表

	/**
	 * is_correct_new is kept as an int while is_correct feeds the boolean below; parseJson reads
	 * both with optInt, so a missing key gives 0.
	 */
	@SerializedName("is_correct_new")
	public int isCorrected; // 是否批改
	@SerializedName("is_correct")
	public boolean isScore;// 是否得分  true=得分 false=不得分

	@SerializedName("teacher_remark")
	public TeacherRemarkBean teacheRemark;

	public String contentTitle;

	public AnswerContentBean() {

	}

	public static AnswerContentBean parseJson(JSONObject json) {
		AnswerContentBean bean = new AnswerContentBean();
		bean.id = json.optString("id", "");
		// Text comes from content if that key exists, otherwise from answer_content, otherwise it
		// is empty; when both keys are present, content wins.
		if (json.has("content")) {
			bean.content = json.optString("content");
		} else if(json.has("answer_content"))
		{
			bean.content = json.optString("answer_content");
		}else{
			bean.content = "";
		}
		// Only an integer 1 counts as true, so 0, 2 or a missing key all give false.
		bean.recommend = json.optInt("recommend", 0) == 1 ? true : false;
		bean.shared = json.optInt("shared", 0) == 1 ? true : false;
		// user stays null when cuser is absent or not an object.
		JSONObject cuserjson = json.optJSONObject("cuser");
		if (cuserjson != null) {
			bean.user = new Person(cuserjson);
		}

		// 图片列表
		bean.imageList = new ArrayList<>();
		// The list is created before the array is checked, so callers get an empty list rather
		// than null when image_list is missing; entries that are not objects are skipped.
		JSONArray imagejas = json.optJSONArray("image_list");
		if (imagejas != null) {
			for (int i = 0; i < imagejas.length(); i++) {
				JSONObject jobj = imagejas.optJSONObject(i);
				if (jobj != null) {
					ImageInfo info = new ImageInfo(jobj);
					bean.imageList.add(info);
				}
			}
		}

		// 音频列表
		bean.audioList = new ArrayList<>();
		// Same pattern as the image list: empty when absent, and entries that are not objects are
		// dropped.
		JSONArray audiojas = json.optJSONArray("audio_list");
		if (audiojas != null) {
			for (int i = 0; i < audiojas.length(); i++) {
				JSONObject jobj = audiojas.optJSONObject(i);
				if (jobj != null) {
					AudioInfo info = new AudioInfo(jobj);
					bean.audioList.add(info);
				}
			}
		}

		// 视频列表
		bean.videoList = new ArrayList<>();
		JSONArray videojas = json.optJSONArray("video_list");
		if (videojas != null) {
			for (int i = 0; i < videojas.length(); i++) {
				JSONObject jobj = videojas.optJSONObject(i);
				if (jobj != null) {
					VideoInfo info = new VideoInfo(jobj);
					bean.videoList.add(info);
				}
			}
		}


		// Any positive is_correct counts as scored, so 1 or 2 give true and 0 or a missing key
		// give false; unlike recommend, this tests > 0 rather than == 1.
		bean.isScore = json.optInt("is_correct") > 0;

		bean.isCorrected = json.optInt("is_correct_new");
		// teacheRemark stays null unless the helper returns a non-null object for teacher_remark.
		JSONObject jsonObject = SJ.optJsonObject(json,"teacher_remark");
		if (jsonObject != null){
			bean.teacheRemark = TeacherRemarkBean.parseJson(jsonObject);
		}

		return bean;

	}

	public static final Creator<AnswerContentBean> CREATOR = new Creator<AnswerContentBean>() {
		@Override
		public AnswerContentBean createFromParcel(Parcel in) {
			return new AnswerContentBean(in);
		}

		@Override
		public AnswerContentBean[] newArray(int size) {
			return new AnswerContentBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Stores the given lists as passed, without copying; the correction fields and the teacher
	 * remark keep their defaults.
	 */
	public AnswerContentBean(String id, boolean recommend, boolean shared,
                             Person person, String content,
                             List<ImageInfo> imageList, List<AudioInfo> audioList,
                             List<VideoInfo> videoList
	) {
		this.id = id;
		this.recommend = recommend;
		this.shared = shared;
		this.user = person;
		this.content = content;
		this.imageList = imageList;
		this.audioList = audioList;
		this.videoList = videoList;

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the reads in the Parcel constructor; each boolean goes out as one
		// byte, 1 for true.
		dest.writeString(this.id);
		dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
		dest.writeByte(this.shared ? (byte) 1 : (byte) 0);
		dest.writeParcelable(this.user, flags);
		dest.writeString(this.content);
		dest.writeTypedList(this.imageList);
		dest.writeTypedList(this.audioList);
		dest.writeTypedList(this.videoList);
	}

	/**
	 * Reads fields in the exact order writeToParcel wrote them; user is rebuilt with Person's
	 * class loader, and each list is rebuilt through its type's CREATOR.
	 */
	protected AnswerContentBean(Parcel in) {
		this.id = in.readString();
		this.recommend = in.readByte() != 0;
		this.shared = in.readByte() != 0;
		this.user = in.readParcelable(Person.class.getClassLoader());
		this.content = in.readString();
		this.imageList = in.createTypedArrayList(ImageInfo.CREATOR);
		this.audioList = in.createTypedArrayList(AudioInfo.CREATOR);
		this.videoList = in.createTypedArrayList(VideoInfo.CREATOR);

	}
}
