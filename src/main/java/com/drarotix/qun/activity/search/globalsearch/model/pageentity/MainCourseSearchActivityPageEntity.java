/*
 * Search page state plus a source string; isXueTang is true only when source equals the exact
 * literal, so a null source gives false.
 */
package com.drarotix.qun.activity.search.globalsearch.model.pageentity;

public final class MainCourseSearchActivityPageEntity extends BaseSearchActivityPageEntity {
    public String source;

    // 根据 source 判断
    public boolean isXueTang() {
        return "xnw_xue_tang".equals(source);
    }
}
