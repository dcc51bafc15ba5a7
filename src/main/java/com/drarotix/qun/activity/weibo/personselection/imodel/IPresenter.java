package com.drarotix.qun.activity.weibo.personselection.imodel;

import com.drarotix.qun.activity.weibo.personselection.iview.IAllView;
import com.drarotix.qun.activity.weibo.personselection.iview.ICountView;
import com.drarotix.qun.activity.weibo.personselection.iview.ISelectionView;

import java.util.ArrayList;

/**
 * 业务中枢接口
 */
public interface IPresenter {

    /** 搜索: 关键字 → model.filter */
    void search(String keyword);

    /** 获取成员名 */
    String getName(int position);

    /** 获取条目数 */
    int getSize();

    /**
     * Flips the select-all state of the selection model and reapplies it; needs bindSelectionView
     * first.
     */
    void toggleSelection();

    /** 有数据 → model.selectAll/deselectAll；无数据 → return */
    void toggleAll();

    /** 成员总数为 0 → true；否则 false */
    boolean isEmpty();

    /** 位置有效 → 切换该成员选中状态 */
    void onMemberClick(int position);

    void loadData();

    void setSelectedList(ArrayList selectedList);

    /**
     * The given view is not kept; only a new selection model is created.
     */
    void bindSelectionView(ISelectionView selectionView);

    void applySelection();

    /** 刷新计数视图 */
    void refreshCount();

    /** 构建结果 Intent → setResult(RESULT_OK) + finish() */
    void finishWithResult();

    void setCountView(ICountView countView);

    void setAllView(IAllView allView);

    /**
     * Callers must cast; the common presenter returns Person.
     */
    Object getPerson(int position);

    /** 转发: → model.getTitle */
    String getTitle(int position);

    /** 转发: → model.getSubtitle */
    String getSubtitle(int position);

    /** 转发: → model.getAvatarUrl */
    String getAvatarUrl(int position);

    /** 一键重置搜索 */
    void reset();
}
