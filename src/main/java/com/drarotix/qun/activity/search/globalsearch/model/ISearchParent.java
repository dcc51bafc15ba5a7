/*
 * Implemented by whatever can hand out the page entity of the current search activity.
 */
package com.drarotix.qun.activity.search.globalsearch.model;

import com.drarotix.qun.activity.search.globalsearch.model.pageentity.BaseSearchActivityPageEntity;

public interface ISearchParent {
    BaseSearchActivityPageEntity getActivityPageEntity();
}
