/*
 * Routes a tap on a course or event card in chat by message type, reading the message from the
 * view's R.id.decode tag. Type 15 opens an event, type 16 opens a group through an invite with its
 * secret code, and type 17 opens a live course. Type 14 first asks the server whether the course
 * was bought. For that request the activity and the card are stored on the listener, and the
 * response opens either the bought course or the course detail, then clears the stored activity.
 * Other types do nothing.
 */
package com.drarotix.qun.activity.chat.listener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.CourseSearchData;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public class OnClickCardCourseLsn implements View.OnClickListener {
    private Activity activity;
    /**
     * Handles the purchase-status response for the request sent by requestCourseStatus, reading
     * the card back from this listener's tag. A second tap before the response replaces both the
     * activity and the tag, so the response opens the latest card.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            final long qid = SJ.getLong(json, "qid", 0);
            final Object data = getTag();
            if (data instanceof CourseSearchData) {
                CourseSearchData cardData = (CourseSearchData) data;
                if (activity != null) {
                    // A positive qid opens the bought course with its class id, or an empty string
                    // when no class is set. A missing or zero qid falls back to the course detail
                    // page.
                    if (qid > 0) {
                        LiveCourseUtils.openBoughtCourse(activity, qid, cardData.id, cardData.courseClass != null ? cardData.courseClass.id : "");
                    } else {
                        LiveCourseUtils.openCourseDetail(activity, cardData.id);
                    }
                }
            }

            // Once the activity is cleared, any later response opens nothing until
            // requestCourseStatus stores an activity again.
            activity = null;
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errno, String errdesp) {
            super.onFailedInUiThread(json, errno, errdesp);
            // A failed status request still opens the course detail page for the stored card.
            final Object data = getTag();
            if (data instanceof CourseSearchData) {
                CourseSearchData cardData = (CourseSearchData) data;
                if (activity != null) {
                    LiveCourseUtils.openCourseDetail(activity, cardData.id);
                }
            }
            activity = null;
        }

    };

    /**
     * 请求直播课程 是否已购买
     */
    private void requestCourseStatus(Activity activity, CourseSearchData courseSearch) {
        // The activity and the card are stored before the request is sent, because both callbacks
        // read them.
        this.activity = activity;
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v3/course/buy/status");
        builder.addString("ctype", "live_course");
        builder.addString("cid", courseSearch.id);
        workflowListener.setTag(courseSearch);
        ApiWorkflow.request(activity, builder, workflowListener, true);
    }


    @Override
    public void onClick(View v) {
        // Extras values are cast to String, so each key read below must hold a String or be
        // absent.
        if (v.getTag(R.id.decode) instanceof ChatData) {
            ChatData chatData = (ChatData) v.getTag(R.id.decode);
            String classId = null;
            String courseId = null;
            switch (chatData.type) {
                case 15:
                    if (chatData.extras != null) {
                        String activityId = (String) chatData.extras.get("activity_id");
                        ClassCenterUtils.openEventDetail(v.getContext(), activityId);
                    }
                    break;
                case 16:
                    try {
                        if (chatData.extras != null) {
                            // The invite's secret code comes from extras under key "1". The group
                            // object comes from the "qun" entry of the message JSON, and its id
                            // becomes the qid argument.
                            String learningNum = (String) chatData.extras.get("1");
                            if (T.isNotEmpty(chatData.json)) {
                                JSONObject jsonObject = new JSONObject(chatData.json);
                                JSONObject qunObject = jsonObject.optJSONObject("qun");
                                Bundle args = new Bundle();
                                args.putString("qid", SJ.getString(qunObject, "id"));
                                args.putString("secret_code", learningNum);
                                args.putString("from", "invite_card");
                                StartActivityUtils.openQunByRouting(v.getContext(), qunObject, true, args);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 17:
                    if (chatData.extras != null) {
                        // The course id comes from the "course_id" field of the JSON string stored
                        // in extras under "json". A parse failure is logged and nothing opens.
                        String mJson = (String) chatData.extras.get("json");
                        if (T.isNotEmpty(mJson)) {
                            try {
                                JSONObject jsonObject = new JSONObject(mJson);
                                LiveCourseUtils.openLiveCourse(v.getContext(), SJ.getString(jsonObject, "course_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 14:
                    if (chatData.extras != null) {
                        classId = (String) chatData.extras.get("class_id");
                        courseId = (String) chatData.extras.get("course_id");
                        // A CourseSearchData is built from the "class_id" and "course_id" extras
                        // because the status callbacks read that type from the listener's tag.
                        CourseSearchData courseSearch = new CourseSearchData();
                        courseSearch.id = courseId;
                        courseSearch.courseClass = new CourseSearchData.CourseClass();
                        courseSearch.courseClass.id = classId;
                        // Casts the view's context to Activity, so the card must be shown in an
                        // Activity context.
                        requestCourseStatus((Activity) v.getContext(), courseSearch);
                    }
                    break;
            }
        }
    }
}
