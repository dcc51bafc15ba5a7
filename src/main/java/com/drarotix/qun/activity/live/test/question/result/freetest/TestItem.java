/*
 * Holds one test row parsed from JSON. Missing keys fall back to the optString, optLong and optInt
 * defaults: an empty string for text and 0 for numbers. Fields are read only through getters after
 * construction.
 */
package com.drarotix.qun.activity.live.test.question.result.freetest;

import org.json.JSONObject;

class TestItem {

    /**
     * The adapter compares continueAnswer against this value to choose the diagnosis flow; the
     * field is static but not final.
     */
    public static int CONTINUE_ANSWER_FLAG = 1;

    private String name;
    private long createTime;
    private String url;
    private String examId;
    private int isDiagnosis;
    private int continueAnswer;

    public TestItem(JSONObject json) {
        name = json.optString("name");
        // The ctime value is kept as a long and sorted on by TimeReverseComparator.
        createTime = json.optLong("ctime");
        url = json.optString("url");
        examId = json.optString("exam_id");
        isDiagnosis = json.optInt("is_diagnosis");
        continueAnswer = json.optInt("continue_answer");
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUrl() {
        return url;
    }

    public int getIsDiagnosis() {
        return isDiagnosis;
    }

    public int getContinueAnswer() {
        return continueAnswer;
    }

    public String getExamId() {
        return examId;
    }
}
