/*
 * Fetches the subject list of one class from the get_subject_list endpoint, posting qid as a
 * string parameter. In onSuccessInUiThread, each entry of subject_list becomes a SubjectBean, with
 * subject_tid as its id and subject_name as its name. The resulting list is then passed to the
 * listener. An array that Macro.isNotEmptyJsonArray rejects yields an empty list.
 */
package com.drarotix.qun.activity.qun.selectsubject;

import android.app.Activity;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectBean;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubjectListTask extends ApiWorkflow {
    private final String qid;
    private OnSubjectResultListener listener;

    public SubjectListTask(String tag, Activity activity, String qid) {
        super(tag, false, activity);
        this.qid = qid;
    }

    @Override
    public void execute() {
        super.execute();

        final String url = SiteHelper.getApiBaseUrl() + "/v1/qun/get_subject_list";
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        builder.addString("qid", qid);

        pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
    }

    public void setOnSubjectResultListener(OnSubjectResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSuccessInUiThread(JSONObject json) {
        super.onSuccessInUiThread(json);

        // The listener must be set before the response arrives. If it is null, the response is not
        // parsed and no result is delivered.
        if (listener != null) {
            List subjects = new ArrayList();
            JSONArray subjectArray = json.optJSONArray("subject_list");
            if (Macro.isNotEmptyJsonArray(subjectArray)) {
                for (int i = 0; i < subjectArray.length(); i++) {
                    JSONObject subjectObj = subjectArray.optJSONObject(i);
                    SubjectBean subjectBean = new SubjectBean();
                    subjectBean.setId(SJ.getString(subjectObj, "subject_tid"));
                    subjectBean.setName(SJ.getString(subjectObj, "subject_name"));
                    subjects.add(subjectBean);
                }
            }
            listener.onSubjectResult(subjects);
        }
    }

    /**
     * This interface is package-private, so only classes in this package can implement it, such as
     * the activity and popup that consume it.
     */
    interface OnSubjectResultListener {
        void onSubjectResult(List subjects);
    }
}
