/*
 * Provides a RelativeLayout for voice input: tapping the frequency icon starts or stops an iFlytek
 * SpeechRecognizer session, and volume callbacks animate that icon through a main-thread Handler.
 * Result fragments are merged by their sn into resultText; on the last result the session stops
 * and the joined text goes to VoiceRecognitionFinishedListener. The clear and send buttons stop
 * recognition and forward to their own listeners. contentLayout is hidden while listening and
 * shown otherwise; reset hides it and discards fragments.
 */
package com.drarotix.qun.voicetext;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.drarotix.qun.R;
import com.drarotix.qun.utils.FlyTekUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音输入界面
 */
public final class VoiceInputLayout extends RelativeLayout {
    private LinearLayout contentLayout;
    private TextView tipText;
    private SpeechRecognizer speechRecognizer;
    private ImageView frequencyImage;
    /**
     * Eleven icons indexed by level: index 0 is the idle icon set by resetVoiceTip, and indexes 1
     * to 10 follow volumeToLevel.
     */
    private int[] frequencyIcons;
    /**
     * 按 sn 存放的识别结果片段
     */
    private final ArrayMap resultMap = new ArrayMap();
    /**
     * Rebuilt from resultMap on each result and never cleared, so it keeps the last text until the
     * next result arrives.
     */
    private String resultText = "";
    private VoiceRecognitionFinishedListener finishedListener;
    private ClearListener clearListener;
    private SendListener sendListener;

    public VoiceInputLayout(@NonNull Context context) {
        super(context);
        initViews(context);
        // Each constructor inflates the views first, then creates the recognizer.
        initRecognizer();
    }

