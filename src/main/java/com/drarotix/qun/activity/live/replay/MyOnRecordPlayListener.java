/*
 * Reports replay playback start and stop to the server for one qid, course and chapter. start()
 * clears the stored record id and posts record_play_start, and RecordPlayStartListener stores the
 * "id" from a successful response. stop() posts record_play_stop with that id only when it is
 * positive, so a stop before any start response has arrived sends nothing. Both calls are skipped
 * once the weakly held activity has been collected.
 */
package com.drarotix.qun.activity.live.replay;

import android.app.Activity;
import androidx.annotation.NonNull;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MyOnRecordPlayListener implements OnRecordPlayListener {

    /**
     * Held weakly; once the activity is gone, start and stop do nothing.
     */
    private final WeakReference<Activity> activityRef;
    private final String qid;
    private final String courseId;
    private final String chapterId;
    /**
     * Server id of the current play record: 0 until a start response succeeds, and reset to 0 by
     * each start.
     */
    private long recordId;
    private final RecordPlayStartListener startListener = new RecordPlayStartListener(this);

    public MyOnRecordPlayListener(Activity activity, String qid, String courseId, String chapterId) {
        this.activityRef = new WeakReference<>(activity);
        this.qid = qid;
        this.courseId = courseId;
        this.chapterId = chapterId;
    }

    @Override
    public void start() {
        final Activity activity = activityRef.get();
        if (activity != null) {
            postStart();
        }
    }

    @Override
    public void stop() {
        final Activity activity = activityRef.get();
        if (activity != null) {
            postStop();
        }
    }

    private void postStart() {
        // Cleared first so that a stop arriving before the new start response cannot send the
        // previous record's id.
        recordId = 0;
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/live/record_play_start");
        b.addParam("qid", qid);
        b.addParam("course_id", courseId);
        b.addParam("chapter_id", chapterId);

        ApiWorkflow.request(activityRef.get(), b, startListener, false, false, false);
    }

    private static class RecordPlayStartListener extends OnWorkflowListener {
        /**
         * Holds the outer listener weakly; if it has been collected, the response is dropped.
         */
        private final WeakReference listenerRef;

        RecordPlayStartListener(MyOnRecordPlayListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            MyOnRecordPlayListener listener = (MyOnRecordPlayListener) listenerRef.get();
            if (listener != null) {
                listener.recordId = SJ.getLong(json, "id");
            }
        }
    }

    private void postStop() {
        // A non-positive id means no start response has been recorded, so no stop is posted.
        if (recordId > 0) {
            ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/live/record_play_stop");
            b.addParam("qid", qid);
            b.addParam("course_id", courseId);
            b.addParam("chapter_id", chapterId);
            b.addParam("id", recordId);

            ApiWorkflow.request(activityRef.get(), b);
        }
    }
}
