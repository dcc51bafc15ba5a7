/*
 * Receives the title, select-all state, count state and list visibility for a selection screen.
 */
package com.drarotix.qun.activity.weibo.personselection.iview;

/**
 * 班级/学生选择视图接口
 */
public interface ISelectionView {
    void setTitle(String title);
    void setSelectAllChecked(boolean checked);
    void setCountState(boolean countVisible, int count);
    void setListVisible(boolean visible);
}
