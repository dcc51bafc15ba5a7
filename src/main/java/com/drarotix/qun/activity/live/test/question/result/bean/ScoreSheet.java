/*
 * Parses one graded-result JSON object into final counts and scores, plus a list of
 * per-question-type statistics. All final fields are set once in the constructor through the SJ
 * helpers, and most of them have explicit fallbacks of 0. The statistics array is copied element
 * by element into statisticsItems, keeping the array order. If that array is missing or empty, the
 * list stays empty and noStatistics becomes true.
 */
package com.drarotix.qun.activity.live.test.question.result.bean;

import androidx.annotation.NonNull;

import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 老师批改的结果
 */
public final class ScoreSheet {

    public final int sceneType;
    public final int choseCount;
    public final String choseScore;
    public final int commentCount;
    public final int uncommentCount;
    public final int subjectiveCount;
    public final int subjectiveAnswerCount;
    public final int score;// 学生的总分
    public final int allScore;// 全部总分
    public final int objectiveScore;// 客观题总分
    public final int subjectiveScore; // 主观题总分
    public final int allowCancelScore;
    /**
     * This is the only field that is not final; it stays false unless the constructor finds no
     * statistics to read.
     */
    public boolean noStatistics;

    public final ArrayList<StatisticsItem> statisticsItems = new ArrayList<>();

    public ScoreSheet(@NonNull JSONObject json) {
        // The scene type is read from the nested exam object, not from the top level, with 1
        // passed as the fallback.
        sceneType = SJ.optInt(json.optJSONObject("exam"), "scene_type", 1);

        choseCount = SJ.optInt(json, "chose_count", 0);
        choseScore = SJ.getString(json, "chose_score");
        commentCount = SJ.getInt(json, "comment_count");
        uncommentCount = SJ.getInt(json, "uncomment_count");
        // The subjective count may arrive under either of two key names, so both names are handed
        // to getIntOfKeys.
        subjectiveCount = SJ.getIntOfKeys(json, "subjective_count", "subjective_num");
        subjectiveAnswerCount = SJ.getInt(json, "subjective_answer_count");
        score = SJ.optInt(json, "score", 0);
        allScore = SJ.optInt(json, "all_score", 0);
        objectiveScore = SJ.optInt(json, "objective_score", 0);
        subjectiveScore = SJ.optInt(json, "subjective_score", 0);
        allowCancelScore = SJ.optInt(json, "allow_cancel_score", 0);

        JSONArray questionTypeStatisticsList = SJ.getJSONArray(json, "question_type_statistics_list");
        // A null array and a zero-length array both take the else branch, so noStatistics tells
        // callers that statistics were absent rather than all zero.
        if (questionTypeStatisticsList != null && questionTypeStatisticsList.length() > 0) {
            int len = questionTypeStatisticsList.length();
            for (int i = 0; i < len; i++) {
                // Each array element produces exactly one StatisticsItem, so the list index
                // matches the JSON index.
                StatisticsItem item = new StatisticsItem();
                JSONObject one = questionTypeStatisticsList.optJSONObject(i);
                item.type = SJ.getInt(one, "type");
                item.num = SJ.optInt(one, "num", 0);
                item.rightNum = SJ.optInt(one, "right_num", 0);
                item.errorNum = SJ.optInt(one, "error_num", 0);
                item.halfNum = SJ.optInt(one, "half_num", 0);
                statisticsItems.add(item);
            }
        } else{
            noStatistics=true;
        }
    }
}
