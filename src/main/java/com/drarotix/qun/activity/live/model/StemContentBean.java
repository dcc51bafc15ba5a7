/*
 * Holds a question's stem: its id, text, parent id and attached image, audio and video lists.
 * parseJson reads these from the question's own JSON object and takes the text from title;
 * QuestionItem.parseJson calls it with that whole object. Missing media arrays become empty lists,
 * and entries that are not objects are skipped. The Parcelable methods write and read the fields
 * in one fixed order.
 */
package com.drarotix.qun.activity.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.model.VideoInfo;
import com.drarotix.qun.pojo.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StemContentBean implements Parcelable {

	public String id;
	public String content;
	public String parentId;

	public List<ImageInfo> imageList; // 图片列表
	public List<AudioInfo> audioList; // 音频列表
	public List<VideoInfo> videoList; // 视频列表
	public String contentTitle;

	public StemContentBean() {

	}
	/**
	 * Keeps the given lists as passed, without copying, and contentTitle stays null.
	 */
	public StemContentBean(String id, String content, String parentId,
                           List<ImageInfo> imageList, List<AudioInfo> audioList,
                           List<VideoInfo> videoList) {
		this.id =id;
		this.content = content;
		this.parentId = parentId;
		this.imageList = imageList;
		this.audioList = audioList;
		this.videoList = videoList;

	}
	public static StemContentBean parseJson(JSONObject jsonObject){
		StemContentBean bean = new StemContentBean();
		bean.id = jsonObject.optString("id", "");
		// The stem text comes from title, and id and parent_id default to empty strings.
		bean.content = jsonObject.optString("title", "");
		bean.parentId = jsonObject.optString("parent_id", "");
		// 图片列表
		bean.imageList = new ArrayList<>();
		// The list is created before the array check, so a missing image_list yields an empty list
		// rather than null.
		JSONArray image_ja = jsonObject.optJSONArray("image_list");
		if (image_ja != null) {
			for (int i = 0; i < image_ja.length(); i++) {
				JSONObject jobj = image_ja.optJSONObject(i);
				if (jobj != null) {
					ImageInfo info = new ImageInfo(jobj);
					bean.imageList.add(info);
				}
			}
		}

		// 音频列表
		bean.audioList = new ArrayList<>();
		JSONArray audio_ja = jsonObject.optJSONArray("audio_list");
		if (audio_ja != null) {
			for (int i = 0; i < audio_ja.length(); i++) {
				JSONObject jobj = audio_ja.optJSONObject(i);
				if (jobj != null) {
					AudioInfo info = new AudioInfo(jobj);
					bean.audioList.add(info);
				}
			}
		}

		// 视频列表
		bean.videoList = new ArrayList<>();
		JSONArray video_ja = jsonObject.optJSONArray("video_list");
		if (video_ja != null) {
			for (int i = 0; i < video_ja.length(); i++) {
				JSONObject jobj = video_ja.optJSONObject(i);
				if (jobj != null) {
					VideoInfo info = new VideoInfo(jobj);
					bean.videoList.add(info);
				}
			}
		}

		return bean;

	}
	public static final Creator<StemContentBean> CREATOR = new Creator<StemContentBean>() {
		@Override
		public StemContentBean createFromParcel(Parcel in) {
			return new StemContentBean(in);
		}

		@Override
		public StemContentBean[] newArray(int size) {
			return new StemContentBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.content);
		dest.writeString(this.parentId);
		// Images use writeList rather than writeTypedList, which records each element's class, so
		// the constructor must read them with readList and not with createTypedArrayList.
		dest.writeList(this.imageList);
		dest.writeTypedList(this.audioList);
		dest.writeTypedList(this.videoList);
	}

	protected StemContentBean(Parcel in) {
		this.id = in.readString();
		this.content = in.readString();
		this.parentId = in.readString();
		// readList appends into an existing list, so the list is created first.
		this.imageList = new ArrayList<ImageInfo>();
		in.readList(this.imageList,ImageInfo.class.getClassLoader());
		// Audio and video were written with writeTypedList and are read back through each type's
		// CREATOR in the same order.
		this.audioList = in.createTypedArrayList(AudioInfo.CREATOR);
		this.videoList = in.createTypedArrayList(VideoInfo.CREATOR);
	}
}
