/*
 * Holds a recommended-questions chat card: a title and an ordered list of questions parsed from
 * JSON. fillFromJson reads the "list" array and, only when it passes the non-empty check, sets the
 * title and builds one Question per element with a numbered display text. The nested Question type
 * carries each item's id, raw title and display text.
 */
package com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendQuestionInfo extends BaseCardInfo {
    private String title;
    /**
     * Not set by fillFromJson; only setListId assigns it.
     */
    private String listId;
    private ArrayList<Question> questions;

    /**
     * Leaves the instance untouched for a string failing T.isNotEmpty, for malformed JSON, or when
     * the list fails the T.isNonEmptyJsonArray check. Because setQuestions runs after the loop, an
     * exception thrown inside the loop and caught here leaves the title set but the question list
     * unchanged.
     */
    public static void fillFromJson(Context context, RecommendQuestionInfo recommendQuestionInfo, String jsonStr) {
        if (T.isNotEmpty(jsonStr)) {
            try {
                JSONObject quesObj = new JSONObject(jsonStr);
                JSONArray questionsArray = SJ.getJSONArray(quesObj, "list");
                if (T.isNonEmptyJsonArray(questionsArray)) {
                    String cardTitle = SJ.getStringByKeys("", quesObj, "title");
                    // A title failing T.isNotEmpty falls back to the recommend_question_title
                    // string resource.
                    cardTitle = T.isNotEmpty(cardTitle) ? cardTitle : context.getString(R.string.recommend_question_title);
                    recommendQuestionInfo.setTitle(cardTitle);
                    ArrayList<Question> questionArrayList = new ArrayList<>();
                    int queCount = questionsArray.length();
                    for (int index = 0; index < queCount; index++) {
                        // optJSONObject gives null for an element that is not a JSON object.
                        JSONObject questionObj = questionsArray.optJSONObject(index);
                        String questionId = SJ.getString(questionObj, "id");
                        String questionTitle = SJ.getString(questionObj, "title");
                        // Numbering starts at 1, so the third element titled "Fees" displays as
                        // "3.Fees", with no space after the dot.
                        String questionDisplayText = (index + 1) + "." + questionTitle;
                        Question question = new Question();
                        question.setQuestionId(questionId);
                        question.setTitle(questionTitle);
                        question.setDisplayText(questionDisplayText);
                        questionArrayList.add(question);
                    }
                    recommendQuestionInfo.setQuestions(questionArrayList);
                }
            } catch (JSONException | NullPointerException e) {
            }
        }
    }

    public String getListId() {
        return this.listId;
    }

    public ArrayList<Question> getQuestions() {
        return this.questions;
    }

    public String getTitle() {
        return this.title;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class Question {
        private String questionId;
        private String title;
        private String displayText;

        public String getDisplayText() {
            return this.displayText;
        }

        public String getTitle() {
            return this.title;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