    public VoiceInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initRecognizer();
    }

    public VoiceInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initRecognizer();
    }

    /**
     * Bound to the main looper so that volume callbacks update the icon on the UI thread; msg.what
     * carries the level.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int level = msg.what;
            // Level 0 is raised to 1, which keeps icon 0 for the idle state set by resetVoiceTip.
            if (level == 0) {
                level++;
            }
            // Bounds guard: levels from volumeToLevel are 1 to 10, and all of them fall below the
            // array length of 11.
            if (level < frequencyIcons.length) {
                frequencyImage.setImageResource(frequencyIcons[level]);
            }
        }
    };

    private final RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            sendVolumeMessage(volume);
        }

        @Override
        public void onBeginOfSpeech() {
            // Volume 1 maps to level 1, so the lowest active icon shows as soon as speech begins.
            sendVolumeMessage(1);
            logWarning("onBeginOfSpeech");
        }

        @Override
        public void onEndOfSpeech() {
            resetVoiceTip();
            logWarning("onEndOfSpeech");
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            parseResult(recognizerResult);
            // Only the last result (b true) stops the session, reports the text and empties the
            // fragments for the next session.
            if (b) {
                resetVoiceTip();
                stopRecognition();
                updateLayoutVisibility();
                if (finishedListener != null) {
                    finishedListener.onRecognitionFinished(resultText);
                }
                resultMap.clear();
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // An error discards the fragments without calling finishedListener.
            resultMap.clear();
            resetVoiceTip();
            stopRecognition();
            updateLayoutVisibility();
            logWarning("onError: " + speechError.getErrorCode() + speechError.getErrorDescription());
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    private static final void logWarning(String message) {
        Log.w("iFly", message);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.layout_voice_input, this);
        tipText = findViewById(R.id.tv_voice_tip);
        contentLayout = findViewById(R.id.llayout);
        TextView cancelText = findViewById(R.id.tv_clear);
        TextView sendText = findViewById(R.id.tv_send);
        frequencyImage = findViewById(R.id.iv_voic_frequency);
        // Clear, send and the frequency icon are the only click handlers this view installs.
        cancelText.setOnClickListener(this::onClearClick);
        sendText.setOnClickListener(this::onSendClick);
        frequencyImage.setOnClickListener(this::onVoiceClick);
        frequencyIcons = new int[]{
                R.drawable.img_voice_frequency0,
                R.drawable.img_voice_frequency1,
                R.drawable.img_voice_frequency2,
                R.drawable.img_voice_frequency3,
                R.drawable.img_voice_frequency4,
                R.drawable.img_voice_frequency5,
                R.drawable.img_voice_frequency6,
                R.drawable.img_voice_frequency7,
                R.drawable.img_voice_frequency8,
                R.drawable.img_voice_frequency9,
                R.drawable.img_voice_frequency10,
        };
    }

    private void initRecognizer() {
        FlyTekUtils.initUtility(getContext());
        speechRecognizer = FlyTekUtils.getRecognizer(getContext());
        // Starts each new recognizer with no leftover fragments.
        resultMap.clear();
    }

    private void onClearClick(View view) {
        clearInput();
    }

    private void onSendClick(View view) {
        sendInput();
    }

    /**
     * Unlike reset, this neither hides the layout nor clears resultMap.
     */
    private void clearInput() {
        resetVoiceTip();
        stopRecognition();
        if (clearListener != null) {
            clearListener.onClear();
        }
    }

    private void sendInput() {
        resetVoiceTip();
        stopRecognition();
        if (sendListener != null) {
            sendListener.onSend();
        }
    }

    private void hideLayout() {
        contentLayout.setVisibility(View.GONE);
    }

    private void onVoiceClick(View view) {
        toggleListening();
    }

    private void parseResult(RecognizerResult recognizerResult) {
        String txt = JsonParser.parseResult(recognizerResult.getResultString());
        String sn;
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
            sn = null;
        }
        // Keying by sn makes a repeated sn replace its earlier fragment; all fragments are joined
        // with no separator.
        resultMap.put(sn, txt);
        StringBuilder resultBuilder = new StringBuilder();
        for (String key : (Set<String>) resultMap.keySet()) {
            resultBuilder.append(resultMap.get(key));
        }
        resultText = resultBuilder.toString();
    }

    /**
     * Maps volume in bands of three to levels 1 to 10. For example, 13 maps to 5 and 27 to 30 map
     * to 10; negative values or values above 30 fall back to 1.
     */
    private static int volumeToLevel(int volume) {
        if (volume >= 0 && volume <= 2) {
            return 1;
        }
        if (volume >= 3 && volume <= 5) {
            return 2;
        }
        if (volume >= 6 && volume <= 8) {
            return 3;
        }
        if (volume >= 9 && volume <= 11) {
            return 4;
        }
        if (volume >= 12 && volume <= 14) {
            return 5;
        }
        if (volume >= 15 && volume <= 17) {
            return 6;
        }
        if (volume >= 18 && volume <= 20) {
            return 7;
        }
        if (volume >= 21 && volume <= 23) {
            return 8;
        }
        if (volume >= 24 && volume <= 26) {
            return 9;
        }
        if (volume >= 27 && volume <= 30) {
            return 10;
        } else {
            return 1;
        }
    }

    private void sendVolumeMessage(int volume) {
        // obtainMessage takes a message from the handler's pool; only what is filled in.
        Message msg = handler.obtainMessage();
        msg.what = volumeToLevel(volume);
        handler.sendMessage(msg);
    }

    /**
     * A failing code is shown in a toast and success is logged; the layout visibility is updated
     * in both cases, so the content layout is hidden only if listening really started.
     */
    public void startListening() {
        int ret = speechRecognizer.startListening(recognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            ToastUtil.showText(T.getStringById(R.string.XNW_Audio2TextDialog_1) + ret);
        } else {
            logWarning(T.getStringById(R.string.XNW_VoiceInputLayout_1) + ret);
        }
        updateLayoutVisibility();
    }

    private void resetVoiceTip() {
        // Drops any queued volume messages, so a late level cannot overwrite the idle icon set on
        // the next line.
        handler.removeCallbacksAndMessages(null);
        frequencyImage.setImageResource(frequencyIcons[0]);
        tipText.setText(R.string.press_speak);
    }

    /**
     * 停止录音并重置
     */
    public void reset() {
        // Full reset: the icon and tip return to idle, recognition stops, the content layout is
        // hidden and the fragments are discarded.
        resetVoiceTip();
        stopRecognition();
        hideLayout();
        resultMap.clear();
    }

    public void stopVoice() {
        // Unlike stopRecognition, this stops and cancels even when the recognizer is not
        // listening.
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
            speechRecognizer.cancel();
        }
    }

    /**
     * 停止相关的操作
     */
    public void stopRecognition() {
        if (speechRecognizer != null && speechRecognizer.isListening()) {
            speechRecognizer.stopListening();
            speechRecognizer.cancel();
        }
    }

    private void toggleListening() {
        // speechRecognizer is used without a null check here, so it relies on initRecognizer
        // having returned a recognizer.
        if (!speechRecognizer.isListening()) {
            startListening();
            tipText.setText(R.string.please_speak);
        } else {
            resetVoiceTip();
            stopRecognition();
            updateLayoutVisibility();
        }
    }

    private void updateLayoutVisibility() {
        // Shows the clear and send area only while not listening.
        if (speechRecognizer != null && speechRecognizer.isListening()) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 单次语音转文字完成，返回文字
     */
    public interface VoiceRecognitionFinishedListener {
        void onRecognitionFinished(String text);
    }

    public void setOnVoiceRecognitionFinishedListener(VoiceRecognitionFinishedListener listener) {
        this.finishedListener = listener;
    }

    public void setOnClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    /**
     * 清空当前的内容的回调
     */
    public interface ClearListener {
        void onClear();

    }

    public void setOnSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * 发送内容的回调
     */
    public interface SendListener {
        void onSend();
    }

    public void destroyRecognizer() {
        // Its only action is FlyTekUtils.setRecognizerParams on the recognizer; it does not call
        // destroy.
        FlyTekUtils.setRecognizerParams(speechRecognizer);
    }
}
