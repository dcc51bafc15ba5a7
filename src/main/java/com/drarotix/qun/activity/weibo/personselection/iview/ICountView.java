/*
 * Shows the selected count out of the total and switches its visibility.
 */
package com.drarotix.qun.activity.weibo.personselection.iview;

/**
 * 计数视图接口
 */
public interface ICountView {
    void updateCount(int count, int total);
    void setCountVisible(boolean visible);
}
