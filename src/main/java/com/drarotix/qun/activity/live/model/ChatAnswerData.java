/*
 * Parses and copies answer-card chat messages, which extend exam-card messages with the submitted
 * question and the answering student.
 */
package com.drarotix.qun.activity.live.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.activity.live.chat.utils.LiveChatUtils;
import com.drarotix.qun.activity.live.test.model.QuestionItem;
import com.drarotix.qun.activity.score.publish.selection.PersonS;
import com.drarotix.qun.utils.SafeJson;

import org.json.JSONObject;

public final class ChatAnswerData extends ChatExamData {
    private static final long serialVersionUID = -5907843410244565935L;
    @SerializedName("question")
    public QuestionItem answer;
    @SerializedName("cuser")
    public PersonS student;

    /**
     * ChatExamData.copy calls ChatBaseData.copy itself, so the base fields are assigned twice,
     * with identical values, before the answer fields are copied.
     */
    public static void copy(@NonNull ChatBaseData oldData, @NonNull ChatBaseData newData) {
        ChatBaseData.copy(oldData, newData);
        ChatExamData.copy(oldData, newData);

        // When either side is not a ChatAnswerData, only the base and exam fields are carried
        // over.
        if (oldData instanceof ChatAnswerData && newData instanceof ChatAnswerData) {
            ChatAnswerData oldaAD = (ChatAnswerData) oldData;
            ChatAnswerData newAD = (ChatAnswerData) newData;
            newAD.answer = oldaAD.answer;
            newAD.student = oldaAD.student;
        }
    }

    /**
     * Order matters: the exam parse sets type to TYPE_CARD_EXAM and srvId from "id". The lines
     * below overwrite the type and, when checkShow is set, replace srvId with "xid".
     */
    public static void parseEx(@NonNull ChatAnswerData data, @NonNull JSONObject brocastMsg, LiveChatUtils.ExtraParam extraParam) {
        ChatExamData.parseEx(data, brocastMsg, extraParam);
        data.type = ChatBaseData.TYPE_CARD_ANSWER;
        if (extraParam != null && extraParam.checkShow) {
            data.srvId = SafeJson.getLong(brocastMsg, "xid");
        }
        JSONObject question = brocastMsg.optJSONObject("question");
        // Both fields are cleared first so a reused object keeps no answer or student from an
        // earlier message. The student comes from question.student_answer_content.cuser and stays
        // null if any level is absent.
        data.answer = null;
        if (question != null) {
            data.answer = QuestionItem.fromJson(question);
        }
        data.student = null;
        if (question != null) {
            JSONObject content = question.optJSONObject("student_answer_content");
            if (content != null) {
                JSONObject sender = content.optJSONObject("cuser");
                if (sender != null) {
                    data.student = new PersonS(sender);
                }
            }
        }
    }
}
