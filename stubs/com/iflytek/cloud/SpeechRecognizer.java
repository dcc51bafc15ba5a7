// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served by any registry): speech to text. The recognition runs in
// iFlytek's cloud, which is not reachable here: the recognizer keeps its parameters, and
// startListening answers ERROR_ENGINE_NOT_SUPPORTED without listening.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;

    private final Map<String, String> params = new HashMap<>();

    private SpeechRecognizer() {
    }

    /** The recognizer made by createRecognizer, or null before it. */
    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /** Makes the recognizer; the listener hears the set-up's result on the main thread. */
    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    /** Sets a parameter; the name PARAMS with a null value clears them all. */
    public boolean setParameter(String name, String value) {
        if (SpeechConstant.PARAMS.equals(name) && value == null) {
            params.clear();
        } else {
            params.put(name, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        return ErrorCode.ERROR_ENGINE_NOT_SUPPORTED;
    }

    public boolean isListening() {
        return false;
    }

    public void stopListening() {
    }

    public void cancel() {
    }

    public synchronized boolean destroy() {
        if (recognizer == this) {
            recognizer = null;
        }
        return true;
    }
}
