/*
 * Sets up iFlytek speech dictation. initUtility registers the SDK with the application context and
 * app id, getRecognizer hands back the SDK's existing recognizer or creates one, and
 * setRecognizerParams configures a recognizer for cloud dictation of Mandarin with JSON results
 * and punctuation.
 */
package com.drarotix.qun.utils;

import android.content.Context;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.drarotix.qun.R;

public final class FlyTekUtils {

    public static SpeechRecognizer getRecognizer(Context context) {
        SpeechRecognizer iat = SpeechRecognizer.getRecognizer();
        if (iat != null) {
            return iat;
        }
        // The init listener runs only when a new recognizer is created; a non-success code shows a
        // toast and logs it, but the recognizer is returned either way.
        return SpeechRecognizer.createRecognizer(context, code -> {
            if (code != ErrorCode.SUCCESS) {
                ToastUtil.show(R.string.err_data_tip);
                AppUtils.logError("FlyTek","init error: "+code);
            }
        });
    }

    public static void initUtility(Context context) {
        // The application context is passed so that the utility does not hold on to an Activity.
        String param = "appid=<IFLYTEK_APP_ID>,force_login=true";
        SpeechUtility.createUtility(context.getApplicationContext(), param);
    }

    /**
     * Clearing PARAMS first drops settings left by earlier calls, so each call leaves exactly the
     * values set below.
     */
    public static void setRecognizerParams(SpeechRecognizer iat) {
        // 清空参数
        iat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        iat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        iat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        String lag = "zh_cn";
        // 设置语言
        iat.setParameter(SpeechConstant.LANGUAGE, lag);
        // 设置语言区域
        iat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        String vadbos = "4000";
        // Both endpoint values are millisecond strings: four seconds of silence before speech, one
        // second after it.
        iat.setParameter(SpeechConstant.VAD_BOS, vadbos);
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        String vadeos = "1000";
        iat.setParameter(SpeechConstant.VAD_EOS, vadeos);
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        iat.setParameter(SpeechConstant.ASR_PTT, "1");
    }
}
