/*
 * Adds a QunInfo accessor to the fragment's search input source.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.interact;

import com.drarotix.qun.activity.search.globalsearch.model.QunInfo;

public interface ISelectGradeInputInteract extends IFragmentInputInteract {
    QunInfo getQunInfo();
}
