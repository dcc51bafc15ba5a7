/*
 * Callbacks a presenter uses to build the list, enable confirm and redraw rows.
 */
package com.drarotix.qun.activity.weibo.personselection.iview;

public interface IView {
        /** 数据加载完成 → 显示成员列表 */
        void showMemberList();

        /** 更新确认按钮可用状态 */
        void setSubmitEnabled(boolean enabled);

        /** 刷新列表 */
        void refreshList();
    }
