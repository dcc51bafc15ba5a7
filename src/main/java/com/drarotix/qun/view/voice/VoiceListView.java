/*
 * Shows a post's voice attachments in one of two forms: an inline VoiceView when there is exactly
 * one, or a summary row with a count that opens a recording screen when there are several. setData
 * turns a JSON object's audio_list into AudioInfo items and passes them, with the id and qid, to
 * showVoices. The whole view starts hidden and stays hidden for empty input or if binding throws.
 * Detaching from the window stops the inline player.
 */
package com.drarotix.qun.view.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VoiceListView extends FrameLayout {

	private final Context context;
	private boolean autoStop = true;
	private VoiceView voiceView;
	private View multiVoiceView;
	private TextView multiVoiceNum;
	private OnClickListener listenerDelegate;

	public VoiceListView(@NonNull Context context) {
		this(context, null);
	}

	public VoiceListView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoiceListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		setVisibility(GONE);
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(this.context).inflate(R.layout.voice_list_view, this);
		voiceView = view.findViewById(R.id.single_voiceView);
		multiVoiceView = view.findViewById(R.id.multi_voiceView);
		multiVoiceNum = view.findViewById(R.id.multi_voice_num);
	}

	/**
	 * Hides everything first so a reused view keeps no old state, then reveals one branch.
	 * listenerDelegate and autoStop are read here, so set them before calling.
	 */
	public void showVoices(List voices, final long id, final long qid) {
		setVisibility(GONE);
		voiceView.setVisibility(GONE);
		multiVoiceView.setVisibility(GONE);
		final List<AudioInfo> voices1 = voices;
		if (ValueUtil.isNonEmptyList(voices1)) {
			try {
				setVisibility(VISIBLE);
				if (voices1.size() > 1) {
					voiceView.setVisibility(GONE);
					multiVoiceView.setVisibility(VISIBLE);
					multiVoiceNum.setText(String.format(context.getString(R.string.voice_and_num), voices1.size()));
					// The list travels as the view's tag. The default listener reads it back as an
					// ArrayList, which is the type setData builds.
					multiVoiceView.setTag(voices1);
					if (listenerDelegate != null) {
						multiVoiceView.setOnClickListener(listenerDelegate);
					} else {
						multiVoiceView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (v.getTag() != null) {
									ArrayList<AudioInfo> audios = (ArrayList<AudioInfo>) v.getTag();
									StartActivityUtils.openRecording(context, qid, audios, 0, 10);
								}
							}
						});
					}
				} else if (voices1.size() == 1) {
					multiVoiceView.setVisibility(GONE);
					voiceView.setVisibility(VISIBLE);
					voiceView.setAutoStop(autoStop);
					voiceView.setVoice(id, voices1.get(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
				setVisibility(GONE);
			}
		}
	}

	public void stopVoice() {
		if (voiceView != null) {
			voiceView.stopVoice();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the inline player when this view leaves the window.
		stopVoice();
	}

	public void setAutoStop(boolean autoStop) {
		this.autoStop = autoStop;
	}

	public void setData(JSONObject audios) {
		setVisibility(GONE);
		voiceView.setVisibility(GONE);
		multiVoiceView.setVisibility(GONE);
		if (ValueUtil.isNonEmptyJsonObject(audios)) {
			JSONArray audioJsonArray = SafeJson.getJSONArray(audios, "audio_list");
			// An empty or missing audio_list leaves the view hidden, because showVoices is not
			// called.
			if (ValueUtil.isNonEmptyJsonArray(audioJsonArray)) {
				List voices = new ArrayList();
				for (int i = 0; i < audioJsonArray.length(); i++) {
					// Each element is cast to JSONObject, and the list is built in array order.
					JSONObject audioObject = (JSONObject) audioJsonArray.opt(i);
					AudioInfo audioInfo = new AudioInfo(audioObject);
					voices.add(audioInfo);
				}
				showVoices(voices, SafeJson.getLong(audios, "id"), SafeJson.getLong(audios, "qid"));
			}
		}
	}

	public void setListenerDelegate(OnClickListener listenerDelegate) {
		this.listenerDelegate = listenerDelegate;
	}
}
