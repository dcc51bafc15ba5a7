/*
 * Reports replay playback to the server. Start posts record_play_start and keeps the id returned
 * in its response, and stop posts record_play_stop with that id. Both calls do nothing once the
 * activity has been collected. The activity and this object are held only through weak references,
 * so a pending request keeps neither of them alive.
 */
package com.drarotix.qun.activity.room.replay.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.live.replay.OnRecordPlayListener;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RecordPlayStopUtil implements OnRecordPlayListener {

    /**
     * Written on the UI thread by the start listener; 0 means there is no server record to stop.
     */
    private long recordId;
    private final String qid;
    private final String courseId;
    private final String chapterId;
    private final WeakReference<Activity> activityRef;
    private final RecordPlayStartListener startListener = new RecordPlayStartListener(this);

    public RecordPlayStopUtil(Activity act, String qid, String courseId, String chapterId) {
        activityRef = new WeakReference<>(act);
        this.qid = qid;
        this.courseId = courseId;
        this.chapterId = chapterId;
    }

    /**
     * Static and holding only a weak reference, so the queued request has no strong link to the
     * util or, through it, to the activity.
     */
    private static class RecordPlayStartListener extends OnWorkflowListener {

        private final WeakReference utilRef;

        RecordPlayStartListener(RecordPlayStopUtil util) {
            this.utilRef = new WeakReference<>(util);
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            RecordPlayStopUtil util = (RecordPlayStopUtil) utilRef.get();
            if (util != null) {
                util.recordId = SJ.optLong(json, "id");
            }
        }
    }

    private void sendPlayStart() {
        // Cleared before the request is sent, so a stop arriving before the new response sends
        // nothing instead of the previous session's id.
        recordId = 0;
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/record_play_start");
        builder.addParam("qid", qid);
        builder.addParam("course_id", courseId);
        builder.addParam("chapter_id", chapterId);
        ApiWorkflow.request(activityRef.get(), builder, startListener, false, false, false);
    }

    private void sendPlayStop() {
        // recordId stays 0 until a start succeeds, so a stop before that sends nothing. Only a
        // start resets the id, so a repeated stop sends the same id again.
        if (recordId > 0) {
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/record_play_stop");
            builder.addParam("qid", qid);
            builder.addParam("course_id", courseId);
            builder.addParam("chapter_id", chapterId);
            builder.addLongParam("id", recordId);
            ApiWorkflow.request(activityRef.get(), builder);
        }
    }

    @Override
    public void start() {
        Activity activity = activityRef.get();
        if (activity != null) {
            sendPlayStart();
        }
    }

    @Override
    public void stop() {
        Activity activity = activityRef.get();
        if (activity != null) {
            sendPlayStop();
        }
    }
}
