/*
 * Search page state plus grade and class identifiers, all null until callers assign them.
 */
package com.drarotix.qun.activity.search.globalsearch.model.pageentity;

public final class SelectClassActivityPageEntity extends BaseSearchActivityPageEntity {
    public String gradeId;
    public String classTitle;
    public String classId;
}
