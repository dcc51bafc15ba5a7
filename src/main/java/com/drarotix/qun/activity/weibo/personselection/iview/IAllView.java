/*
 * Shows whether the select-all control is checked.
 */
package com.drarotix.qun.activity.weibo.personselection.iview;

/**
 * 全选区域接口
 */
public interface IAllView {
    void setAllChecked(boolean checked);
}
