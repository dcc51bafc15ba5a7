/*
 * Member data source that a presenter drives: asynchronous loading with a completion callback,
 * keyword filtering, per-position display fields, selection toggling and the selected ids returned
 * as the result.
 */
package com.drarotix.qun.activity.weibo.personselection.imodel;

import com.drarotix.qun.activity.weibo.personselection.Selection;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据层统一接口
 */
public interface IModel {

    /**
     * Called when loading finishes; presenters update their views from inside it.
     */
    interface LoadListener {
        void onLoaded();
    }

    void load(LoadListener listener);

    /** 按关键字过滤 */
    void filter(String keyword);

    /** 重置搜索 */
    void reset();

    /** 获取成员名 */
    String getName(int position);

    /** 获取显示条目数 */
    int size();

    /** 获取数据列表 */
    List getAll();

    void setSelectedList(ArrayList selectedList);

    boolean isEmpty();

    boolean isAllSelected();

    int getSelectedCount();

    int getTotalCount();

    /** 切换指定位置成员的选中状态 */
    void toggleMember(int position);

    void selectAll();

    void deselectAll();

    String getTitle(int position);

    String getSubtitle(int position);

    String getAvatarUrl(int position);

    /**
     * Ids of the selected members, which finishWithResult packs into the result Intent.
     */
    long[] getSelectedIds();

    boolean isSelected(Selection selected);

    /** 根据 Selection 查找索引 */
    int getSelectionIndex(Selection selected);

    /** 应用 Selection */
    void applySelection(Selection selected);
}
