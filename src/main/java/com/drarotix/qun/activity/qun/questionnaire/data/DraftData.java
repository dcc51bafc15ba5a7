package com.drarotix.qun.activity.qun.questionnaire.data;

/**
 * A saved questionnaire draft.
 */
public final class DraftData {

    public String id;

    public String uid;

    public String content;
}
