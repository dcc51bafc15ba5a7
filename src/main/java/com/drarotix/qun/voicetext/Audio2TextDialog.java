/*
 * Shows a non-cancelable-by-touch dialog with a spinning image while a recorded audio file is
 * transcribed by the iFlytek SpeechRecognizer. The constructor shows the dialog, registers a
 * connectivity receiver and starts the spinner, but recognition begins only after checkFirstUse,
 * which either proceeds at once or first shows a one-time prompt per user. prepareAudioFile hands
 * the source to VoiceUtil, which calls back onFilePathReady with a WAV path; that creates,
 * configures and starts the recognizer reading from the file. Result fragments are merged by their
 * sn into the displayed text. Dismissing the dialog unregisters the receiver, stops recognition
 * and destroys the recognizer.
 */
package com.drarotix.qun.voicetext;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.utils.NetworkStateUtils;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.FlyTekUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音转文字
 */
public final class Audio2TextDialog implements VoiceUtil.VoiceFilePathListener {
    /**
     * WAV path delivered by VoiceUtil; it stays null until onFilePathReady, which sets it before
     * configureRecognizer reads it.
     */
    private String audioPath;
    private Dialog dialog;
    /**
     * 按 sn 存放的识别结果片段
     */
    private final ArrayMap resultMap = new ArrayMap();
    private LinearLayout contentLayout;
    private TextView resultText;
    private SpeechRecognizer speechRecognizer;
    private ImageView rotateImage;
    private Animation rotateAnimation;
    /**
     * Becomes true only when the rotate animation finishes on its own; after that resetView does
     * nothing.
     */
    private boolean animationEnded;
    private NetworkConnectedReceiver networkReceiver;
    /**
     * Source handed to VoiceUtil; unlike audioPath, this is not the converted WAV.
     */
    private final String filePath;

    /**
     * Constructing only shows the dialog; callers must call checkFirstUse to start transcription.
     */
    public Audio2TextDialog(Context context, String audioPath) {
        this.filePath = audioPath;
        init(context);
    }

    private void init(Context context) {
        // The dialog must exist first, because initViews looks its views up in the dialog's
        // content view.
        showDialog(context);
        /** 注册网络watcher */
        networkReceiver = new NetworkConnectedReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the given context; onDismiss unregisters it with that same context.
        context.registerReceiver(networkReceiver, filter);
        initViews();
        // Needs rotateImage, so it must follow initViews.
        startRotateAnimation(context);
    }

    private void startRotateAnimation(Context context) {
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_common);
        rotateImage.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This is the only place animationEnded is set.
                animationEnded = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void showDialog(Context context) {
        dialog = new Dialog(context, R.style.audio_2_text);
        dialog.setContentView(R.layout.layout_audio_2_text);
        // Taps outside cannot close the dialog, but the back key can, and either way onDismiss
        // runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setOnDismissListener(di -> onDismiss(context, di));
        LinearLayout mainLayout = dialog.findViewById(R.id.ll_main);
        // Tapping the main layout acts as the close action.
        mainLayout.setOnClickListener(this::onCloseClick);
    }

