/*
 * Handles the exam info request that QuestionJumpMgr.jump starts: on success it parses the paper
 * description and questions into the manager and calls jump again. The mgr field must be set
 * before the request runs. The description is stored before the question list is checked, so a
 * reply without questions still sets it, but jump is not called. Failure handling is left to the
 * base class.
 */
package com.drarotix.qun.activity.live.question.model;

import androidx.annotation.NonNull;

import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//数据初始化
class QuestionJumpListener extends OnWorkflowListener {
    QuestionJumpMgr mgr;

    @Override
    public void onSuccessInUiThread(@NonNull JSONObject jsonObject) {
        JSONObject data_info = SJ.getJSONObject(jsonObject, "data_info");
        if (data_info == null) return;

        mgr.description = JsonObjectParser.parsePaperDescription(data_info);
        JSONArray question_list = SJ.getJSONArray(data_info, "question_list");
        if (!T.isNotEmpty(question_list)) return;

        ArrayList<Question> questions = mgr.parseQuestions(question_list);
        if (!T.isNotEmpty(questions)) return;

        mgr.questions.addAll(questions);
        mgr.jump();
    }

    @Override
    public void onFailedInUiThread(JSONObject jsonObject, int errorCode, String msg) {
        super.onFailedInUiThread(jsonObject, errorCode, msg);
    }
}
