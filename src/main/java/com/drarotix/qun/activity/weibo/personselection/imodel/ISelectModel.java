/*
 * Keeps a select-all flag and a selection index for a Selection, which presenters use in
 * toggleSelection and applySelection.
 */
package com.drarotix.qun.activity.weibo.personselection.imodel;

import com.drarotix.qun.activity.weibo.personselection.Selection;

/**
 * 成员选择 Model 接口
 */
public interface ISelectModel {

    void setSelectAll(boolean selectAll);

    boolean isSelectAll();

    void setSelectionIndex(int index);

    int getCount();

    String getName();

    Selection getSelection();
}