    private final RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
            // End of speech hides the progress area and stops the spinner.
            resetView();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            // Every result, partial or last, updates the displayed text before the spinner is
            // reset.
            parseResult(recognizerResult);
            resetView();
        }

        @Override
        public void onError(SpeechError speechError) {
            // The error code is shown in a toast; the recognizer itself is not stopped here.
            contentLayout.setVisibility(View.INVISIBLE);
            ToastUtil.showText(" onError=" + speechError.getErrorCode());
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    private void stopRecognizer() {
        // Acts only while listening: it stops, then cancels the session.
        if (speechRecognizer != null && speechRecognizer.isListening()) {
            speechRecognizer.stopListening();
            speechRecognizer.cancel();
        }
    }

    private void initRecognizer() {
        // The recognizer is created only when a WAV path arrives, so speechRecognizer can still be
        // null at dismissal; the teardown methods check for that.
        FlyTekUtils.initUtility(dialog.getContext());
        speechRecognizer = FlyTekUtils.getRecognizer(dialog.getContext());
    }

    private void initViews() {
        contentLayout = dialog.findViewById(R.id.llayout);
        resultText = dialog.findViewById(R.id.tv_content);
        rotateImage = dialog.findViewById(R.id.iv_rotate);
    }

    private void onDismiss(Context context, DialogInterface di) {
        // Teardown order: the view is reset, listening is stopped, the receiver is removed, and
        // then the recognizer is destroyed.
        resetView();
        stopRecognizer();
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
    }

    private void onCloseClick(View v) {
        resetView();
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        // Dismissing triggers onDismiss, which does the rest of the teardown.
        dialog.dismiss();
    }

    /**
     * Positive button of the first-use prompt; it starts the same preparation a returning user
     * gets directly.
     */
    private void onConfirm(DialogInterface dialog, int which) {
        prepareAudioFile(filePath);
    }

    private void parseResult(RecognizerResult result) {
        // The text is extracted by JsonParser, while the sn is read separately from the same JSON
        // string.
        String txt = JsonParser.parseResult(result.getResultString());

        String sn;
        try {
            JSONObject resultJson = new JSONObject(result.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
            sn = null;
        }
        // Keying by sn makes a repeated sn replace its earlier fragment instead of appending. For
        // example, sn 1 "你好" and sn 2 "世界" show both, and a later sn 2 replaces "世界".
        resultMap.put(sn, txt);
        StringBuilder resultBuilder = new StringBuilder();
        // The whole text is rebuilt from every stored fragment on each result, joined with no
        // separator.
        for (String key : (Set<String>) resultMap.keySet()) {
            resultBuilder.append(resultMap.get(key));
        }
        resultText.setText(resultBuilder.toString());
    }

    /**
     * 准备语音文件
     */
    private void prepareAudioFile(String filePath) {
        // Made visible before VoiceUtil is created, because VoiceUtil may call onFilePathReady
        // synchronously from its constructor when the WAV is already cached.
        contentLayout.setVisibility(View.VISIBLE);
        // The instance is not kept; its result arrives only through onFilePathReady, either
        // immediately or after a download broadcast.
        new VoiceUtil(dialog.getContext(), filePath, this);
    }

    /**
     * 配置识别器参数
     */
    private void configureRecognizer() {
        // Shared defaults are applied first so that the setParameter calls below override them.
        FlyTekUtils.setRecognizerParams(speechRecognizer);
        // 8000 matches the sample rate VoiceUtil writes into the WAV header.
        speechRecognizer.setParameter(SpeechConstant.SAMPLE_RATE, "8000");
        speechRecognizer.setParameter(SpeechConstant.AUDIO_SOURCE, "-2");
        // Points the recognizer at the converted WAV file set in onFilePathReady.
        speechRecognizer.setParameter(SpeechConstant.ASR_SOURCE_PATH, audioPath);
    }

    /**
     * 开始识别
     */
    private void startListening() {
        int ret = speechRecognizer.startListening(recognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            // The failing return code is appended to the localized message.
            ToastUtil.showText(T.getStringById(R.string.XNW_Audio2TextDialog_1) + ret);
        }
    }

    /**
     * 恢复布局
     */
    private void resetView() {
        // While the animation is still running, the progress area is hidden, the animation is
        // stopped and the image is cleared so the spinner disappears.
        if (!animationEnded) {
            contentLayout.setVisibility(View.INVISIBLE);
            rotateAnimation.cancel();
            rotateImage.clearAnimation();
            rotateImage.setImageDrawable(null);
        }
    }

    @Override
    public void onFilePathReady(String path) {
        // If the dialog was closed before the file was ready, recognition is skipped and no
        // recognizer is created.
        if (!dialog.isShowing()) {
            return;
        }
        this.audioPath = path;
        // The order is fixed: configureRecognizer and startListening both dereference the
        // recognizer created here.
        initRecognizer();
        configureRecognizer();
        startListening();
    }

    /**
     * 处理网络连接
     */
    private final class NetworkConnectedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Connectivity broadcasts are acted on only when the network is down: a toast is
                // shown, the view is reset and recognition is stopped.
                if (!NetworkStateUtils.isConnected(context)) {
                    AppUtils.showToastRes(context, R.string.net_status_tip, false);
                    resetView();
                    stopRecognizer();
                }
            }
        }
    }

    public void checkFirstUse(Context context) {
        // The preferences file name includes the current user id, so the first-use prompt is
        // tracked per user.
        SharedPreferences sharedPreferences = context.getSharedPreferences("audio_2_text=" + AppUtils.getCurrentUid(),
                Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("isUsed", false)) {
            prepareAudioFile(filePath);
        } else {
            // The flag is saved before the prompt is shown, so later calls skip the prompt whether
            // or not this one is confirmed; on this call recognition starts only from the confirm
            // button.
            sharedPreferences.edit().putBoolean("isUsed", true).apply();
            String message = context.getResources().getString(R.string.audio_2_text_message);

            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
            builder.setTitle(context.getResources().getString(R.string.message_prompt));
            builder.setCanceledOnTouchOutside(false);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.confirm, this::onConfirm);
            builder.create().show();
        }
    }
}
