/*
 * Fetches a chapter's exam list from the server and opens either the single exam directly or the
 * full list, passing the course ids, token, a source type, a tag and an optional exam list on to
 * LiveCourseUtils. Each instance wraps either a Fragment or an Activity, and getHost resolves
 * which one to use at call time. requestExamList stores its tag on the one shared listener just
 * before sending, and the response reads it back from there.
 */
package com.drarotix.qun.activity.live.chat.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.live.ILiveRoomView;
import com.drarotix.qun.activity.live.model.EnterClassBean;
import com.drarotix.qun.activity.room.free.FreeListActivity;
import com.drarotix.qun.activity.room.replay.ReplayActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SendPracticeUtil {

    /**
     * Null when the util is built from an activity; the activity field is used instead.
     */
    private final Fragment fragment;
    // the host when the util is made by an activity rather than a fragment
    private final Activity activity;
    private final String qunId;
    private final String courseId;
    private final String chapterId;
    private final String token;
    /**
     * Passed through to LiveCourseUtils as given; null unless the first constructor supplied it.
     */
    private final ArrayList examList;
    // 1: live room, 2: replay, 3: free list
    private int sourceType = 1;


    /**
     * Ids are turned into text with String.valueOf; sourceType and examList come straight from the
     * caller.
     */
    public SendPracticeUtil(Fragment fragment, EnterClassBean enterClassBean, int sourceType, ArrayList examList) {
        this.fragment = fragment;
        this.activity = null;
        qunId = String.valueOf(enterClassBean.getQunId());
        courseId = String.valueOf(enterClassBean.getCourseId());
        chapterId = String.valueOf(enterClassBean.getChapterId());
        token = enterClassBean.getToken();
        this.sourceType = sourceType;
        this.examList = examList;
    }


    /**
     * Derives sourceType from the fragment's activity class at construction time; if that activity
     * is null or matches none of the three checks, the field keeps its initial value 1.
     */
    public SendPracticeUtil(Fragment fragment, EnterClassBean enterClassBean) {
        this.fragment = fragment;
        this.activity = null;
        qunId = String.valueOf(enterClassBean.getQunId());
        courseId = String.valueOf(enterClassBean.getCourseId());
        chapterId = String.valueOf(enterClassBean.getChapterId());
        token = enterClassBean.getToken();
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof ILiveRoomView) {
            sourceType = 1;
        } else if (activity instanceof ReplayActivity) {
            sourceType = 2;
        } else if (activity instanceof FreeListActivity) {
            sourceType = 3;
        }
        this.examList = null;
    }

    /**
     * Made by an activity (the point editor sends the practice of the second it stands at).
     */
    public SendPracticeUtil(Activity activity, EnterClassBean enterClassBean, int sourceType) {
        this.fragment = null;
        this.activity = activity;
        qunId = String.valueOf(enterClassBean.getQunId());
        courseId = String.valueOf(enterClassBean.getCourseId());
        chapterId = String.valueOf(enterClassBean.getChapterId());
        token = enterClassBean.getToken();
        this.sourceType = sourceType;
        this.examList = null;
    }

    /**
     * The fragment's activity is read on each call, so a fragment that is not attached gives null.
     */
    private Activity getHost() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    public void loadLatestExamList() {
        requestExamList(-1L);
    }

    /**
     * Sends qid, course_id, chapter_id and token. With no host the request is never sent, and the
     * tag set just before stays on the listener.
     */
    public void requestExamList(Long tag) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(
                "/v1/live/get_chapter_exam_list");
        b.addString("qid", qunId);
        b.addString("course_id", courseId);
        b.addString("chapter_id", chapterId);
        b.addString("token", token);
        workflowListener.setTag(tag);
        Activity host = getHost();
        if (host != null) {
            ApiWorkflow.request(host, b, workflowListener, true);
        }
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject result) {
            JSONArray exam_list = result.optJSONArray("exam_list");
            if (T.isNotEmptyArray(exam_list)) {
                BaseActivityUtils.resetTooFastTimer();
                // default tag when no Long tag was set on the request
                Long tag = -86400000L;
                // A tag that is not a Long, null included, keeps the default.
                if (getTag() instanceof Long) {
                    tag = (Long) getTag();
                }
                // Exactly one exam opens it by id and name; two or more open the list screen.
                if (exam_list.length() == 1) {
                    JSONObject item = exam_list.optJSONObject(0);
                    String exam_id = SJ.optString(item, "id", "");
                    String exam_name = SJ.optString(item, "name", "");
                    LiveCourseUtils.openExam(getHost(), exam_name, qunId, courseId, chapterId, token, exam_id, sourceType, tag, true, examList);
                } else {
                    LiveCourseUtils.openExamList(getHost(), qunId, courseId, chapterId, token, sourceType, tag, examList);
                }
            } else {
                // A missing or empty exam_list only shows the miss_exercise toast.
                AppUtils.showShortToastRes(getHost(), R.string.miss_exercise);
            }
        }
    };

}
