/*
 * Lets a presenter drive a group picker's confirm button, select-all box, list and paging.
 */
package com.drarotix.qun.activity.messageservice.setting;

/**
 * 类目群列表-View层
 */
public interface IQunView {
    void setConfirmEnabled(boolean isAllChecked);

    void setSelectAllChecked(boolean isAllChecked);

    void refreshList();

    void setLoadMoreEnabled(boolean hasMore);
}
