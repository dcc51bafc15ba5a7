/*
 * Opens the correction screen for an exam message once the course's scene type is known. A click
 * builds a LessonParams from the message's extra_param and requests the course detail. The success
 * callback copies the course's scene type and class qid into that LessonParams and then picks one
 * of three paths to CorrectStartActivity. If the course gives no scene type but a qun id is known,
 * the scene type is first loaded from the qun info. The param and dataSource fields persist across
 * clicks, and the callbacks read them when the response arrives.
 */
package com.drarotix.qun.activity.msgsystem.holder;

import android.app.Activity;
import android.view.View;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.LessonParams;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean;
import com.drarotix.qun.activity.live.presenter.QunTaskDataSourceImpl;
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.CorrectStartActivity;
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.CorrectStartParam;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

class CheckExamClickListener implements View.OnClickListener {
    final ItemBean itemBean;
    final MsgSystemRecyclerViewHolder holder;
    /**
     * Created lazily on the first response that needs qun info, and then reused for later clicks
     * on this row.
     */
    private QunTaskDataSourceImpl dataSource;
    /**
     * Rebuilt on every click that passes the tag check, so a response that arrives late is applied
     * to the latest click's values.
     */
    private LessonParams param;

    CheckExamClickListener(MsgSystemRecyclerViewHolder holder, ItemBean itemBean) {
        this.holder = holder;
        this.itemBean = itemBean;
    }

    public void onClick(View v) {
        if (v.getTag() instanceof JSONObject) {
            // The holder sets ll_look_detail's tag to the whole message and attaches this listener
            // to that view, so this reads the same tag that was checked on v.
            JSONObject jsonExtraParam = SJ.getJSONObject((JSONObject) this.holder.ll_look_detail.getTag(), "extra_param");

            long courseId = SJ.getLong(jsonExtraParam, "course_id", 0);
            long chapter_id = SJ.getLong(jsonExtraParam, "chapter_id", 0);
            long qid = SJ.getLong(jsonExtraParam, "qid");
            // qid is read with no default here, while course and chapter fall back to 0; the
            // server response below may replace the qid and the scene type.
            this.param = new LessonParams(courseId, chapter_id, qid, 9, false, "", false, -1, null);

            // Skips rapid repeat taps, and skips contexts that are not an Activity because
            // ApiWorkflow.request needs one.
            if (!(BaseActivityUtils.isTooFastTap() || !(this.holder.itemView.getContext() instanceof Activity))) {
                ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/course/detail");
                builder.addLong("id", courseId);
                builder.addInt("unit_list", 0);
                ApiWorkflow.request((Activity) this.holder.itemView.getContext(), builder, this.workflowListener, false);
            }
        }
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        public void onFailedInUiThread(JSONObject json, int resultCode, String errorMsg) {
            // Resetting the tap timer lets the user retry at once after a failed request.
            BaseActivityUtils.resetTooFastTimer();
        }

        public void onSuccessInUiThread(JSONObject json) {
            BaseActivityUtils.resetTooFastTimer();
            if (CheckExamClickListener.this.param != null) {
                JSONObject course = SJ.getJSONObject(json, "course");
                // A result of -1 means the course carries no scene_type, so the constructor's
                // value stays in param.
                int scene_type = SJ.getInt(course, "scene_type", -1);
                if (scene_type >= 0) {
                    CheckExamClickListener.this.param.setSceneType(scene_type);
                }
                // The class qid inside the course overrides the message's qid only when it is
                // positive.
                long qid = SJ.getLong(SJ.getJSONObject(course, "class"), "qid", -1);
                if (qid > 0) {
                    CheckExamClickListener.this.param.setQunId(qid);
                }
                CorrectStartParam correctStartParam;
                // Three paths: a known scene type launches at once, a positive qun id launches
                // after a qun-info lookup, and otherwise param is used as it stands.
                if (scene_type >= 0) {
                    correctStartParam = CorrectStartParam.create(CheckExamClickListener.this.param, CheckExamClickListener.this.itemBean);
                    CorrectStartActivity.startWithParam(CheckExamClickListener.this.holder.itemView.getContext(), correctStartParam);
                } else if (CheckExamClickListener.this.param.getQunId() > 0) {
                    if (CheckExamClickListener.this.dataSource == null) {
                        // The cast requires the item's context to be a BaseActivity on this path.
                        CheckExamClickListener.this.dataSource = new QunTaskDataSourceImpl((BaseActivity) CheckExamClickListener.this.holder.itemView.getContext());
                    }
                    CheckExamClickListener.this.dataSource.loadQunInfo(CheckExamClickListener.this.param.getQunId(), new GetQunInfoWorkflow.OnGetQunListener() {
                        public void onSuccessInUiThread(JSONObject json) {
                            if (CheckExamClickListener.this.param != null) {
                                // Reads qun.live_class.scene_type and stores -1 when it is absent;
                                // unlike the course path, this value is stored unchecked.
                                CheckExamClickListener.this.param.setSceneType(SJ.getInt(SJ.getJSONObject(SJ.getJSONObject(json, "qun"), "live_class"), "scene_type", -1));
                                CorrectStartParam correctStartParam = CorrectStartParam.create(CheckExamClickListener.this.param, CheckExamClickListener.this.itemBean);
                                CorrectStartActivity.startWithParam(CheckExamClickListener.this.holder.itemView.getContext(), correctStartParam);
                            }
                        }
                    });
                } else {
                    correctStartParam = CorrectStartParam.create(CheckExamClickListener.this.param, CheckExamClickListener.this.itemBean);
                    CorrectStartActivity.startWithParam(CheckExamClickListener.this.holder.itemView.getContext(), correctStartParam);
                }
            }
        }
    };
}
