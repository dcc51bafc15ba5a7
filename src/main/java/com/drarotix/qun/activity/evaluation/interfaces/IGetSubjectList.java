/*
 * Callback for subject items; getSubjectList passes an empty list for an unknown class.
 */
package com.drarotix.qun.activity.evaluation.interfaces;

import com.drarotix.qun.activity.qun.evaluation.model.SubjectItem;

import java.util.List;

public interface IGetSubjectList {
    void onSubjectList(List<SubjectItem> list);
}
