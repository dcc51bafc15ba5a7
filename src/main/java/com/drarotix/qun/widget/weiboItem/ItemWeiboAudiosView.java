/*
 * Shows a weibo's audio_list either as one playable voice view or, for several entries, as a count
 * row that opens a recording screen with all of them. Both views are hidden when the list is
 * missing or empty, or when the weibo has a positive id and WeiboItem reports an abnormal status.
 * The voice view and the row are toggled opposite each other, so at most one is visible after a
 * bind. Construction inflates the layout and finds both views, which setAudioData relies on.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.voice.WeiboVoiceView;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微博列表，音频显示隐藏
 */
public final class ItemWeiboAudiosView extends FrameLayout {

    /**
     * 音频显示
     */
    private WeiboVoiceView voiceView;
    /**
     * 显示多个语音
     */
    private View audiosContainer;
    private TextView audioNumView;

    public ItemWeiboAudiosView(Context context) {
        super(context);
        initViews();
    }

    public ItemWeiboAudiosView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ItemWeiboAudiosView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View contentV = LayoutInflater.from(Xnw.getInstance().getApplicationContext())
                .inflate(R.layout.weibo_item_audio, this);
        voiceView = contentV.findViewById(R.id.include_rt_voice);
        audiosContainer = contentV.findViewById(R.id.ll_rt_audios);
        audioNumView = contentV.findViewById(R.id.tv_rt_audio_num);
    }

    /**
     * Any exception is caught and printed, so a failed bind leaves the views as the earlier steps
     * set them.
     */
    public void setAudioData(JSONObject weiboObject) {
        try {
            Context context = getContext();
            JSONArray audioList = weiboObject.optJSONArray("audio_list");
            long rid = weiboObject.optLong("id");
            weiboObject.optLong("rt_wid");
            int type = WeiboViewHolderUtils.getWeiboType(weiboObject);
            // Type 1 resets rid to 0, so the abnormal-status test below is skipped and bindAudio
            // receives 0 instead of the weibo id.
            if (type == 1) {
                rid = 0;
            }

            // 微博状态异常
            if ((rid > 0 && WeiboItem.isStatusAbnormal(weiboObject) )
                    || !T.isNonEmptyJsonArray(audioList)) {
                // Reached when the id is positive and the status is abnormal, or when audio_list
                // is null or empty.
                audiosContainer.setVisibility(View.GONE);
                voiceView.setVisibility(View.GONE);
                return;
            }
            // 判断是否多音频 如果有多个,显示多音频布局.即：音频个数显示
            if (T.isNonEmptyJsonArray(audioList)
                    && audioList.length() > 1) {
                // With more than one entry only the count row shows; three entries read （3）, with
                // full-width parentheses.
                voiceView.setVisibility(View.GONE);
                audiosContainer.setVisibility(View.VISIBLE);
                audioNumView.setText("（" + audioList.length() + "）");
                // The array rides on the row's tag and is read back on click, so the handler uses
                // whatever was bound last.
                audiosContainer.setTag(audioList);
                // A new listener is made on each bind; it captures weiboObject for qid and the
                // context taken from getContext.
                final View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            JSONArray array = (JSONArray) v.getTag();
                            ArrayList<AudioInfo> audios = new ArrayList<>();
                            JSONObject json;
                            for (int i = 0; i < array.length(); i++) {
                                // Each entry is cast to JSONObject and wrapped in an AudioInfo,
                                // keeping list order.
                                json = (JSONObject) array.opt(i);
                                audios.add(new AudioInfo(json));

                            }
                            long qid = weiboObject.optLong("qid");
                            Log.i("onCLick", "onClick");
                            StartActivityUtils.openRecording(context, qid, audios,
                                    0, 10);
                        }
                    }
                };
                audiosContainer.setOnClickListener(onClickListener);
            } else {
                // 单音频显示
                voiceView.setVisibility(View.VISIBLE);
                audiosContainer.setVisibility(View.GONE);
                // Here the list has exactly one entry, since null or empty lists returned above.
                JSONObject audioObj = audioList.optJSONObject(0);
                AudioInfo audioInfo = new AudioInfo(audioObj);
                voiceView.bindAudio(rid, audioInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
