/*
 * Shows a filtered list of note JSON objects, each as a title, a content line and a preview that
 * depends on which media key the note carries. getView creates or recycles a row whose ViewHolder
 * also records the layout's default video icon visibility and content max lines. bindView then
 * resets the row to those defaults before filling it. When the note has no content text, bindView
 * also replaces the title with a label naming the media kind, and a note holding only a repost is
 * bound from the reposted object.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.CheckUtil;
import com.drarotix.qun.utils.JsonUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

import java.util.List;

public class MyNoteAdapter extends FilteredAdapter {

	private Context context;

	/**
	 * filterIndices and items are fields inherited from FilteredAdapter; the lists are stored as
	 * given, not copied.
	 */
	public MyNoteAdapter(Context context, List<Integer> filterIndices, List<JSONObject> items) {
		this.context = context;
		this.filterIndices = filterIndices;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			// Views are recycled, so bindView resets the picture and its visibility, and the
			// videoIcon visibility and content max lines to the values captured here.
			view = BaseActivity.inflate(context, R.layout.my_note_list_item, null);
			holder.pictureView = view.findViewById(R.id.aiv_note_img);
			holder.videoIcon = view.findViewById(R.id.iv_video_flow_icon);
			holder.titleView = view.findViewById(R.id.tv_note_title);
			holder.contentView = view.findViewById(R.id.tv_note_context);
			holder.videoIconVisibility = holder.videoIcon.getVisibility();
			holder.contentMaxLines = holder.contentView.getMaxLines();
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		JSONObject obj = (JSONObject) getItem(position);
		bindView(holder, obj);
		return view;
	}

	/**
	 * Any exception inside is caught and printed, so a malformed note leaves the row partly bound
	 * instead of crashing the list. An example is a pic_info array that is empty or not an array.
	 */
	private void bindView(ViewHolder holder, JSONObject obj) {
		try {
			String content = JsonUtil.optString(obj, "content");
			String title = JsonUtil.optString(obj, "title");
			// Clearing the picture first stops a recycled row from showing the previous note's
			// image.
			holder.pictureView.setPicture("");
			holder.pictureView.setVisibility(View.VISIBLE);
			holder.videoIcon.setVisibility(holder.videoIconVisibility);
			holder.contentView.setMaxLines(holder.contentMaxLines);
			holder.titleView.setText(title);
			SpannableStringBuilder style = new SpannableStringBuilder(content);
			// Colours up to the first eight characters.
			if (content.length() > 0) {
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_ffaa33)), 0, Math.min(8, content.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.contentView.setText(style);
			// With text present, the preview comes from the first of pic_info, video, audio_info
			// and attach_info that exists. With none of them, the picture is hidden and the
			// content may use three lines.
			if (CheckUtil.hasText(content)) {
				JSONObject jpic;
				if (obj.has("pic_info")) {
					// Only the first picture in pic_info is shown, passed on as its JSON text.
					jpic = obj.optJSONArray("pic_info").getJSONObject(0);
					holder.pictureView.setPicture(jpic.toString());
				} else if (obj.has("video")) {
					String iconUrl = JsonUtil.optString(obj.optJSONObject("video"), "pic1");
					holder.videoIcon.setVisibility(View.VISIBLE);
					holder.pictureView.setPicture(iconUrl, R.drawable.video_bg);
				} else if (obj.has("audio_info")) {
					holder.pictureView.setImageResource(R.drawable.btn_top_weibo_voice_icon);
				} else if (obj.has("attach_info")) {
					holder.pictureView.setImageResource(R.drawable.btn_top_weibo_file_icon);
				} else {
					holder.pictureView.setVisibility(View.GONE);
					holder.contentView.setMaxLines(3);
				}
			} else {
				if (obj.has("pic_info")) {
					JSONObject jpic = obj.optJSONArray("pic_info").getJSONObject(0);
					holder.pictureView.setPicture(jpic.toString());
					holder.titleView.setText(CheckUtil.getString(R.string.XNW_JournalDetailActivity_17));
				} else if (obj.has("video")) {
					String iconUrl = JsonUtil.optString(obj.optJSONObject("video"), "pic1");
					holder.pictureView.setPicture(iconUrl, R.drawable.video_bg);
					holder.videoIcon.setVisibility(View.VISIBLE);
					holder.titleView.setText(CheckUtil.getString(R.string.XNW_JournalDetailActivity_18));
				} else if (obj.has("audio_info")) {
					holder.pictureView.setImageResource(R.drawable.btn_top_weibo_voice_icon);
					holder.titleView.setText(CheckUtil.getString(R.string.XNW_JournalDetailActivity_19));
				} else if (obj.has("attach_info")) {
					holder.pictureView.setImageResource(R.drawable.btn_top_weibo_file_icon);
					holder.titleView.setText(CheckUtil.getString(R.string.XNW_JournalDetailActivity_20));
				} else if (obj.has("rt_weibo")) {
					// Rebinds the same holder from the reposted object, which resets the row again
					// and applies that object's title and media; the outer content is still
					// written after this returns.
					bindView(holder, obj.optJSONObject("rt_weibo"));
				} else {
					holder.pictureView.setVisibility(View.GONE);
					holder.contentView.setMaxLines(3);
					holder.titleView.setText(CheckUtil.getString(R.string.XNW_MyNoteAdapter_1));
				}
			}
			holder.contentView.setText(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ViewHolder {
		AsyncImageView pictureView;
		ImageView videoIcon;
		TextView titleView;
		TextView contentView;
		int videoIconVisibility;
		int contentMaxLines;
	}
}
