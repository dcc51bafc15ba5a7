/*
 * Sends a start-exam request for one exam id and reports the outcome through a listener. startExam
 * builds the request and hands it to ApiWorkflow together with the shared workflowListener. When a
 * successful response comes back on the UI thread, the listener set by setListener is told the
 * start succeeded. If no listener has been set by the time the response arrives, the result goes
 * nowhere.
 */
package com.drarotix.qun.activity.live.test.question.result.student.startpage;

import android.app.Activity;
import android.content.Context;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class CoverPresenter {
    /**
     * Held weakly so the presenter does not keep the context alive. startExam casts what it holds
     * to Activity, so callers must pass an Activity or the cast throws.
     */
    private final WeakReference contextRef;
    private StartListener listener;

    public interface StartListener {
        void onStartResult(boolean hasOn);
    }

    public void setListener(StartListener l) {
        listener = l;
    }

    public CoverPresenter(Context context) {
        contextRef = new WeakReference(context);
    }

    public void startExam(int examId) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/live/exam/student_start_exam");
        builder.addInt("exam_id", examId);
        ApiWorkflow.request((Activity) contextRef.get(), builder, workflowListener);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Only the success callback is overridden here, so this is the sole path that reaches
            // the listener, and it always reports true.
            if (listener != null) {
                listener.onStartResult(true);
            }
        }
    };
}
