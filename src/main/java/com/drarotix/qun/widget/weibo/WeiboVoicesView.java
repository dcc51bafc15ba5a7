/*
 * Shows a post's voice clips. setData turns the audio_list array into AudioInfo objects and passes
 * them to showVoices, together with the post's id and qid. A single clip is bound to the inline
 * player with the autoStop flag. Two or more clips collapse into a summary row with a count, whose
 * click calls StartActivityUtils.openRecording. The view starts hidden and is hidden again at the
 * start of every bind, so it shows only when a bind finds clips.
 */
package com.drarotix.qun.widget.weibo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.voice.WeiboVoiceView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeiboVoicesView extends FrameLayout {

    private final Context context;
    private WeiboVoiceView voiceView;
    private View multiVoiceView;
    private TextView multiVoiceNum;
    /**
     * Applied to the single player only inside showVoices, so it must be set before binding.
     */
    private boolean autoStop;


    public WeiboVoicesView(@NonNull Context context) {
        this(context, null);
    }

    public WeiboVoicesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiboVoicesView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(context).inflate(R.layout.weibo_voices_view, this);

        voiceView = root.findViewById(R.id.single_voiceView);
        multiVoiceView = root.findViewById(R.id.multi_voiceView);
        multiVoiceNum = root.findViewById(R.id.multi_voice_num);
    }

    public void showVoices(List voiceList, long wid, long qid) {
        // Everything is reset first, so a reused view with an empty list ends up hidden.
        setVisibility(View.GONE);
        voiceView.setVisibility(View.GONE);
        multiVoiceView.setVisibility(View.GONE);
        if (T.isValidList(voiceList)) {
            try {
                setVisibility(View.VISIBLE);
                // E.g. three clips show the summary row with the count 3 formatted into
                // voice_and_num.
                if (voiceList.size() > 1) {
                    voiceView.setVisibility(View.GONE);
                    multiVoiceView.setVisibility(View.VISIBLE);
                    multiVoiceNum.setText(String.format(context.getString(R.string.voice_and_num), voiceList.size()));
                    // The list is stored as the tag for onVoiceClick, which casts it to ArrayList,
                    // so an ArrayList is expected here; setData supplies one.
                    multiVoiceView.setTag(voiceList);
                    multiVoiceView.setOnClickListener(v -> onVoiceClick(qid, v));
                } else if (voiceList.size() == 1) {
                    multiVoiceView.setVisibility(View.GONE);
                    voiceView.setVisibility(View.VISIBLE);
                    voiceView.setAutoStop(autoStop);
                    // Elements must be AudioInfo; any exception during binding lands in the catch,
                    // which hides the whole view.
                    AudioInfo info = (AudioInfo) voiceList.get(0);
                    voiceView.bindAudio(wid, info);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setVisibility(View.GONE);
            }
        }
    }

    /** Same as showVoices. */
    public void setAudios(List voiceList, long wid, long qid) {
        showVoices(voiceList, wid, qid);
    }

    /** Same as showVoices. */
    public void setAudioList(List voiceList, long wid, long qid) {
        showVoices(voiceList, wid, qid);
    }

    /**
     * A null tag does nothing; otherwise qid, the tagged list and the fixed arguments 0 and 10 go
     * to openRecording.
     */
    private void onVoiceClick(long qid, View view) {
        if (view.getTag() != null) {
            ArrayList audioList = (ArrayList) view.getTag();
            Log.i("onCLick", "onClick");
            StartActivityUtils.openRecording(context, qid, audioList, 0, 10);
        }
    }

    /**
     * Only the single-clip player is stopped; the summary row is left untouched.
     */
    public void stopVoice() {
        if (voiceView != null) {
            voiceView.stopVoice();
        }
    }

    public void setAutoStop(boolean autoStop) {
        this.autoStop = autoStop;
    }

    public void setData(JSONObject photoObject) {
        setVisibility(View.GONE);
        voiceView.setVisibility(View.GONE);
        multiVoiceView.setVisibility(View.GONE);
        if (!T.isValidObject(photoObject)) {
            return;
        }
        // A missing or empty audio_list leaves the view hidden after the reset above.
        JSONArray voiceArray = SJ.getJSONArray(photoObject, "audio_list");
        JSONObject audio;
        if (T.isValidArray(voiceArray)) {
            List<AudioInfo> audioInfoList = new ArrayList<>();
            for (int i = 0; i < voiceArray.length(); i++) {
                // Each entry is expected to be a JSONObject and is wrapped in its own AudioInfo.
                audio = (JSONObject) voiceArray.opt(i);
                AudioInfo audioInfo = new AudioInfo(audio);
                audioInfoList.add(audioInfo);
            }
            // The post's id becomes wid for the single player, and qid is passed on for the
            // summary-row click.
            long wid = SJ.getLong(photoObject, "id");
            long qid = SJ.getLong(photoObject, "qid");
            showVoices(audioInfoList, wid, qid);
        }
    }
}
