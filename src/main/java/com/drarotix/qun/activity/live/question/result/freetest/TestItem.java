/*
 * Holds one test-list row read from JSON with opt getters, so missing keys become "" for strings
 * and 0 for numbers. continueAnswer is compared with TYPE_CONTINUE to decide whether the test can
 * be resumed.
 */
package com.drarotix.qun.activity.live.question.result.freetest;

import org.json.JSONObject;

class TestItem {
    private String name;
    private long ctime;
    private String url;
    private String examId;
    private int isDiagnosis;
    private int continueAnswer;
    public static int TYPE_NORMAL = 0;
    /**
     * Compared with continueAnswer by the adapter; the value 1 selects the continue path.
     */
    public static int TYPE_CONTINUE = 1;

    public TestItem() {
    }

    /**
     * j must be non-null; every field is read straight from it.
     */
    public TestItem(JSONObject j) {
        this.name = j.optString("name");
        this.ctime = j.optLong("ctime");
        this.url = j.optString("url");
        this.examId = j.optString("exam_id");
        this.isDiagnosis = j.optInt("is_diagnosis");
        this.continueAnswer = j.optInt("continue_answer");
    }

    public int getContinueAnswer() {
        return continueAnswer;
    }

    public String getName() {
        return name;
    }

    public long getCtime() {
        return ctime;
    }

    public String getExamId() {
        return examId;
    }

    public int getIsDiagnosis() {
        return isDiagnosis;
    }

    public String getUrl() {
        return url;
    }
}
