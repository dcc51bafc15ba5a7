/*
 * Starts an exam on the server and tells a StartListener when that succeeds. startExam runs
 * StartExamTask with the context taken from a weak reference, and the task's success callback
 * calls onStarted(true). The listener must be set before the request completes for the result to
 * be seen.
 */
package com.drarotix.qun.activity.live.question.result.student.startpage;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;

import com.drarotix.qun.activity.live.question.task.StartExamTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CoverPresenter {
    private Context context;
    private WeakReference<Context> contextRef;
    private StartListener listener;

    public void setListener(StartListener listener) {
        this.listener = listener;
    }

    public CoverPresenter(Context context) {
        this.context = context;
        contextRef = new WeakReference<>(context);
    }

    public void startExam(String examId) {
        new StartExamTask((Activity) contextRef.get(), workflowListener, examId).execute();
    }

    /**
     * Declared below the constructor, but still initialized before the constructor body runs, as
     * all field initializers are.
     */
    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (listener != null) {
                listener.onStarted(true);
            }
        }
    };

    public interface StartListener {
        void onStarted(boolean started);
    }
}
