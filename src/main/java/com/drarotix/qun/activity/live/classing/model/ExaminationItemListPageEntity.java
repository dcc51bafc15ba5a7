package com.drarotix.qun.activity.live.classing.model;

import android.view.View;

import java.util.ArrayList;

/**
 * The state of the question list of one exam sent in class: the lesson, the exam, where the list
 * was opened from, the questions and how many of them are selected.
 */
public final class ExaminationItemListPageEntity {
    public String qid;
    public String examName;
    public String courseId;
    public String chapterId;
    public String token;
    public String examId;
    public long examIdLong;
    public String questionId;
    public int from = 1;
    public long millis;
    public boolean onlyOnePage = true;
    public int selectedCount;
    public View.OnClickListener onItemClickListener;

    public final ArrayList<ExaminationItemListItem> itemList = new ArrayList<>();
}
