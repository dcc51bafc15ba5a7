/*
 * Carries only the inherited search page state and declares no members.
 */
package com.drarotix.qun.activity.search.globalsearch.model.pageentity;

public final class H5CourseSearchActivityPageEntity extends BaseSearchActivityPageEntity {
}
