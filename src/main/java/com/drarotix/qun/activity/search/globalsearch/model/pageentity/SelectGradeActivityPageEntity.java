package com.drarotix.qun.activity.search.globalsearch.model.pageentity;

import com.drarotix.qun.activity.search.globalsearch.model.QunInfo;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;

import java.util.ArrayList;

public final class SelectGradeActivityPageEntity extends BaseSearchActivityPageEntity {
    public QunInfo qunInfo;
    public ArrayList<BaseSearchData> gradeList;
    public String gradeName;
    public String gradeId;

    /**
     * gradeList starts empty rather than null; qunInfo and the grade fields stay null until set.
     */
    public SelectGradeActivityPageEntity() {
        gradeList = new ArrayList<>();
    }
}
