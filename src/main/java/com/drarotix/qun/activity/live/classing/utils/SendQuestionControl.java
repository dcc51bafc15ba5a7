/*
 * Sends a chosen question to the server and, on success, posts the result on the event bus and
 * closes the calling activity. The caller fills a RequestData and calls submitQuestion, which
 * writes the question id into that shared object before building the request. Whether the data
 * implements IFrom with a value isTypeFour accepts decides both the endpoint and an extra success
 * event. A failed request leaves the screen open.
 */
package com.drarotix.qun.activity.live.classing.utils;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.classing.ExaminationItemListActivity;
import com.drarotix.qun.activity.live.live.reversepage.model.FinishExamPaperFlag;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveSendQuestionFlag;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.utils.PracticeCardConstant;
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils;
import com.drarotix.qun.activity.room.point.handout.SliceActivity;
import com.drarotix.qun.activity.room.supplier.LessonProgressDataSource;
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.json.JSONObject;

public final class SendQuestionControl<T extends SendQuestionControl.RequestData> {
    private final BaseActivity activity;
    private final RequestData requestData;

    public SendQuestionControl(BaseActivity activity,RequestData requestData) {
        this.activity = activity;
        this.requestData = requestData;
    }

    public void submitQuestion(String questionID) {
        // Without request data nothing is sent and no callback runs.
        if (requestData == null) return;
        // Written into the shared request data, so each call overwrites the previous question id.
        requestData.setQuestionId(questionID);
        ApiEnqueue.Builder builder;
        //练习卡类型走 v2/course/reamrk/save, type=3；否则走 live/add_msg
        if (requestData instanceof IFrom && PracticeCardConstant.isTypeFour(((IFrom) requestData).from())) {
            builder = new ApiEnqueue.Builder("/v2/course/reamrk/save");
            builder.addInt("type", 3);
        } else {
            builder = new ApiEnqueue.Builder("/v1/live/add_msg");
            // qid, course_id, exam_id, token and content_type go only to add_msg; chapter_id and
            // question_id below are sent on both paths.
            builder.addString("qid", requestData.getQid());
            builder.addString("course_id", requestData.getCourseId());
            builder.addString("exam_id", requestData.getExamId());
            builder.addString("token", requestData.getToken());
            builder.addString("content_type", "question");
        }

        builder.addString("chapter_id", requestData.getChapterId());
        builder.addString("question_id", requestData.getQuestionId());
        // The default msec of -24*60*60*1000 (-86,400,000) fails this check, so only an explicit
        // non-negative time, 0 included, is sent as given; otherwise a live lesson position is
        // sent only for an AI course model that has one, and msec is left out in every other case.
        if (requestData.getMsec() >= 0) {
            builder.addLong("msec", requestData.getMsec());
        } else {
            int linkMicType = EnterClassSupplierUtils.maxActiveId();
            EnterClassModel model = RoomDataSupplier.INSTANCE.getModel(linkMicType);
            if (model != null
                    && model.isAiCourse()
                    && LessonProgressDataSource.hasLivePosition()) {
                builder.addLong("msec", LessonProgressDataSource.getLivePosition());
            }
        }
        ApiWorkflow.request(activity, builder, workflowListener, true);
    }

    /**
     * Built with the instance and reads requestData only when the response arrives.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (requestData instanceof IFrom && PracticeCardConstant.isTypeFour(((IFrom) requestData).from())) {
                EventBusUtils.post(new SliceActivity.SelectSlice(1L));
            }
            // The reply may carry the sent message under message or, failing that, chat_info; id
            // and seq are read from whichever was found, with 0 passed as their fallbacks.
            JSONObject jsonMessage = SJ.getJSONObject(json, "message");
            if (jsonMessage == null) {
                jsonMessage = SJ.getJSONObject(json, "chat_info");
            }
            long chatId = SJ.getLong(jsonMessage, "id", 0L);
            int seq = SJ.getInt(jsonMessage, "seq", 0);
            LiveSendQuestionFlag liveSendQuestionFlag = new LiveSendQuestionFlag();
            liveSendQuestionFlag.set(chatId, seq, json.toString());

            // Practice type is attached for any IFrom data, not only when isTypeFour accepts it.
            if (requestData instanceof IFrom) liveSendQuestionFlag.setPracticeType(((IFrom) requestData).from());
            EventBusUtils.post(liveSendQuestionFlag);

            //消息发送成功后再关闭课堂考试页面
            if (activity instanceof ExaminationItemListActivity) {
                FinishExamPaperFlag finishExamPaperFlag = new FinishExamPaperFlag();
                EventBusUtils.post(finishExamPaperFlag);
            }
            // Runs after every successful send, whatever the activity type, and only after the
            // events above are posted.
            activity.finish();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMsg) {
            // Failure posts no events and does not finish the activity.
            super.onFailedInUiThread(json, errorCode, errorMsg);
        }
    };

    /**
     * Request data that carries a source code; from stays 0 until setFrom is called.
     */
    public static class RequestFromData extends RequestData implements IFrom {
        private int from;

        @Override
        public int from() {
            return from;
        }

        public  void setFrom(int from) {
            this.from=from;
        }
    }

    /**
     * Marks request data with a source code, which submitQuestion and the success handler pass to
     * PracticeCardConstant.isTypeFour.
     */
    public interface IFrom {
        int from();
    }

    /**
     * Mutable holder the caller fills before submitQuestion; every string field starts null and is
     * handed to the request builder as is.
     */
    public static class RequestData {
        private String qid;
        private String courseId;
        private String examId;
        private String token;

        private String chapterId;
        private String questionId;
        /**
         * Minus one day in milliseconds by default, which submitQuestion's non-negative check
         * treats as no explicit time.
         */
        private long msec=-24*60*60*1000;

        public String getQid() {
            return qid;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getExamId() {
            return examId;
        }

        public String getToken() {
            return token;
        }

        public String getChapterId() {
            return chapterId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public long getMsec() {
            return msec;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public void setMsec(long msec) {
            this.msec = msec;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

    }
}
