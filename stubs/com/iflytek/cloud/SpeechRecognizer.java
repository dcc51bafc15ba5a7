// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served by any registry): speech to text. The recognition runs in
// iFlytek's cloud, which is not reachable here: the recognizer keeps its parameters and listens,
// and what the microphone hears is handed in as words (hear); while listening, they come back on
// the main thread as the end of speech and one last dictation result in the cloud's JSON form.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;

    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private int sentence;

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

    public synchronized int startListening(RecognizerListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(listener::onBeginOfSpeech);
        return ErrorCode.SUCCESS;
    }

    public synchronized boolean isListening() {
        return listener != null;
    }

    /** The microphone hears these words: a recognizer that listens hands them on and stops. */
    public synchronized void hear(String words) throws JSONException {
        RecognizerListener heard = listener;
        if (heard == null) {
            return;
        }
        listener = null;
        JSONObject result = new JSONObject().put("sn", ++sentence).put("ls", true).put("ws", new JSONArray()
                .put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(new JSONObject().put("w", words).put("sc", 0)))));
        new Handler(Looper.getMainLooper()).post(() -> {
            heard.onEndOfSpeech();
            heard.onResult(new RecognizerResult(result.toString()), true);
        });
    }

    public synchronized void stopListening() {
        listener = null;
    }

    public synchronized void cancel() {
        listener = null;
    }

    public synchronized boolean destroy() {
        if (recognizer == this) {
            recognizer = null;
        }
        return true;
    }
}
